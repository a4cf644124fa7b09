/*
 * Links CoursePaymentFragment's thumbnail, title, price and payment-button fields to the views
 * with those ids in the inflated layout, after the base binding has run. unbind sets all four
 * fields and the stored target to null before the base unbind, so later use of those views reads
 * null.
 */
package com.zennorio.csavs.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class CoursePaymentFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CoursePaymentFragment target;

  public CoursePaymentFragment_ViewBinding(CoursePaymentFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the quoted
    // field in the message.
    target.thumbnailImageView = Utils.findRequiredViewAsType(source, R.id.thumbnail_image_view, "field 'thumbnailImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.price_text_view, "field 'priceTextView'", TextView.class);
    target.paymentRoundButton = Utils.findRequiredViewAsType(source, R.id.payment_round_button, "field 'paymentRoundButton'", QMUIRoundButton.class);
  }

  @Override
  public void unbind() {
    CoursePaymentFragment target = this.target;
    // target is cleared on the first unbind, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbnailImageView = null;
    target.titleTextView = null;
    target.priceTextView = null;
    target.paymentRoundButton = null;

    super.unbind();
  }
}
