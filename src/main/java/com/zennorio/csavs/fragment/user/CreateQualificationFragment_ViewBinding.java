/*
 * Connects the three @BindView fields of CreateQualificationFragment to their views. After the
 * base binding runs, the constructor looks up each view by id and type, and unbind clears them
 * again.
 */
package com.zennorio.csavs.fragment.user;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class CreateQualificationFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CreateQualificationFragment target;

  public CreateQualificationFragment_ViewBinding(CreateQualificationFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type.
    target.titleEditText = Utils.findRequiredViewAsType(source, R.id.title_edit_text, "field 'titleEditText'", EditText.class);
    target.bodyEditText = Utils.findRequiredViewAsType(source, R.id.body_edit_text, "field 'bodyEditText'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CreateQualificationFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleEditText = null;
    target.bodyEditText = null;
    target.recyclerView = null;

    super.unbind();
  }
}
