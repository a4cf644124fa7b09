/*
 * Looks up the six views SettingFragment binds, five ItemView rows and the logout QMUIRoundButton,
 * by id in the inflated layout and assigns them once the base binding is done. unbind nulls all
 * six before calling the base unbind, so the fragment no longer refers to those views after
 * unbinding.
 */
package com.zennorio.csavs.fragment.user;

import android.view.View;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.zennorio.csavs.component.ItemView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class SettingFragment_ViewBinding extends BaseFragment_ViewBinding {
    private SettingFragment target;

    public SettingFragment_ViewBinding(SettingFragment target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws, naming the field, if the id is missing or the view has another type,
        // so a layout without one of the rows fails here, at bind time, rather than later in
        // initUI.
        target.passswordItemView = Utils.findRequiredViewAsType(source, R.id.password_item_view, "field 'passswordItemView'", ItemView.class);
        target.aboutCsavsItemView = Utils.findRequiredViewAsType(source, R.id.about_csavs_item_view, "field 'aboutCsavsItemView'", ItemView.class);
        target.cooperationAgencyItemView = Utils.findRequiredViewAsType(source, R.id.cooperation_agency_item_view, "field 'cooperationAgencyItemView'", ItemView.class);
        target.trainingBaseItemView = Utils.findRequiredViewAsType(source, R.id.training_base_item_view, "field 'trainingBaseItemView'", ItemView.class);
        target.contactUsItemView = Utils.findRequiredViewAsType(source, R.id.contact_us_item_view, "field 'contactUsItemView'", ItemView.class);
        target.logoutRoundButton = Utils.findRequiredViewAsType(source, R.id.logout_round_button, "field 'logoutRoundButton'", QMUIRoundButton.class);
    }

    @Override
    public void unbind() {
        SettingFragment target = this.target;
        // target was nulled by the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.passswordItemView = null;
        target.aboutCsavsItemView = null;
        target.cooperationAgencyItemView = null;
        target.trainingBaseItemView = null;
        target.contactUsItemView = null;
        target.logoutRoundButton = null;

        super.unbind();
    }
}
