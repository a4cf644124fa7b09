/*
 * Wires the six views of one point-shop order row into the matching fields of its view holder, and
 * later releases them. The constructor looks up each view by id under the given source view and
 * stores it on the target. unbind then clears the stored target and every one of those fields, so
 * it can succeed only once per binding.
 */
package com.zennorio.csavs.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennorio.csavs.R;

public class RecyclerViewPointShopOrderListAdapter$RecyclerViewPointShopOrderViewHolder_ViewBinding implements Unbinder {
  private RecyclerViewPointShopOrderListAdapter.RecyclerViewPointShopOrderViewHolder target;

  public RecyclerViewPointShopOrderListAdapter$RecyclerViewPointShopOrderViewHolder_ViewBinding(RecyclerViewPointShopOrderListAdapter.RecyclerViewPointShopOrderViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the row layout or
    // the view there is not of the requested type, so the layout and these fields must stay in
    // step.
    target.thumbnailImageView = Utils.findRequiredViewAsType(source, R.id.thumbnail_image_view, "field 'thumbnailImageView'", ImageView.class);
    target.orderNoTextView = Utils.findRequiredViewAsType(source, R.id.order_no_text_view, "field 'orderNoTextView'", TextView.class);
    target.publicTimeTextView = Utils.findRequiredViewAsType(source, R.id.public_time_text_view, "field 'publicTimeTextView'", TextView.class);
    target.goodsNameTextView = Utils.findRequiredViewAsType(source, R.id.goods_name_text_view, "field 'goodsNameTextView'", TextView.class);
    target.consigneeTextView = Utils.findRequiredViewAsType(source, R.id.consignee_text_view, "field 'consigneeTextView'", TextView.class);
    target.addressTextView = Utils.findRequiredViewAsType(source, R.id.address_text_view, "field 'addressTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local first because the field is cleared before the views are; a
    // second call finds null and throws.
    RecyclerViewPointShopOrderListAdapter.RecyclerViewPointShopOrderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbnailImageView = null;
    target.orderNoTextView = null;
    target.publicTimeTextView = null;
    target.goodsNameTextView = null;
    target.consigneeTextView = null;
    target.addressTextView = null;
  }
}
