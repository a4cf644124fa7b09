/*
 * Fills a category row holder's two view fields from the row's view when constructed and clears
 * them again on unbind, keeping a link to the holder in between.
 */
package com.zennorio.csavs.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennorio.csavs.R;

/**
 * Binds the icon and name views of a category button from the inflated layout.
 */
public class RecyclerViewCategoryGridButtonListAdapter$RecyclerViewCategoryGridButtonListViewHolder_ViewBinding implements Unbinder {
  private RecyclerViewCategoryGridButtonListAdapter.RecyclerViewCategoryGridButtonListViewHolder target;

  public RecyclerViewCategoryGridButtonListAdapter$RecyclerViewCategoryGridButtonListViewHolder_ViewBinding(
      RecyclerViewCategoryGridButtonListAdapter.RecyclerViewCategoryGridButtonListViewHolder target, View source
  ) {
    this.target = target;

    // Throws if the layout lacks this id or the view is of another type; the quoted field name
    // goes into that error message.
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.category_icon_image_view, "field 'iconImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.category_name_text_view, "field 'nameTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    RecyclerViewCategoryGridButtonListAdapter.RecyclerViewCategoryGridButtonListViewHolder target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImageView = null;
    target.nameTextView = null;
  }
}
