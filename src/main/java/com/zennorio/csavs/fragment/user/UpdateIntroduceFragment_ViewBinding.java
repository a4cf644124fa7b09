/*
 * Binds the fragment's introduction EditText by id once the base binding has handled inherited
 * views, and unbind clears that field before delegating to the base unbind.
 */
package com.zennorio.csavs.fragment.user;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class UpdateIntroduceFragment_ViewBinding extends BaseFragment_ViewBinding {
  private UpdateIntroduceFragment target;

  public UpdateIntroduceFragment_ViewBinding(UpdateIntroduceFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the view with this id is missing or is not an EditText.
    target.introduceEditText = Utils.findRequiredViewAsType(source, R.id.introduce_edit_text, "field 'introduceEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    UpdateIntroduceFragment target = this.target;
    // target is nulled on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.introduceEditText = null;

    super.unbind();
  }
}
