/*
 * Assigns the icon, title and body views of one video-level row to the adapter's fields by
 * resource id, and clears them on unbind. Each lookup throws when its id is absent or the view has
 * the wrong type, naming the field in the message; unbind throws if the binding was already
 * cleared.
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

public class ListViewVideoLevelAdapter_ViewBinding implements Unbinder {
    private ListViewVideoLevelAdapter target;

    @UiThread
    public ListViewVideoLevelAdapter_ViewBinding(ListViewVideoLevelAdapter target, View source) {
        this.target = target;

        target.iamgeView = Utils.findRequiredViewAsType(source, R.id.thumbnail_image_view, "field 'iamgeView'", ImageView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
        target.bodyTextView = Utils.findRequiredViewAsType(source, R.id.body_text_view, "field 'bodyTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListViewVideoLevelAdapter target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases the row views so the adapter no longer references them.
        target.iamgeView = null;
        target.titleTextView = null;
        target.bodyTextView = null;
    }
}
