/*
 * Fills the five view fields of one question row's holder (container, title, body, post time and
 * answer status) by looking up each view by id under the row, and nulls them again on unbind. A
 * lookup throws with the field name if the id is missing from the row or resolves to another view
 * type.
 */
package com.zennorio.csavs.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennorio.csavs.R;

public class RecyclerViewQuestionListAdapter$RecyclerViewQuestionListViewHolder_ViewBinding implements Unbinder {
  private RecyclerViewQuestionListAdapter.RecyclerViewQuestionListViewHolder target;

  public RecyclerViewQuestionListAdapter$RecyclerViewQuestionListViewHolder_ViewBinding(RecyclerViewQuestionListAdapter.RecyclerViewQuestionListViewHolder target,
      View source) {
    this.target = target;

    target.itemViewContainer = Utils.findRequiredViewAsType(source, R.id.item_view_container, "field 'itemViewContainer'", ConstraintLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.bodyTextView = Utils.findRequiredViewAsType(source, R.id.body_text_view, "field 'bodyTextView'", TextView.class);
    target.publicTimeTextView = Utils.findRequiredViewAsType(source, R.id.public_time_text_view, "field 'publicTimeTextView'", TextView.class);
    target.answerStatusNameTextView = Utils.findRequiredViewAsType(source, R.id.answer_status_name_text_view, "field 'answerStatusNameTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field cleared first, so a repeated unbind sees null
    // and throws Bindings already cleared instead of clearing twice.
    RecyclerViewQuestionListAdapter.RecyclerViewQuestionListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemViewContainer = null;
    target.titleTextView = null;
    target.bodyTextView = null;
    target.publicTimeTextView = null;
    target.answerStatusNameTextView = null;
  }
}
