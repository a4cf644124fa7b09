/*
 * Binds one activity row holder's five views by resource id so onBindViewHolder can write to them,
 * and clears them on unbind. ButterKnife.bind in the holder's constructor creates this binding, so
 * each holder's fields are set once and stay with it while it is recycled. Lookups throw, naming
 * the quoted field, when a view is missing or of the wrong type; a second unbind throws
 * IllegalStateException.
 */
package com.zennorio.csavs.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennorio.csavs.R;

public class RecyclerViewActivityListAdapter$RecycleViewActivityViewHolder_ViewBinding implements Unbinder {
  private RecyclerViewActivityListAdapter.RecycleViewActivityViewHolder target;

  @UiThread
  public RecyclerViewActivityListAdapter$RecycleViewActivityViewHolder_ViewBinding(
      RecyclerViewActivityListAdapter.RecycleViewActivityViewHolder target, View source) {
    this.target = target;

    target.thumbnailImageView = Utils.findRequiredViewAsType(source, R.id.thumbnail_image_view, "field 'thumbnailImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.publicTimeTextView = Utils.findRequiredViewAsType(source, R.id.public_time_text_view, "field 'publicTimeTextView'", TextView.class);
    target.viewCountIconTextView = Utils.findRequiredViewAsType(source, R.id.view_count_icon_text_view, "field 'viewCountIconTextView'", TextView.class);
    target.viewCountTextView = Utils.findRequiredViewAsType(source, R.id.view_count_text_view, "field 'viewCountTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecyclerViewActivityListAdapter.RecycleViewActivityViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first marks the binding as spent before the fields are released.
    this.target = null;

    target.thumbnailImageView = null;
    target.titleTextView = null;
    target.publicTimeTextView = null;
    target.viewCountIconTextView = null;
    target.viewCountTextView = null;
  }
}
