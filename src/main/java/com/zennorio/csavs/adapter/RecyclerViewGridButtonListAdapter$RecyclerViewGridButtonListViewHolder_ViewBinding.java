/*
 * Assigns a grid button holder's image and title fields from its row view and later sets them back
 * to null so the holder no longer keeps the views.
 */
package com.zennorio.csavs.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennorio.csavs.R;

/**
 * Binds the image and title views of a grid button from the inflated layout.
 */
public class RecyclerViewGridButtonListAdapter$RecyclerViewGridButtonListViewHolder_ViewBinding implements Unbinder {
  private RecyclerViewGridButtonListAdapter.RecyclerViewGridButtonListViewHolder target;

  public RecyclerViewGridButtonListAdapter$RecyclerViewGridButtonListViewHolder_ViewBinding(
      RecyclerViewGridButtonListAdapter.RecyclerViewGridButtonListViewHolder target, View source
  ) {
    this.target = target;

    // Fails with an error naming this field if the id is missing or the view is not an ImageView.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.grid_button_image_view, "field 'imageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.grid_button_title_text_view, "field 'titleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    RecyclerViewGridButtonListAdapter.RecyclerViewGridButtonListViewHolder target = this.target;
    // Unbinding twice throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.titleTextView = null;
  }
}
