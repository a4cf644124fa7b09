/*
 * Binds the point history row's body, time and point text views from the row view onto the holder
 * when constructed, and nulls them on unbind. Each id must exist in the layout as a TextView; the
 * quoted field names are used in the message when one does not.
 */
package com.zennorio.csavs.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennorio.csavs.R;

public class RecyclerViewPointListAdapter$RecyclerViewPointListViewHolder_ViewBinding implements Unbinder {
  private RecyclerViewPointListAdapter.RecyclerViewPointListViewHolder target;

  public RecyclerViewPointListAdapter$RecyclerViewPointListViewHolder_ViewBinding(
      RecyclerViewPointListAdapter.RecyclerViewPointListViewHolder target, View source
  ) {
    this.target = target;

    target.bodyTextView = Utils.findRequiredViewAsType(source, R.id.body_text_view, "field 'bodyTextView'", TextView.class);
    target.publicTimeTextView = Utils.findRequiredViewAsType(source, R.id.public_time_text_view, "field 'publicTimeTextView'", TextView.class);
    target.pointTextView = Utils.findRequiredViewAsType(source, R.id.point_text_view, "field 'pointTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    RecyclerViewPointListAdapter.RecyclerViewPointListViewHolder target = this.target;
    // Calling unbind twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bodyTextView = null;
    target.publicTimeTextView = null;
    target.pointTextView = null;
  }
}
