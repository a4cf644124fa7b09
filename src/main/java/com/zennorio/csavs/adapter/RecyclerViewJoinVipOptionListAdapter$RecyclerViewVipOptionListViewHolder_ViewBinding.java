/*
 * Binds the VIP option row's title text view and radio button from the row view onto the holder
 * when constructed, and nulls both on unbind. The lookups require the layout to hold a TextView
 * and a RadioButton under these ids; the quoted field names appear in the error if either is
 * absent or of another type.
 */
package com.zennorio.csavs.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennorio.csavs.R;

public class RecyclerViewJoinVipOptionListAdapter$RecyclerViewVipOptionListViewHolder_ViewBinding implements Unbinder {
  private RecyclerViewJoinVipOptionListAdapter.RecyclerViewVipOptionListViewHolder target;

  public RecyclerViewJoinVipOptionListAdapter$RecyclerViewVipOptionListViewHolder_ViewBinding(
      RecyclerViewJoinVipOptionListAdapter.RecyclerViewVipOptionListViewHolder target, View source
  ) {
    this.target = target;

    target.joinVipOptionItemTitleTextView = Utils.findRequiredViewAsType(source, R.id.joinVipOptionItemTitleTextView, "field 'joinVipOptionItemTitleTextView'", TextView.class);
    target.joinVipOptionItemTitleRadioButton = Utils.findRequiredViewAsType(source, R.id.joinVipOptionItemTitleRadioButton, "field 'joinVipOptionItemTitleRadioButton'", RadioButton.class);
  }

  @Override
  public void unbind() {
    RecyclerViewJoinVipOptionListAdapter.RecyclerViewVipOptionListViewHolder target = this.target;
    // Unbind is single-use: a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.joinVipOptionItemTitleTextView = null;
    target.joinVipOptionItemTitleRadioButton = null;
  }
}
