/*
 * Connects PointShopExchangeFragment's nine bound view fields to views in the inflated layout, and
 * clears them again. The constructor lets the base binding handle inherited fields first, then
 * looks up each id in source. findRequiredViewAsType throws if a view is missing or of another
 * class. unbind nulls these fields before calling the base unbind, and a second call throws.
 */
package com.zennorio.csavs.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import org.tormevex.framework.BaseFragment_ViewBinding;

@SuppressWarnings({"unchecked", "deprecation"})
public class PointShopExchangeFragment_ViewBinding extends BaseFragment_ViewBinding {
    // Holds the fragment while bound; null marks bindings that have already been cleared.
    private PointShopExchangeFragment target;

    public PointShopExchangeFragment_ViewBinding(PointShopExchangeFragment target, View source) {
        super(target, source);
        this.target = target;
        // The description string names the field in the exception raised when the id is absent or
        // the view has the wrong type.
        target.productThumbnailImageView = Utils.findRequiredViewAsType(source, R.id
                .product_thumbnail_image_view, "field 'productThumbnailImageView'", ImageView.class);
        target.productTitleTextView = Utils.findRequiredViewAsType(source, R.id.product_title_text_view, "field 'productTitleTextView'", TextView.class);
        target.productSalePointTextView = Utils.findRequiredViewAsType(source, R.id.product_sale_point_text_view, "field 'productSalePointTextView'", TextView.class);
        target.consigneeTextView = Utils.findRequiredViewAsType(source, R.id.consignee_text_view, "field 'consigneeTextView'", TextView.class);
        target.mobileTextView = Utils.findRequiredViewAsType(source, R.id.mobile_text_view, "field 'mobileTextView'", TextView.class);
        target.addressextView = Utils.findRequiredViewAsType(source, R.id.address_text_view, "field 'addressextView'", TextView.class);
        target.exchangeRoundButton = Utils.findRequiredViewAsType(source, R.id.exchange_round_button, "field 'exchangeRoundButton'", QMUIRoundButton.class);
        target.rightIconTextView = Utils.findRequiredViewAsType(source, R.id.right_icon_text_view, "field 'rightIconTextView'", TextView.class);
        target.selectAddressConstraintLayout = Utils.findRequiredViewAsType(source, R.id
                .select_address_constraint_layout, "field 'selectAddressConstraintLayout'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        PointShopExchangeFragment target = this.target;
        // A null target means unbind already ran, so a repeated call fails loudly instead of doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.productThumbnailImageView = null;
        target.productTitleTextView = null;
        target.productSalePointTextView = null;
        target.consigneeTextView = null;
        target.mobileTextView = null;
        target.addressextView = null;
        target.exchangeRoundButton = null;
        target.rightIconTextView = null;
        target.selectAddressConstraintLayout = null;

        // The base unbind runs after this class's fields are cleared, mirroring the constructor,
        // which binds the base first.
        super.unbind();
    }
}
