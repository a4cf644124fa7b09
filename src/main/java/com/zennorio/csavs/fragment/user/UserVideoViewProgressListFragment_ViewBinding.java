/*
 * ButterKnife view binding for the video record screen. After the base binding it fills the
 * RefreshLayout and RecyclerView fields from the inflated view, failing if either id is missing.
 * Unbind nulls both fields, then lets the base class clear its own.
 */
package com.zennorio.csavs.fragment.user;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class UserVideoViewProgressListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private UserVideoViewProgressListFragment target;

  public UserVideoViewProgressListFragment_ViewBinding(UserVideoViewProgressListFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UserVideoViewProgressListFragment target = this.target;
    // The first unbind nulls target, so a repeated call throws here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;

    super.unbind();
  }
}
