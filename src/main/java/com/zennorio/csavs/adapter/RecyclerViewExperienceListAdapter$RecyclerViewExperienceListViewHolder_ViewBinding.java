/*
 * Looks up the container, two text views and the edit and remove buttons of an experience row by
 * id, stores them in the row holder's fields, and nulls them again on unbind. ButterKnife.bind in
 * the holder's constructor finds this class by name and builds it, once per created holder. Each
 * lookup throws an exception naming the field when the view is missing or has another class. A
 * second unbind throws, because the target is cleared before the fields.
 */
package com.zennorio.csavs.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class RecyclerViewExperienceListAdapter$RecyclerViewExperienceListViewHolder_ViewBinding implements Unbinder {
  private RecyclerViewExperienceListAdapter.RecyclerViewExperienceListViewHolder target;

  public RecyclerViewExperienceListAdapter$RecyclerViewExperienceListViewHolder_ViewBinding(
      RecyclerViewExperienceListAdapter.RecyclerViewExperienceListViewHolder target,
      View source) {
    this.target = target;

    target.itemViewContainer = Utils.findRequiredViewAsType(source, R.id.item_view_container, "field 'itemViewContainer'", ConstraintLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.bodyTextView = Utils.findRequiredViewAsType(source, R.id.body_text_view, "field 'bodyTextView'", TextView.class);
    target.editRoundButton = Utils.findRequiredViewAsType(source, R.id.edit_round_button, "field 'editRoundButton'", QMUIRoundButton.class);
    target.removeRoundButton = Utils.findRequiredViewAsType(source, R.id.remove_round_button, "field 'removeRoundButton'", QMUIRoundButton.class);
  }

  @Override
  public void unbind() {
    RecyclerViewExperienceListAdapter.RecyclerViewExperienceListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemViewContainer = null;
    target.titleTextView = null;
    target.bodyTextView = null;
    target.editRoundButton = null;
    target.removeRoundButton = null;
  }
}
