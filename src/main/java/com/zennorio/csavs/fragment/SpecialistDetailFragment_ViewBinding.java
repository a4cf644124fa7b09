/*
 * Binds and unbinds SpecialistDetailFragment's view fields in ButterKnife's generated-binding
 * style. The constructor first lets the base binding handle inherited fields, then looks up each
 * bound id in the inflated source view and assigns it to the target. unbind reverses this, nulling
 * the same eight fields before the base binding clears its own, and refuses to run twice.
 */
package com.zennorio.csavs.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class SpecialistDetailFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Held until unbind. Null afterwards is what marks the binding as cleared.
     */
    private SpecialistDetailFragment target;

    public SpecialistDetailFragment_ViewBinding(SpecialistDetailFragment target,
                                                View source) {
        super(target, source);
        this.target = target;

        // Each lookup fails if the id is missing or the view is not of the given type. The quoted
        // string names the field in that error.
        target.thumbnailImageView = Utils.findRequiredViewAsType(source, R.id.list_view_item_specialist_thumbnail_image_view, "field 'thumbnailImageView'", ImageView.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.list_view_item_specialist_name_text_view, "field 'nameTextView'", TextView.class);
        target.companyTextView = Utils.findRequiredViewAsType(source, R.id.list_view_item_specialist_company_text_view, "field 'companyTextView'", TextView.class);
        target.regionTextView = Utils.findRequiredViewAsType(source, R.id.list_view_item_specialist_region_text_view, "field 'regionTextView'", TextView.class);
        target.publicTimeTextView = Utils.findRequiredViewAsType(source, R.id.list_view_item_specialist_public_time_text_view, "field 'publicTimeTextView'", TextView.class);
        target.viewCountIconTextView = Utils.findRequiredViewAsType(source, R.id.list_view_item_specialist_view_count_icon_text_view, "field 'viewCountIconTextView'", TextView.class);
        target.viewCountTextView = Utils.findRequiredViewAsType(source, R.id.list_view_item_specialist_view_count_text_view, "field 'viewCountTextView'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        SpecialistDetailFragment target = this.target;
        // A second unbind finds target null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the destroyed view hierarchy.
        target.thumbnailImageView = null;
        target.nameTextView = null;
        target.companyTextView = null;
        target.regionTextView = null;
        target.publicTimeTextView = null;
        target.viewCountIconTextView = null;
        target.viewCountTextView = null;
        target.webView = null;

        // Subclass fields are cleared first, then the base binding clears the inherited ones.
        super.unbind();
    }
}
