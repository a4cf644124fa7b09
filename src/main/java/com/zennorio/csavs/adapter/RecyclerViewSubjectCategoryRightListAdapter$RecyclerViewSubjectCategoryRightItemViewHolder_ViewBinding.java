/*
 * Connects the right category row holder's three view fields to the views in its inflated row, and
 * disconnects them again. The constructor looks up each view by id and checks its type: the icon
 * must be an ImageView, and the name and description must be TextViews. A missing view or a wrong
 * type throws an exception that names the field. unbind clears the stored target first and then
 * nulls all three fields.
 */
package com.zennorio.csavs.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennorio.csavs.R;

public class RecyclerViewSubjectCategoryRightListAdapter$RecyclerViewSubjectCategoryRightItemViewHolder_ViewBinding implements Unbinder {
    private RecyclerViewSubjectCategoryRightListAdapter.RecyclerViewSubjectCategoryRightItemViewHolder target;

    @UiThread
    public RecyclerViewSubjectCategoryRightListAdapter$RecyclerViewSubjectCategoryRightItemViewHolder_ViewBinding(RecyclerViewSubjectCategoryRightListAdapter.RecyclerViewSubjectCategoryRightItemViewHolder target, View source) {
        this.target = target;

        target.recyclerViewSubjectCategoryRightItemNameImageView = Utils.findRequiredViewAsType(source, R.id.recyclerViewSubjectCategoryRightItemNameImageView, "field 'recyclerViewSubjectCategoryRightItemNameImageView'", ImageView.class);
        target.recyclerViewSubjectCategoryRightItemNameTextView = Utils.findRequiredViewAsType(source, R.id.recyclerViewSubjectCategoryRightItemNameTextView, "field 'recyclerViewSubjectCategoryRightItemNameTextView'", TextView.class);
        target.recyclerViewSubjectCategoryRightItemDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.recyclerViewSubjectCategoryRightItemDescriptionTextView, "field 'recyclerViewSubjectCategoryRightItemDescriptionTextView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RecyclerViewSubjectCategoryRightListAdapter.RecyclerViewSubjectCategoryRightItemViewHolder target = this.target;
        // Once the target has been cleared, any later unbind call fails here rather than repeating
        // the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerViewSubjectCategoryRightItemNameImageView = null;
        target.recyclerViewSubjectCategoryRightItemNameTextView = null;
        target.recyclerViewSubjectCategoryRightItemDescriptionTextView = null;
    }
}
