/*
 * Binds the eight views of a course row into its view holder and nulls them on unbind. The views
 * are the thumbnail, title, type, time and address views, plus a header layout with the order
 * number and order time. Each one is found by id in the source view and cast to its field's type.
 * A missing id or a wrong type fails with a message naming the field. The target is cleared before
 * the fields, so unbind runs once and any later call throws.
 */
package com.zennorio.csavs.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennorio.csavs.R;

public class RecyclerViewCourseListAdapter$RecyclerViewVideoListViewHolder_ViewBinding implements Unbinder {
  private RecyclerViewCourseListAdapter.RecyclerViewVideoListViewHolder target;

  public RecyclerViewCourseListAdapter$RecyclerViewVideoListViewHolder_ViewBinding(RecyclerViewCourseListAdapter.RecyclerViewVideoListViewHolder target, View source
      ) {
    this.target = target;

    // Required lookups mean the row layout must contain every one of these ids, including the
    // header views that the adapter may hide.
    target.thumbnailImageView = Utils.findRequiredViewAsType(source, R.id.thumbnail_image_view, "field 'thumbnailImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.typeTextView = Utils.findRequiredViewAsType(source, R.id.course_type_text_view, "field 'typeTextView'", TextView.class);
    target.courseTimeTextView = Utils.findRequiredViewAsType(source, R.id.course_time_text_view, "field 'courseTimeTextView'", TextView.class);
    target.courseAddressTextView = Utils.findRequiredViewAsType(source, R.id.course_address_text_view, "field 'courseAddressTextView'", TextView.class);
    // The header layout is looked up separately from the order number and time texts so the
    // adapter can hide all three by hiding this one view.
    target.headerConstraintLayout = Utils.findRequiredViewAsType(source, R.id.header_constraint_layout, "field 'headerConstraintLayout'", ConstraintLayout.class);
    target.orderNoTextView = Utils.findRequiredViewAsType(source, R.id.order_no_text_view, "field 'orderNoTextView'", TextView.class);
    target.orderTimeTextView = Utils.findRequiredViewAsType(source, R.id.order_time_text_view, "field 'orderTimeTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    RecyclerViewCourseListAdapter.RecyclerViewVideoListViewHolder target = this.target;
    // Thrown when unbind has already run for this holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbnailImageView = null;
    target.titleTextView = null;
    target.typeTextView = null;
    target.courseTimeTextView = null;
    target.courseAddressTextView = null;
    target.headerConstraintLayout = null;
    target.orderNoTextView = null;
    target.orderTimeTextView = null;
  }
}
