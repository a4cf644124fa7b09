/*
 * Binds the course list fragment's refresh layout and recycler view. The constructor looks each
 * one up by ID in the inflated view, converts it to the field's type and assigns it. unbind nulls
 * both fields and the stored target, so a second unbind throws IllegalStateException.
 */
package com.zennorio.csavs.fragment.user;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class UserCourseListFragment_ViewBinding extends BaseFragment_ViewBinding {
    private UserCourseListFragment target;

    public UserCourseListFragment_ViewBinding(UserCourseListFragment target, View source) {
        super(target, source);

        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        UserCourseListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;

        super.unbind();
    }
}
