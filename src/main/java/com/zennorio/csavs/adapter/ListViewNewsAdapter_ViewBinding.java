/*
 * Connects the five views of one news row to the adapter's matching fields by resource id and
 * clears them again on unbind. Construction has to happen before getView touches the fields, and
 * each lookup throws, naming the quoted field, when a view is missing or of another type. unbind
 * drops the target first, so a second call throws IllegalStateException instead of clearing twice.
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

public class ListViewNewsAdapter_ViewBinding implements Unbinder {
    private ListViewNewsAdapter target;

    @UiThread
    public ListViewNewsAdapter_ViewBinding(ListViewNewsAdapter target, View source) {
        this.target = target;

        target.thumbnailImageView = Utils.findRequiredViewAsType(source, R.id.list_view_item_news_thumbnail_image_view, "field 'thumbnailImageView'", ImageView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.list_view_item_news_title_text_view, "field 'titleTextView'", TextView.class);
        target.publicTimeTextView = Utils.findRequiredViewAsType(source, R.id.list_view_item_news_public_time_text_view, "field 'publicTimeTextView'", TextView.class);
        target.viewCountIconTextView = Utils.findRequiredViewAsType(source, R.id.list_view_item_news_view_count_icon_text_view, "field 'viewCountIconTextView'", TextView.class);
        target.viewCountTextView = Utils.findRequiredViewAsType(source, R.id.list_view_item_news_view_count_text_view, "field 'viewCountTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListViewNewsAdapter target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target before clearing the fields is what makes a repeated unbind
        // detectable.
        this.target = null;

        target.thumbnailImageView = null;
        target.titleTextView = null;
        target.publicTimeTextView = null;
        target.viewCountIconTextView = null;
        target.viewCountTextView = null;
    }
}
