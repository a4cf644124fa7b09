/*
 * Binds the fragment's refresh layout and recycler view from its inflated view, on top of the
 * bindings the base fragment makes, and clears both again on unbind.
 */
package com.zennorio.csavs.fragment.user;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class UserVideoListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private UserVideoListFragment target;

  @UiThread
  public UserVideoListFragment_ViewBinding(UserVideoListFragment target, View source) {
    // The base class binds its own fields first, before this class looks up its two views.
    super(target, source);

    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UserVideoListFragment target = this.target;
    // A second unbind throws rather than clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;

    // The base bindings are cleared last, the reverse of the order in which they were made.
    super.unbind();
  }
}
