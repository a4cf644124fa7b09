/*
 * Binds the five views of a video list row to the fields of a view holder by looking each one up
 * by id in the row's view. The constructor fills the holder's fields, and unbind nulls them again.
 * A second unbind throws instead of running twice.
 */
package com.zennorio.csavs.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennorio.csavs.R;

public class RecyclerViewVideoListAdapter$RecyclerViewVideoListViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled. It is set to null by unbind, and that is how a repeated unbind
   * is detected.
   */
  private RecyclerViewVideoListAdapter.RecyclerViewVideoListViewHolder target;

  @UiThread
  public RecyclerViewVideoListAdapter$RecyclerViewVideoListViewHolder_ViewBinding(RecyclerViewVideoListAdapter.RecyclerViewVideoListViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the row or the view is of another
    // type. The quoted field name goes into that error message.
    target.thumbnailImageView = Utils.findRequiredViewAsType(source, R.id.thumbnail_image_view, "field 'thumbnailImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.publicTimeTextView = Utils.findRequiredViewAsType(source, R.id.public_time_text_view, "field 'publicTimeTextView'", TextView.class);
    target.viewCountIconTextView = Utils.findRequiredViewAsType(source, R.id.view_count_text_view, "field 'viewCountIconTextView'", TextView.class);
    target.viewCountTextView = Utils.findRequiredViewAsType(source, R.id.view_count_icon_text_view, "field 'viewCountTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecyclerViewVideoListAdapter.RecyclerViewVideoListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first marks the unbind as done, even before the holder's fields are
    // nulled.
    this.target = null;

    target.thumbnailImageView = null;
    target.titleTextView = null;
    target.publicTimeTextView = null;
    target.viewCountIconTextView = null;
    target.viewCountTextView = null;
  }
}
