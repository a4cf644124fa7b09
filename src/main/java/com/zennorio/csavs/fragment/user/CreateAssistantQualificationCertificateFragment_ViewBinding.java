/*
 * Connects the layout's recycler_view to the fragment's recyclerView field after the base class
 * binding, and unbind clears that field again.
 */
package com.zennorio.csavs.fragment.user;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class CreateAssistantQualificationCertificateFragment_ViewBinding extends BaseFragment_ViewBinding {
    private CreateAssistantQualificationCertificateFragment target;

    public CreateAssistantQualificationCertificateFragment_ViewBinding(CreateAssistantQualificationCertificateFragment target, View source) {
        super(target, source);
        this.target = target;
        // Throws if the inflated layout has no view with this id or the view is not a
        // RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CreateAssistantQualificationCertificateFragment target = this.target;
        // A second unbind fails here because the target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerView = null;
        super.unbind();
    }
}
