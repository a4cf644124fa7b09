/*
 * Binds the fragment's two EditText fields and its RecyclerView to views in the inflated layout,
 * and clears them again on unbind.
 */
package com.zennorio.csavs.fragment.user;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class UpdateExperienceFragment_ViewBinding extends BaseFragment_ViewBinding {
  private UpdateExperienceFragment target;

  public UpdateExperienceFragment_ViewBinding(UpdateExperienceFragment target, View source) {
    super(target, source);
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name goes into that error message.
    target.titleEditText = Utils.findRequiredViewAsType(source, R.id.title_edit_text, "field 'titleEditText'", EditText.class);
    target.bodyEditText = Utils.findRequiredViewAsType(source, R.id.body_edit_text, "field 'bodyEditText'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UpdateExperienceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so a second unbind finds it null and throws above.
    this.target = null;

    target.titleEditText = null;
    target.bodyEditText = null;
    target.recyclerView = null;

    super.unbind();
  }
}
