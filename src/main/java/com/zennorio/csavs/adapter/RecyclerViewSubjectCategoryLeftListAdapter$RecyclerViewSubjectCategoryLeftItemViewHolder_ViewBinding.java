/*
 * Connects the left category row holder's two view fields to the views in its inflated row, and
 * disconnects them again. The constructor looks each view up by id; it fails with an exception
 * naming the field if a view is missing, or if the name view is not a TextView. unbind nulls both
 * fields along with the stored target.
 */
package com.zennorio.csavs.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennorio.csavs.R;

public class RecyclerViewSubjectCategoryLeftListAdapter$RecyclerViewSubjectCategoryLeftItemViewHolder_ViewBinding implements Unbinder {
    private RecyclerViewSubjectCategoryLeftListAdapter.RecyclerViewSubjectCategoryLeftItemViewHolder target;

    @UiThread
    public RecyclerViewSubjectCategoryLeftListAdapter$RecyclerViewSubjectCategoryLeftItemViewHolder_ViewBinding(RecyclerViewSubjectCategoryLeftListAdapter.RecyclerViewSubjectCategoryLeftItemViewHolder target, View source) {
        this.target = target;

        target.recyclerViewSubjectCategoryLeftItemView = Utils.findRequiredView(source, R.id.recyclerViewSubjectCategoryLeftItemView, "field 'recyclerViewSubjectCategoryLeftItemView'");
        target.recyclerViewSubjectCategoryLeftItemNameTextView = Utils.findRequiredViewAsType(source, R.id.recyclerViewSubjectCategoryLeftItemNameTextView, "field 'recyclerViewSubjectCategoryLeftItemNameTextView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RecyclerViewSubjectCategoryLeftListAdapter.RecyclerViewSubjectCategoryLeftItemViewHolder target = this.target;
        // The target is cleared before the fields are, so a second unbind finds null here and
        // throws instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerViewSubjectCategoryLeftItemView = null;
        target.recyclerViewSubjectCategoryLeftItemNameTextView = null;
    }
}
