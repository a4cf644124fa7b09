/*
 * Connects the fragment's recyclerView field to the R.id.recycler_view view in the inflated
 * layout, after the base class binds its own fields, and clears the field again on unbind.
 */
package com.zennorio.csavs.fragment.user;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class ShippingAddressListFragment_ViewBinding extends BaseFragment_ViewBinding {
    private ShippingAddressListFragment target;

    public ShippingAddressListFragment_ViewBinding(ShippingAddressListFragment target, View source) {
        super(target, source);
        this.target = target;
        // Fails with an exception if the layout has no R.id.recycler_view or the view there is not
        // a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ShippingAddressListFragment target = this.target;
        // A second unbind throws, because the target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerView = null;
        super.unbind();
    }
}
