/*
 * Connects ActivityListFragment's refresh layout and recycler view to views in its inflated layout
 * and releases them in unbind. Inherited fields are bound first and released last. Each lookup
 * throws when the id is missing or the view has another class, and a second unbind throws because
 * target is already null.
 */
package com.zennorio.csavs.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class ActivityListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ActivityListFragment target;

  public ActivityListFragment_ViewBinding(ActivityListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActivityListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;

    super.unbind();
  }
}
