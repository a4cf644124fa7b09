/*
 * Connects the views of a registration layout to the fields of a RegistrationNewFragment and later
 * detaches them. The constructor finds nine EditText inputs and two QMUIRoundButton buttons by
 * resource id in the source view and stores each one in the fragment. unbind sets the same eleven
 * fields to null and then calls the superclass. The constructor must run before unbind, and unbind
 * may run only once.
 */
package com.zennorio.csavs.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class RegistrationNewFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Holds the fragment between construction and unbind; a null value means the bindings were
   * already cleared.
   */
  private RegistrationNewFragment target;

  @UiThread
  public RegistrationNewFragment_ViewBinding(RegistrationNewFragment target, View source) {
    // The base class binding runs before the fields declared by RegistrationNewFragment are set.
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, and
    // the quoted field name appears in the error, so the layout must contain all eleven ids.
    target.countryRegionEditText = Utils.findRequiredViewAsType(source, R.id.country_region_edit_text, "field 'countryRegionEditText'", EditText.class);
    target.mobileEditText = Utils.findRequiredViewAsType(source, R.id.mobile_edit_text, "field 'mobileEditText'", EditText.class);
    target.randomCodeEditText = Utils.findRequiredViewAsType(source, R.id.random_code_edit_text, "field 'randomCodeEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password_edit_text, "field 'passwordEditText'", EditText.class);
    target.confirmedPasswordEditText = Utils.findRequiredViewAsType(source, R.id.confirmed_password_edit_text, "field 'confirmedPasswordEditText'", EditText.class);
    target.realnameEditText = Utils.findRequiredViewAsType(source, R.id.realname_edit_text, "field 'realnameEditText'", EditText.class);
    target.idCardNumberEditText = Utils.findRequiredViewAsType(source, R.id.id_card_number_edit_text, "field 'idCardNumberEditText'", EditText.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.email_edit_text, "field 'emailEditText'", EditText.class);
    target.companyEditText = Utils.findRequiredViewAsType(source, R.id.company_edit_text, "field 'companyEditText'", EditText.class);
    target.sendRandomCodeRoundButton = Utils.findRequiredViewAsType(source, R.id.send_random_code_round_button, "field 'sendRandomCodeRoundButton'", QMUIRoundButton.class);
    target.registrationRoundButton = Utils.findRequiredViewAsType(source, R.id.registration_round_button, "field 'registrationRoundButton'", QMUIRoundButton.class);
  }

  @Override
  public void unbind() {
    RegistrationNewFragment target = this.target;
    // A second call fails here, because the first call set the field to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing the view references keeps the fragment from holding a view hierarchy it no longer
    // shows.
    target.countryRegionEditText = null;
    target.mobileEditText = null;
    target.randomCodeEditText = null;
    target.passwordEditText = null;
    target.confirmedPasswordEditText = null;
    target.realnameEditText = null;
    target.idCardNumberEditText = null;
    target.emailEditText = null;
    target.companyEditText = null;
    target.sendRandomCodeRoundButton = null;
    target.registrationRoundButton = null;

    // The base bindings are released last, which reverses the order used by the constructor.
    super.unbind();
  }
}
