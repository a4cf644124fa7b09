/*
 * Binds SpecialistListFragment's refresh layout and recycler view from the inflated view after the
 * base binding runs. unbind nulls both before the base binding clears its fields, and a second
 * unbind throws because target is already null.
 */
package com.zennorio.csavs.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class SpecialistListFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Cleared in unbind. A null value is what the repeat-unbind check tests.
     */
    private SpecialistListFragment target;

    public SpecialistListFragment_ViewBinding(SpecialistListFragment target,
                                              View source) {
        super(target, source);
        this.target = target;

        // Each lookup fails if the id is missing or the view has the wrong type.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SpecialistListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;

        super.unbind();
    }
}
