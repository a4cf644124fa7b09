/*
 * Binds UpdateUsernameFragment's username edit text by id after the base binding, and clears it on
 * unbind before the base unbind runs.
 */
package com.zennorio.csavs.fragment.user;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class UpdateUsernameFragment_ViewBinding extends BaseFragment_ViewBinding {

  private UpdateUsernameFragment target;
  
  public UpdateUsernameFragment_ViewBinding(UpdateUsernameFragment target, View source) {
    super(target, source);
    this.target = target;
    
    // Throws if the layout lacks this id or if the view is not an EditText.
    target.usernameEditText = Utils.findRequiredViewAsType(source, R.id.username_edit_text, "field 'usernameEditText'", EditText.class);
  }
  
  @Override
  public void unbind() {
    UpdateUsernameFragment target = this.target;
    // Calling unbind twice throws instead of being ignored.
    if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    
    target.usernameEditText = null;

    super.unbind();
  }

}
