/*
 * Binds UserFragment's view fields to views found by id in its inflated layout, and clears them
 * again on unbind. The constructor first lets the base binder handle the base fragment's fields,
 * then fills each field here with a required, typed lookup. unbind nulls the same fields and then
 * hands over to the base unbind, and can run only once per binding.
 */
package com.zennorio.csavs.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.zennorio.csavs.component.ItemView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class UserFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Fragment being bound; null once unbind has run, and unbind uses that to detect a repeated
     * call.
     */
    private UserFragment target;

    @UiThread
    public UserFragment_ViewBinding(UserFragment target, View source) {
        // The base binder runs first, so its fields are set before this fragment's own.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws when the id is missing from the layout or the view has
        // another type, and names the field in the error, here "headerImageView".
        target.headerImageView = Utils.findRequiredViewAsType(source, R.id.header_image_view, "field 'headerImageView'", ImageView.class);
        target.headerImageRadiusImageView = Utils.findRequiredViewAsType(source, R.id.header_image_radius_image_view, "field 'headerImageRadiusImageView'", QMUIRadiusImageView.class);
        target.vipLevelImageView = Utils.findRequiredViewAsType(source, R.id.vip_level_image_view, "field 'vipLevelImageView'", ImageView.class);
        target.renewalInstructionItemView = Utils.findRequiredViewAsType(source, R.id.renewal_instruction_item_view, "field 'renewalInstructionItemView'", ItemView.class);
        target.profileItemView = Utils.findRequiredViewAsType(source, R.id.profile_item_view, "field 'profileItemView'", ItemView.class);
        target.videoItemView = Utils.findRequiredViewAsType(source, R.id.video_item_view, "field 'videoItemView'", ItemView.class);
        target.videoCacheItemView = Utils.findRequiredViewAsType(source, R.id.video_cache_item_view, "field 'videoCacheItemView'", ItemView.class);
        target.experienceItemView = Utils.findRequiredViewAsType(source, R.id.experience_item_view, "field 'experienceItemView'", ItemView.class);
        target.dhmItemView = Utils.findRequiredViewAsType(source, R.id.dhm_item_view, "field 'dhmItemView'", ItemView.class);
        target.settingItemView = Utils.findRequiredViewAsType(source, R.id.setting_item_view, "field 'settingItemView'", ItemView.class);
        target.fqaItemView = Utils.findRequiredViewAsType(source, R.id.fqaItemView, "field 'fqaItemView'", ItemView.class);
        target.vipLevelTextView = Utils.findRequiredViewAsType(source, R.id.vip_level_text_view, "field 'vipLevelTextView'", TextView.class);
        target.joinVipTextView = Utils.findRequiredViewAsType(source, R.id.join_vip_text_view, "field 'joinVipTextView'", TextView.class);
        target.vipLevelTipMessage = Utils.findRequiredViewAsType(source, R.id.vip_level_tip_message, "field 'vipLevelTipMessage'", TextView.class);
        target.loginRoundButton = Utils.findRequiredViewAsType(source, R.id.login_round_button, "field 'loginRoundButton'", QMUIRoundButton.class);
        target.registrationRoundButton = Utils.findRequiredViewAsType(source, R.id.registration_round_button, "field 'registrationRoundButton'", QMUIRoundButton.class);
        target.userLoginConstraintLayout = Utils.findRequiredViewAsType(source, R.id.userLoginConstraintLayout, "field 'userLoginConstraintLayout'", ConstraintLayout.class);
        target.myOrderItemView = Utils.findRequiredViewAsType(source, R.id.my_order_item_view, "field 'myOrderItemView'", ItemView.class);
        target.myVipItemView = Utils.findRequiredViewAsType(source, R.id.my_vip_item_view, "field 'myVipItemView'", ItemView.class);
    }

    @Override
    public void unbind() {
        UserFragment target = this.target;
        // A second unbind finds target already null and throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the binder no longer holds
        // the fragment.
        this.target = null;

        target.headerImageView = null;
        target.headerImageRadiusImageView = null;
        target.vipLevelImageView = null;
        target.renewalInstructionItemView = null;
        target.profileItemView = null;
        target.videoItemView = null;
        target.videoCacheItemView = null;
        target.experienceItemView = null;
        target.dhmItemView = null;
        target.settingItemView = null;
        target.fqaItemView = null;
        target.vipLevelTextView = null;
        target.joinVipTextView = null;
        target.vipLevelTipMessage = null;
        target.loginRoundButton = null;
        target.registrationRoundButton = null;
        target.userLoginConstraintLayout = null;
        target.myOrderItemView = null;
        target.myVipItemView = null;

        // The base unbind runs last, the reverse of the constructor's order.
        super.unbind();
    }
}
