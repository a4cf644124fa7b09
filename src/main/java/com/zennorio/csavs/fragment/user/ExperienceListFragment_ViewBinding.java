/*
 * Looks up the refresh layout and recycler view by resource id in the given view and assigns them
 * to the list fragment on top of the base binding. unbind nulls both fields, then calls the base
 * unbind.
 */
package com.zennorio.csavs.fragment.user;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class ExperienceListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ExperienceListFragment target;

  public ExperienceListFragment_ViewBinding(ExperienceListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ExperienceListFragment target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;

    super.unbind();
  }
}
