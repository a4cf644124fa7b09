/*
 * Connects the container, title and body views of one qualification row to the fields of
 * RecyclerViewExperienceListViewHolder by id, and releases them on unbind. A missing id or a view
 * of the wrong class makes the lookup throw with the field named in the message. unbind can run
 * once, as it nulls its target before the fields and throws when it finds the target already null.
 */
package com.zennorio.csavs.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennorio.csavs.R;

public class RecyclerViewQualificationListAdapter$RecyclerViewExperienceListViewHolder_ViewBinding implements Unbinder {
  private RecyclerViewQualificationListAdapter.RecyclerViewExperienceListViewHolder target;

  public RecyclerViewQualificationListAdapter$RecyclerViewExperienceListViewHolder_ViewBinding(RecyclerViewQualificationListAdapter.RecyclerViewExperienceListViewHolder target,
      View source) {
    this.target = target;

    target.itemViewContainer = Utils.findRequiredViewAsType(source, R.id.item_view_container, "field 'itemViewContainer'", ConstraintLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.bodyTextView = Utils.findRequiredViewAsType(source, R.id.body_text_view, "field 'bodyTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    RecyclerViewQualificationListAdapter.RecyclerViewExperienceListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemViewContainer = null;
    target.titleTextView = null;
    target.bodyTextView = null;
  }
}
