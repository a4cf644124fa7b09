/*
 * Binds the icon image view and the title text view of a category row into its view holder, and
 * nulls them on unbind. Each lookup finds the view by id in the source view and casts it. It fails
 * with a message naming the field if the id is missing or the type differs.
 */
package com.zennorio.csavs.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennorio.csavs.R;

public class RecyclerViewCategoryListAdapter$RecyclerViewCategoryListViewHolder_ViewBinding implements Unbinder {
  private RecyclerViewCategoryListAdapter.RecyclerViewCategoryListViewHolder target;

  public RecyclerViewCategoryListAdapter$RecyclerViewCategoryListViewHolder_ViewBinding(RecyclerViewCategoryListAdapter.RecyclerViewCategoryListViewHolder target,
      View source) {
    this.target = target;

    target.thumbnailImageView = Utils.findRequiredViewAsType(source, R.id.thumbnail_image_view, "field 'thumbnailImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    RecyclerViewCategoryListAdapter.RecyclerViewCategoryListViewHolder target = this.target;
    // Nulling the target first makes a second unbind throw instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbnailImageView = null;
    target.titleTextView = null;
  }
}
