/*
 * Fills the specialist row holder's ImageView and six TextView fields from views found by id in
 * the row layout, and nulls them again on unbind. ButterKnife.bind finds this class by the
 * holder's nested class name plus _ViewBinding. Whatever layout the adapter is given must contain
 * all seven ids, or binding throws.
 */
package com.zennorio.csavs.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennorio.csavs.R;

public class RecyclerViewSpecialistAdapter$RecycleViewSpecialistViewHolder_ViewBinding implements Unbinder {
  private RecyclerViewSpecialistAdapter.RecycleViewSpecialistViewHolder target;

  public RecyclerViewSpecialistAdapter$RecycleViewSpecialistViewHolder_ViewBinding(RecyclerViewSpecialistAdapter.RecycleViewSpecialistViewHolder target,
      View source) {
    this.target = target;

    // The ids are looked up in source, the inflated row itself, so each must be inside that row's
    // view tree. The quoted text names the field in the error raised when a view is missing or has
    // another type.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.list_view_item_specialist_thumbnail_image_view, "field 'imageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.list_view_item_specialist_name_text_view, "field 'nameTextView'", TextView.class);
    target.companyTextView = Utils.findRequiredViewAsType(source, R.id.list_view_item_specialist_company_text_view, "field 'companyTextView'", TextView.class);
    target.regionTextView = Utils.findRequiredViewAsType(source, R.id.list_view_item_specialist_region_text_view, "field 'regionTextView'", TextView.class);
    target.publicTimeTextView = Utils.findRequiredViewAsType(source, R.id.list_view_item_specialist_public_time_text_view, "field 'publicTimeTextView'", TextView.class);
    target.viewCountIconTextView = Utils.findRequiredViewAsType(source, R.id.list_view_item_specialist_view_count_icon_text_view, "field 'viewCountIconTextView'", TextView.class);
    target.viewCountTextView = Utils.findRequiredViewAsType(source, R.id.list_view_item_specialist_view_count_text_view, "field 'viewCountTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    RecyclerViewSpecialistAdapter.RecycleViewSpecialistViewHolder target = this.target;
    // A second unbind throws here, because target is cleared before the fields are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.nameTextView = null;
    target.companyTextView = null;
    target.regionTextView = null;
    target.publicTimeTextView = null;
    target.viewCountIconTextView = null;
    target.viewCountTextView = null;
  }
}
