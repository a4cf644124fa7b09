/*
 * Resolves the five views of one video row by id and stores them in the adapter's fields, so the
 * adapter can fill them immediately afterwards. A view that is missing or not the expected
 * ImageView or TextView makes construction throw, with the quoted field name in the message.
 * unbind clears the target and every field, and throws IllegalStateException if called again.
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

public class ListViewVideoAdapter_ViewBinding implements Unbinder {
    private ListViewVideoAdapter target;

    @UiThread
    public ListViewVideoAdapter_ViewBinding(ListViewVideoAdapter target, View source) {
        this.target = target;

        target.thumbnailImageView = Utils.findRequiredViewAsType(source, R.id.list_view_item_video_thumbnail_image_view, "field 'thumbnailImageView'", ImageView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.list_view_item_video_title_text_view, "field 'titleTextView'", TextView.class);
        target.publicTimeTextView = Utils.findRequiredViewAsType(source, R.id.list_view_item_video_public_time_text_view, "field 'publicTimeTextView'", TextView.class);
        target.viewCountIconTextView = Utils.findRequiredViewAsType(source, R.id.list_view_item_video_view_count_icon_text_view, "field 'viewCountIconTextView'", TextView.class);
        target.viewCountTextView = Utils.findRequiredViewAsType(source, R.id.list_view_item_video_view_count_text_view, "field 'viewCountTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListViewVideoAdapter target = this.target;
        // A null target means unbind already ran for this binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the adapter from holding views of a discarded row.
        target.thumbnailImageView = null;
        target.titleTextView = null;
        target.publicTimeTextView = null;
        target.viewCountIconTextView = null;
        target.viewCountTextView = null;
    }
}
