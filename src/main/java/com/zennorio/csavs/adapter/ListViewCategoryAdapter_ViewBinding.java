/*
 * Wires a category adapter's thumbnail and title fields to the views found by id inside one
 * inflated row, and clears them later. The constructor must run before the adapter reads those
 * fields; unbind may run only once, because a second call finds the target already null and
 * throws.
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

public class ListViewCategoryAdapter_ViewBinding implements Unbinder {
    private ListViewCategoryAdapter target;

    @UiThread
    public ListViewCategoryAdapter_ViewBinding(ListViewCategoryAdapter target, View source) {
        this.target = target;

        // The quoted text names the field in the error thrown when the id is absent or the view
        // has the wrong type.
        target.iamgeView = Utils.findRequiredViewAsType(source, R.id.list_view_item_category_thumbnail_image_view, "field 'iamgeView'", ImageView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.list_view_item_category_title_text_view, "field 'titleTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListViewCategoryAdapter target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iamgeView = null;
        target.titleTextView = null;
    }
}
