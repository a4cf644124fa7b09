/*
 * Connects the search row holder's three TextView fields to the views with matching ids in the row
 * layout, and sets them back to null on unbind. ButterKnife.bind in the holder's constructor finds
 * this class by the holder's nested class name plus the _ViewBinding suffix, so the name must keep
 * that exact form.
 */
package com.zennorio.csavs.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennorio.csavs.R;

public class RecyclerViewSearchListAdapter$RecycleViewSearchListViewHolder_ViewBinding implements Unbinder {
  private RecyclerViewSearchListAdapter.RecycleViewSearchListViewHolder target;

  public RecyclerViewSearchListAdapter$RecycleViewSearchListViewHolder_ViewBinding(RecyclerViewSearchListAdapter.RecycleViewSearchListViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not a TextView, and the
    // quoted text names the field in that error.
    target.typeNameTextView = Utils.findRequiredViewAsType(source, R.id.type_name_text_view, "field 'typeNameTextView'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.bodyTextView = Utils.findRequiredViewAsType(source, R.id.body_text_view, "field 'bodyTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    RecyclerViewSearchListAdapter.RecycleViewSearchListViewHolder target = this.target;
    // unbind can run only once. Because target is cleared before the fields, a second call hits
    // this guard.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeNameTextView = null;
    target.titleTextView = null;
    target.bodyTextView = null;
  }
}
