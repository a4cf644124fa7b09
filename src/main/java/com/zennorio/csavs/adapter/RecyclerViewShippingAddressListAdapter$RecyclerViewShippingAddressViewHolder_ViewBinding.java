/*
 * Fills the shipping address row holder's three TextView fields and two QMUIRoundButton fields
 * from views found by id in the row layout, and nulls them again on unbind. ButterKnife.bind
 * locates this class from the holder's nested class name plus _ViewBinding. It writes the holder's
 * protected fields directly, which works only because both classes share a package.
 */
package com.zennorio.csavs.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class RecyclerViewShippingAddressListAdapter$RecyclerViewShippingAddressViewHolder_ViewBinding implements Unbinder {
  private RecyclerViewShippingAddressListAdapter.RecyclerViewShippingAddressViewHolder target;

  public RecyclerViewShippingAddressListAdapter$RecyclerViewShippingAddressViewHolder_ViewBinding(RecyclerViewShippingAddressListAdapter.RecyclerViewShippingAddressViewHolder target,
      View source) {
    this.target = target;

    target.consigneeTextView = Utils.findRequiredViewAsType(source, R.id.consignee_text_view, "field 'consigneeTextView'", TextView.class);
    target.mobileTextView = Utils.findRequiredViewAsType(source, R.id.mobile_text_view, "field 'mobileTextView'", TextView.class);
    target.addressTextView = Utils.findRequiredViewAsType(source, R.id.address_text_view, "field 'addressTextView'", TextView.class);
    // The class argument also checks the view's type, so both button ids must point to a
    // QMUIRoundButton or a subclass, or the lookup throws.
    target.editRoundButton = Utils.findRequiredViewAsType(source, R.id.edit_round_button, "field 'editRoundButton'", QMUIRoundButton.class);
    target.removeRoundButton = Utils.findRequiredViewAsType(source, R.id.remove_round_button, "field 'removeRoundButton'", QMUIRoundButton.class);
  }

  @Override
  public void unbind() {
    RecyclerViewShippingAddressListAdapter.RecyclerViewShippingAddressViewHolder target = this.target;
    // unbind works once. Since target is nulled before the fields are cleared, a repeated call
    // throws instead of touching a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.consigneeTextView = null;
    target.mobileTextView = null;
    target.addressTextView = null;
    target.editRoundButton = null;
    target.removeRoundButton = null;
  }
}
