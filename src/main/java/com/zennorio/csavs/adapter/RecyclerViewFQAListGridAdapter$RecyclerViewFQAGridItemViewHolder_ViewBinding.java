/*
 * Finds the icon image and the title text of an FQA grid cell by id and stores them in the cell
 * holder when ButterKnife.bind runs in its constructor. unbind nulls both fields and throws if it
 * is called a second time.
 */
package com.zennorio.csavs.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennorio.csavs.R;

public class RecyclerViewFQAListGridAdapter$RecyclerViewFQAGridItemViewHolder_ViewBinding implements Unbinder {
  private RecyclerViewFQAListGridAdapter.RecyclerViewFQAGridItemViewHolder target;

  public RecyclerViewFQAListGridAdapter$RecyclerViewFQAGridItemViewHolder_ViewBinding(
      RecyclerViewFQAListGridAdapter.RecyclerViewFQAGridItemViewHolder target, View source) {
    this.target = target;

    // The id names must match the grid cell layout, or the lookup throws an exception naming the
    // field.
    target.fqaGridIconImageView = Utils.findRequiredViewAsType(source, R.id.fqaGridIconImageView, "field 'fqaGridIconImageView'", ImageView.class);
    target.fqaGridIconTextView = Utils.findRequiredViewAsType(source, R.id.fqaGridIconTextView, "field 'fqaGridIconTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    RecyclerViewFQAListGridAdapter.RecyclerViewFQAGridItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fqaGridIconImageView = null;
    target.fqaGridIconTextView = null;
  }
}
