/*
 * Binds this fragment's title field, body field and image grid from the inflated view after the
 * base binding has run. It fails with an error naming the field when a required view is missing or
 * has the wrong type. unbind clears the same three fields and the stored target, then lets the
 * base class unbind; a second unbind throws.
 */
package com.zennorio.csavs.fragment.user;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class CreateCustomerServiceFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CreateCustomerServiceFragment target;

  public CreateCustomerServiceFragment_ViewBinding(CreateCustomerServiceFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.titleEditText = Utils.findRequiredViewAsType(source, R.id.title_edit_text, "field 'titleEditText'", EditText.class);
    target.bodyEditText = Utils.findRequiredViewAsType(source, R.id.body_edit_text, "field 'bodyEditText'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CreateCustomerServiceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleEditText = null;
    target.bodyEditText = null;
    target.recyclerView = null;

    super.unbind();
  }
}
