/*
 * Binding class that fills FindPasswordFragment's seven view fields from the inflated root after
 * the base class has bound its own views. unbind reverses this by nulling the same fields before
 * the base bindings are released.
 */
package com.zennorio.csavs.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class FindPasswordFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Held so unbind can clear the fields; set to null once unbinding has run.
   */
  private FindPasswordFragment target;

  public FindPasswordFragment_ViewBinding(FindPasswordFragment target, View source) {
    // The base binding runs first, so the inherited fields are ready before these are assigned.
    super(target, source);

    this.target = target;

    // Each lookup fails with an exception naming the quoted field if the id is missing or the view
    // has another type.
    target.countryRegionEditText = Utils.findRequiredViewAsType(source, R.id.country_region_edit_text, "field 'countryRegionEditText'", EditText.class);
    target.mobileEditText = Utils.findRequiredViewAsType(source, R.id.mobile_edit_text, "field 'mobileEditText'", EditText.class);
    target.randomCodeEditText = Utils.findRequiredViewAsType(source, R.id.random_code_edit_text, "field 'randomCodeEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password_edit_text, "field 'passwordEditText'", EditText.class);
    target.confirmedPasswordEditText = Utils.findRequiredViewAsType(source, R.id.confirmed_password_edit_text, "field 'confirmedPasswordEditText'", EditText.class);
    target.sendRandomCodeRoundButton = Utils.findRequiredViewAsType(source, R.id.send_random_code_round_button, "field 'sendRandomCodeRoundButton'", QMUIRoundButton.class);
    target.findPasswordRoundButton = Utils.findRequiredViewAsType(source, R.id.find_password_round_button, "field 'findPasswordRoundButton'", QMUIRoundButton.class);
  }

  @Override
  public void unbind() {
    FindPasswordFragment target = this.target;
    // A second unbind call throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countryRegionEditText = null;
    target.mobileEditText = null;
    target.randomCodeEditText = null;
    target.passwordEditText = null;
    target.confirmedPasswordEditText = null;
    target.sendRandomCodeRoundButton = null;
    target.findPasswordRoundButton = null;

    // The base fields are released last, mirroring the order used in the constructor.
    super.unbind();
  }
}
