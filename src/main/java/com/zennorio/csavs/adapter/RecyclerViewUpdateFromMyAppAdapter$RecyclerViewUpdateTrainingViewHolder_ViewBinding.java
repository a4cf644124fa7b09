/*
 * Connects the option row holder's name TextView and RadioButton fields to the views in its row,
 * and nulls them on unbind. If either view is missing or has the wrong type, the lookup throws an
 * exception naming the field.
 */
package com.zennorio.csavs.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennorio.csavs.R;

public class RecyclerViewUpdateFromMyAppAdapter$RecyclerViewUpdateTrainingViewHolder_ViewBinding implements Unbinder {
    private RecyclerViewUpdateFromMyAppAdapter.RecyclerViewUpdateTrainingViewHolder target;

    @UiThread
    public RecyclerViewUpdateFromMyAppAdapter$RecyclerViewUpdateTrainingViewHolder_ViewBinding(RecyclerViewUpdateFromMyAppAdapter.RecyclerViewUpdateTrainingViewHolder target, View source) {
        this.target = target;

        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'nameTextView'", TextView.class);
        target.checkedRadioButton = Utils.findRequiredViewAsType(source, R.id.checked_radio_button, "field 'checkedRadioButton'", RadioButton.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RecyclerViewUpdateFromMyAppAdapter.RecyclerViewUpdateTrainingViewHolder target = this.target;
        // The target is nulled first, so unbinding twice throws instead of repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameTextView = null;
        target.checkedRadioButton = null;
    }
}
