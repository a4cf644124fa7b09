/*
 * Binds and later releases the single image view of an image picker tile holder.
 */
package com.zennorio.csavs.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennorio.csavs.R;

/**
 * Binds the image view of an image picker tile from the inflated layout.
 */
public class RecyclerViewImagePickerAdapter$RecyclerViewImagePickerViewHolder_ViewBinding implements Unbinder {
  private RecyclerViewImagePickerAdapter.RecyclerViewImagePickerViewHolder target;

  public RecyclerViewImagePickerAdapter$RecyclerViewImagePickerViewHolder_ViewBinding(
      RecyclerViewImagePickerAdapter.RecyclerViewImagePickerViewHolder target, View source
  ) {
    this.target = target;

    // Throws, naming the field, if the tile layout has no such id or it is not an ImageView.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.picker_image_view, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    RecyclerViewImagePickerAdapter.RecyclerViewImagePickerViewHolder target = this.target;
    // A repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
