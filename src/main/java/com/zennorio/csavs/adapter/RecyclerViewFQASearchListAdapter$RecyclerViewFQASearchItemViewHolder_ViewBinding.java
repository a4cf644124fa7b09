/*
 * Binds the FQA search row's name and icon text views from the row view onto the holder when
 * constructed, and nulls them again on unbind. Each lookup needs the id to be present in the
 * layout as a TextView; the quoted field name is what the lookup reports if it is not.
 */
package com.zennorio.csavs.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennorio.csavs.R;

public class RecyclerViewFQASearchListAdapter$RecyclerViewFQASearchItemViewHolder_ViewBinding implements Unbinder {
  private RecyclerViewFQASearchListAdapter.RecyclerViewFQASearchItemViewHolder target;

  public RecyclerViewFQASearchListAdapter$RecyclerViewFQASearchItemViewHolder_ViewBinding(
      RecyclerViewFQASearchListAdapter.RecyclerViewFQASearchItemViewHolder target, View source) {
    this.target = target;

    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.item_view_name_text_view, "field 'nameTextView'", TextView.class);
    target.iconTextView = Utils.findRequiredViewAsType(source, R.id.item_view_right_icon_text_view, "field 'iconTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    RecyclerViewFQASearchListAdapter.RecyclerViewFQASearchItemViewHolder target = this.target;
    // Unbind can run only once: a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextView = null;
    target.iconTextView = null;
  }
}
