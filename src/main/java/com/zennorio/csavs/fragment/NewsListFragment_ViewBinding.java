/*
 * Connects a NewsListFragment to its layout. After the base binding, the constructor finds the
 * refresh layout and the list view by id and stores them in the fragment; unbind nulls them before
 * releasing the base binding.
 */
package com.zennorio.csavs.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class NewsListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private NewsListFragment target;

  public NewsListFragment_ViewBinding(NewsListFragment target, View source) {
    super(target, source);
    this.target = target;

    // Throws when either id is missing or its view has another type, so the fragment does not
    // start with these fields null.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    NewsListFragment target = this.target;
    // A repeated unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.listView = null;

    super.unbind();
  }
}
