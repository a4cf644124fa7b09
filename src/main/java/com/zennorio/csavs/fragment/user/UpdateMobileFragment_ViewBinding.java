/*
 * Binds the fragment's mobile EditText by id after the base binding runs, and unbind clears that
 * field before delegating to the base unbind.
 */
package com.zennorio.csavs.fragment.user;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class UpdateMobileFragment_ViewBinding extends BaseFragment_ViewBinding {
  private UpdateMobileFragment target;

  public UpdateMobileFragment_ViewBinding(UpdateMobileFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the id is missing from the view or is not an EditText.
    target.mobileEditText = Utils.findRequiredViewAsType(source, R.id.mobile_edit_text, "field 'mobileEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    UpdateMobileFragment target = this.target;
    // target is nulled on the first unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobileEditText = null;

    super.unbind();
  }
}
