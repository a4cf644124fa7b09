/*
 * Connects UserPointExchangeListFragment to its layout. After the base class binds its own views,
 * the constructor looks up refresh_layout and recycler_view in the source view and stores them in
 * the fragment's two fields. unbind clears both fields and then hands off to the base class.
 */
package com.zennorio.csavs.fragment.user;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class UserPointExchangeListFragment_ViewBinding extends BaseFragment_ViewBinding {
    private UserPointExchangeListFragment target;

    public UserPointExchangeListFragment_ViewBinding(UserPointExchangeListFragment target, View source) {
        super(target, source);

        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        UserPointExchangeListFragment target = this.target;
        // A second call to unbind fails here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;

        super.unbind();
    }
}
