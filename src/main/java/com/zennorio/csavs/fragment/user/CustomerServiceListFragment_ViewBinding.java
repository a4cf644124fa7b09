/*
 * Looks up the refresh layout and recycler view by resource id in the inflated view and assigns
 * them to the fragment after the base binding runs. unbind clears both fields before handing off
 * to the base unbind.
 */
package com.zennorio.csavs.fragment.user;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class CustomerServiceListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CustomerServiceListFragment target;

  public CustomerServiceListFragment_ViewBinding(CustomerServiceListFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CustomerServiceListFragment target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;

    super.unbind();
  }
}
