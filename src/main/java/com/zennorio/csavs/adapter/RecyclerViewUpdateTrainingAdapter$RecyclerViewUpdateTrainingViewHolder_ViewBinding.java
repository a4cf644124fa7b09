/*
 * Looks up the name text view and the radio button inside a row view and stores them in the
 * holder's public fields. Each lookup fails if the view id is missing or has another type. unbind
 * clears both fields and works once.
 */
package com.zennorio.csavs.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennorio.csavs.R;

public class RecyclerViewUpdateTrainingAdapter$RecyclerViewUpdateTrainingViewHolder_ViewBinding implements Unbinder {
  private RecyclerViewUpdateTrainingAdapter.RecyclerViewUpdateTrainingViewHolder target;

  public RecyclerViewUpdateTrainingAdapter$RecyclerViewUpdateTrainingViewHolder_ViewBinding(
      RecyclerViewUpdateTrainingAdapter.RecyclerViewUpdateTrainingViewHolder target, View source) {
    this.target = target;

    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'nameTextView'", TextView.class);
    target.checkedRadioButton = Utils.findRequiredViewAsType(source, R.id.checked_radio_button, "field 'checkedRadioButton'", RadioButton.class);
  }

  @Override
  public void unbind() {
    RecyclerViewUpdateTrainingAdapter.RecyclerViewUpdateTrainingViewHolder target = this.target;
    // target is set to null before the fields are cleared, so a second unbind call finds nothing
    // to clear and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextView = null;
    target.checkedRadioButton = null;
  }
}
