/*
 * Looks up the five views of a customer-service row by id in the row's inflated view and stores
 * each in the matching field of the row holder, then nulls those fields on unbind.
 * ButterKnife.bind in the holder's constructor finds this class by name and calls its two-argument
 * constructor, so this runs once per created holder. unbind works once per instance: it clears the
 * stored target first, so a second call throws.
 */
package com.zennorio.csavs.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennorio.csavs.R;

public class RecyclerViewCustomerServiceListAdapter$RecyclerViewExperienceListViewHolder_ViewBinding implements Unbinder {
  private RecyclerViewCustomerServiceListAdapter.RecyclerViewExperienceListViewHolder target;

  public RecyclerViewCustomerServiceListAdapter$RecyclerViewExperienceListViewHolder_ViewBinding(
      RecyclerViewCustomerServiceListAdapter.RecyclerViewExperienceListViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the row layout or
    // the view is not of the requested class, so the layout and the holder fields must agree.
    target.itemViewContainer = Utils.findRequiredViewAsType(source, R.id.item_view_container, "field 'itemViewContainer'", ConstraintLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.bodyTextView = Utils.findRequiredViewAsType(source, R.id.body_text_view, "field 'bodyTextView'", TextView.class);
    target.answerStatusNameTextView = Utils.findRequiredViewAsType(source, R.id.answer_status_name_text_view, "field 'answerStatusNameTextView'", TextView.class);
    target.publicTimeTextView = Utils.findRequiredViewAsType(source, R.id.public_time_text_view, "field 'publicTimeTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    RecyclerViewCustomerServiceListAdapter.RecyclerViewExperienceListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemViewContainer = null;
    target.titleTextView = null;
    target.bodyTextView = null;
    target.answerStatusNameTextView = null;
    target.publicTimeTextView = null;
  }
}
