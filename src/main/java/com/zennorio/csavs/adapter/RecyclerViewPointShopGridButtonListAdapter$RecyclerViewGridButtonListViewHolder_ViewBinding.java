/*
 * Binds the point shop grid button's icon text view and two label text views from the button view
 * onto the holder when constructed, and nulls them on unbind. Each id must exist in the layout as
 * a TextView; the quoted field names are used in the message when one does not.
 */
package com.zennorio.csavs.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennorio.csavs.R;

public class RecyclerViewPointShopGridButtonListAdapter$RecyclerViewGridButtonListViewHolder_ViewBinding implements Unbinder {
  private RecyclerViewPointShopGridButtonListAdapter.RecyclerViewGridButtonListViewHolder target;

  public RecyclerViewPointShopGridButtonListAdapter$RecyclerViewGridButtonListViewHolder_ViewBinding(
      RecyclerViewPointShopGridButtonListAdapter.RecyclerViewGridButtonListViewHolder target, View source
  ) {
    this.target = target;

    target.iconTextView = Utils.findRequiredViewAsType(source, R.id.icon_text_view, "field 'iconTextView'", TextView.class);
    target.label1TextView = Utils.findRequiredViewAsType(source, R.id.label1_text_view, "field 'label1TextView'", TextView.class);
    target.label2TextView = Utils.findRequiredViewAsType(source, R.id.label2_text_view, "field 'label2TextView'", TextView.class);
  }

  @Override
  public void unbind() {
    RecyclerViewPointShopGridButtonListAdapter.RecyclerViewGridButtonListViewHolder target = this.target;
    // A second unbind throws, since the first already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconTextView = null;
    target.label1TextView = null;
    target.label2TextView = null;
  }
}
