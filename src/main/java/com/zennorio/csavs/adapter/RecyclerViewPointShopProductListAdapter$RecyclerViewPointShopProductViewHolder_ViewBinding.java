/*
 * Binds the thumbnail, title and point-price views of one point-shop product row to its holder's
 * fields by id, and unbind releases them. Each lookup throws, naming the field, if the id is
 * missing or the view has another type. unbind nulls the target before the fields, so a second
 * call throws instead of repeating the work.
 */
package com.zennorio.csavs.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennorio.csavs.R;

public class RecyclerViewPointShopProductListAdapter$RecyclerViewPointShopProductViewHolder_ViewBinding implements Unbinder {
  private RecyclerViewPointShopProductListAdapter.RecyclerViewPointShopProductViewHolder target;

  public RecyclerViewPointShopProductListAdapter$RecyclerViewPointShopProductViewHolder_ViewBinding(RecyclerViewPointShopProductListAdapter.RecyclerViewPointShopProductViewHolder target,
      View source) {
    this.target = target;

    target.productThumbnailImageView = Utils.findRequiredViewAsType(source, R.id.product_thumbnail_image_view, "field 'productThumbnailImageView'", ImageView.class);
    target.productTitleTextView = Utils.findRequiredViewAsType(source, R.id.product_title_text_view, "field 'productTitleTextView'", TextView.class);
    target.productSalePointTextView = Utils.findRequiredViewAsType(source, R.id.product_sale_point_text_view, "field 'productSalePointTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the holder reachable after the field is cleared.
    RecyclerViewPointShopProductListAdapter.RecyclerViewPointShopProductViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productThumbnailImageView = null;
    target.productTitleTextView = null;
    target.productSalePointTextView = null;
  }
}
