/*
 * Binds the views of one video-progress list row to the view holder's fields and later clears
 * them. The constructor looks up six child views of the inflated row by resource ID and assigns
 * them to the holder. Calling unbind() afterwards nulls those fields, and it may be called only
 * once.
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

public class RecyclerViewUserVideoViewProgressListAdapter$RecyclerViewVideoListViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the bound holder so unbind() can reach it; it is set to null once the bindings are
     * cleared.
     */
    private RecyclerViewUserVideoViewProgressListAdapter.RecyclerViewVideoListViewHolder target;

    @UiThread
    public RecyclerViewUserVideoViewProgressListAdapter$RecyclerViewVideoListViewHolder_ViewBinding(RecyclerViewUserVideoViewProgressListAdapter.RecyclerViewVideoListViewHolder target, View source) {
        this.target = target;

        // Each lookup searches the row for the ID and casts the result; a missing view or a view
        // of the wrong type throws, naming the quoted field in the message.
        target.thumbnailImageView = Utils.findRequiredViewAsType(source, R.id.thumbnail_image_view, "field 'thumbnailImageView'", ImageView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
        target.publicTimeTextView = Utils.findRequiredViewAsType(source, R.id.public_time_text_view, "field 'publicTimeTextView'", TextView.class);
        target.viewCountIconTextView = Utils.findRequiredViewAsType(source, R.id.view_count_icon_text_view, "field 'viewCountIconTextView'", TextView.class);
        target.viewCountTextView = Utils.findRequiredViewAsType(source, R.id.view_count_text_view, "field 'viewCountTextView'", TextView.class);
        target.viewProgressTextView = Utils.findRequiredViewAsType(source, R.id.view_progress_text_view, "field 'viewProgressTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecyclerViewUserVideoViewProgressListAdapter.RecyclerViewVideoListViewHolder target = this.target;
        // A second unbind() call finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to the row's views.
        target.thumbnailImageView = null;
        target.titleTextView = null;
        target.publicTimeTextView = null;
        target.viewCountIconTextView = null;
        target.viewCountTextView = null;
        target.viewProgressTextView = null;
    }
}
