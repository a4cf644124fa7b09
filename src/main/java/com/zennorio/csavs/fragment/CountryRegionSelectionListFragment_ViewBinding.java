/*
 * Binds the refresh layout and the recycler view of the country list to the fragment's fields
 * after the base binding runs, and nulls them again on unbind. A missing or wrongly typed view
 * makes construction throw. unbind may run only once, since it clears target and throws if target
 * is already null.
 */
package com.zennorio.csavs.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class CountryRegionSelectionListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CountryRegionSelectionListFragment target;

  @UiThread
  public CountryRegionSelectionListFragment_ViewBinding(CountryRegionSelectionListFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CountryRegionSelectionListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;

    super.unbind();
  }
}
