/*
 * Finds the name text and the right-hand icon text of a guess-list row by id and stores them in
 * the row holder when ButterKnife.bind runs. Each lookup throws an exception naming the field if
 * the view is missing or of another class. unbind nulls both fields and throws if called twice.
 */
package com.zennorio.csavs.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennorio.csavs.R;

public class RecyclerViewFQAListGuessAdapter$RecyclerViewFQAGuessItemViewHolder_ViewBinding implements Unbinder {
  private RecyclerViewFQAListGuessAdapter.RecyclerViewFQAGuessItemViewHolder target;

  public RecyclerViewFQAListGuessAdapter$RecyclerViewFQAGuessItemViewHolder_ViewBinding(
      RecyclerViewFQAListGuessAdapter.RecyclerViewFQAGuessItemViewHolder target, View source) {
    this.target = target;

    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.item_view_name_text_view, "field 'nameTextView'", TextView.class);
    target.iconTextView = Utils.findRequiredViewAsType(source, R.id.item_view_right_icon_text_view, "field 'iconTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    RecyclerViewFQAListGuessAdapter.RecyclerViewFQAGuessItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextView = null;
    target.iconTextView = null;
  }
}
