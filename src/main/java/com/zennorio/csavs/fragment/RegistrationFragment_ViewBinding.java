/*
 * Connects the registration form's views to RegistrationFragment and disconnects them again, on
 * top of what its superclass binds. The constructor looks up all six ids in the inflated view and
 * casts each one, and unbind nulls the same six fields.
 */
package com.zennorio.csavs.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class RegistrationFragment_ViewBinding extends BaseFragment_ViewBinding {
  private RegistrationFragment target;

  public RegistrationFragment_ViewBinding(RegistrationFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, and names
    // the field in the message, so a layout change shows up at bind time.
    target.mobileEditText = Utils.findRequiredViewAsType(source, R.id.mobile_edit_text, "field 'mobileEditText'", EditText.class);
    target.randomCodeEditText = Utils.findRequiredViewAsType(source, R.id.random_code_edit_text, "field 'randomCodeEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password_edit_text, "field 'passwordEditText'", EditText.class);
    target.confirmedPasswordEditText = Utils.findRequiredViewAsType(source, R.id.confirmed_password_edit_text, "field 'confirmedPasswordEditText'", EditText.class);
    target.sendRandomCodeRoundButton = Utils.findRequiredViewAsType(source, R.id.send_random_code_round_button, "field 'sendRandomCodeRoundButton'", QMUIRoundButton.class);
    target.registrationRoundButton = Utils.findRequiredViewAsType(source, R.id.registration_round_button, "field 'registrationRoundButton'", QMUIRoundButton.class);
  }

  @Override
  public void unbind() {
    RegistrationFragment target = this.target;
    // A second unbind throws rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobileEditText = null;
    target.randomCodeEditText = null;
    target.passwordEditText = null;
    target.confirmedPasswordEditText = null;
    target.sendRandomCodeRoundButton = null;
    target.registrationRoundButton = null;

    // Superclass cleanup runs last, after this class has cleared its own fields.
    super.unbind();
  }
}
