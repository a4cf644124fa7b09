/*
 * Binds the four LoginFragment views declared with @BindView, looking each up in the inflated
 * layout and casting it to its field type. The base binding runs first for inherited views. unbind
 * nulls this class's fields and then calls the base unbind. Calling unbind twice throws, since
 * target is already null.
 */
package com.zennorio.csavs.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class LoginFragment_ViewBinding extends BaseFragment_ViewBinding {
  private LoginFragment target;

  @UiThread
  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
    // another type.
    target.mobileEditText = Utils.findRequiredViewAsType(source, R.id.mobile_edit_text, "field 'mobileEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password_edit_text, "field 'passwordEditText'", EditText.class);
    target.loginRoundButton = Utils.findRequiredViewAsType(source, R.id.login_round_button, "field 'loginRoundButton'", QMUIRoundButton.class);
    target.findPasswordRoundButton = Utils.findRequiredViewAsType(source, R.id.find_password_round_button, "field 'findPasswordRoundButton'", QMUIRoundButton.class);
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobileEditText = null;
    target.passwordEditText = null;
    target.loginRoundButton = null;
    target.findPasswordRoundButton = null;

    super.unbind();
  }
}
