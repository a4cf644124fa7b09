/*
 * Binds PointShopListFragment's refresh layout and recycler view from the inflated view and clears
 * them on unbind, on top of the base fragment's bindings. The constructor throws if either view is
 * missing or has the wrong type.
 */
package com.zennorio.csavs.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class PointShopListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private PointShopListFragment target;

  public PointShopListFragment_ViewBinding(PointShopListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PointShopListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind call throw instead of clearing fields twice.
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;

    super.unbind();
  }
}
