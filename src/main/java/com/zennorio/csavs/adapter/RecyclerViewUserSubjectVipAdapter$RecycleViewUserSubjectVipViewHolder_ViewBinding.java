/*
 * Looks up the title and date text views of a row view and stores them in the holder. Lookup fails
 * if either id is missing or has another type. unbind clears both fields; because target is nulled
 * first, a second call throws IllegalStateException.
 */
package com.zennorio.csavs.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennorio.csavs.R;

public class RecyclerViewUserSubjectVipAdapter$RecycleViewUserSubjectVipViewHolder_ViewBinding implements Unbinder {
  private RecyclerViewUserSubjectVipAdapter.RecycleViewUserSubjectVipViewHolder target;

  public RecyclerViewUserSubjectVipAdapter$RecycleViewUserSubjectVipViewHolder_ViewBinding(
      RecyclerViewUserSubjectVipAdapter.RecycleViewUserSubjectVipViewHolder target, View source) {
    this.target = target;

    target.vipTitleTextView = Utils.findRequiredViewAsType(source, R.id.vipTitleTextView, "field 'vipTitleTextView'", TextView.class);
    target.vipDateTextView = Utils.findRequiredViewAsType(source, R.id.vipDateTextView, "field 'vipDateTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    RecyclerViewUserSubjectVipAdapter.RecycleViewUserSubjectVipViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vipTitleTextView = null;
    target.vipDateTextView = null;
  }
}
