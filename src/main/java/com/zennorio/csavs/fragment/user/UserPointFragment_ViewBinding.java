/*
 * Attaches UserPointFragment's refresh layout and recycler view. The constructor first lets the
 * base binding run, then looks up both views by id in the source view and assigns them to the
 * fragment. unbind clears those two fields before the base class unbinds.
 */
package com.zennorio.csavs.fragment.user;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class UserPointFragment_ViewBinding extends BaseFragment_ViewBinding {

    private UserPointFragment target;

    public UserPointFragment_ViewBinding(UserPointFragment target, View source) {
        super(target, source);

        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        UserPointFragment target = this.target;
        // Guards against a second unbind; the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;

        super.unbind();
    }
}
