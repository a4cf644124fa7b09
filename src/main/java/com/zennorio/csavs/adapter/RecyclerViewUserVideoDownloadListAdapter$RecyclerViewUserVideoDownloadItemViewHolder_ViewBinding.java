/*
 * Looks up the five views of a download row (cover image, name, progress bar, status and size) and
 * stores them in the holder's fields. Binding fails if any id is missing or has the wrong type.
 * unbind nulls the stored target before clearing the fields, so it runs once and a second call
 * throws IllegalStateException.
 */
package com.zennorio.csavs.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennorio.csavs.R;

public class RecyclerViewUserVideoDownloadListAdapter$RecyclerViewUserVideoDownloadItemViewHolder_ViewBinding implements Unbinder {
  private RecyclerViewUserVideoDownloadListAdapter.RecyclerViewUserVideoDownloadItemViewHolder target;

  public RecyclerViewUserVideoDownloadListAdapter$RecyclerViewUserVideoDownloadItemViewHolder_ViewBinding(
      RecyclerViewUserVideoDownloadListAdapter.RecyclerViewUserVideoDownloadItemViewHolder target, View source) {
    this.target = target;

    // The field description passed to each lookup appears in the error message when the view
    // cannot be found or cast.
    target.recyclerViewUserVideoDownloadItemCoverImageView = Utils.findRequiredViewAsType(source, R.id.recyclerViewUserVideoDownloadItemCoverImageView, "field 'recyclerViewUserVideoDownloadItemCoverImageView'", ImageView.class);
    target.recyclerViewUserVideoDownloadItemNameTextView = Utils.findRequiredViewAsType(source, R.id.recyclerViewUserVideoDownloadItemNameTextView, "field 'recyclerViewUserVideoDownloadItemNameTextView'", TextView.class);
    target.recyclerViewUserVideoDownloadItemProgressProgressBar = Utils.findRequiredViewAsType(source, R.id.recyclerViewUserVideoDownloadItemProgressProgressBar, "field 'recyclerViewUserVideoDownloadItemProgressProgressBar'", ProgressBar.class);
    target.recyclerViewUserVideoDownloadItemStatusTextView = Utils.findRequiredViewAsType(source, R.id.recyclerViewUserVideoDownloadItemStatusTextView, "field 'recyclerViewUserVideoDownloadItemStatusTextView'", TextView.class);
    target.recyclerViewUserVideoDownloadItemSizeTextView = Utils.findRequiredViewAsType(source, R.id.recyclerViewUserVideoDownloadItemSizeTextView, "field 'recyclerViewUserVideoDownloadItemSizeTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    RecyclerViewUserVideoDownloadListAdapter.RecyclerViewUserVideoDownloadItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to these views once unbind has run.
    target.recyclerViewUserVideoDownloadItemCoverImageView = null;
    target.recyclerViewUserVideoDownloadItemNameTextView = null;
    target.recyclerViewUserVideoDownloadItemProgressProgressBar = null;
    target.recyclerViewUserVideoDownloadItemStatusTextView = null;
    target.recyclerViewUserVideoDownloadItemSizeTextView = null;
  }
}
