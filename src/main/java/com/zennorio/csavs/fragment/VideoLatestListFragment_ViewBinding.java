/*
 * Finds the R.id.refresh_layout and R.id.list_view views in source and assigns them to
 * VideoLatestListFragment's refreshLayout and listView fields. Each lookup throws if the view is
 * missing or has a different type. unbind nulls both fields and then calls the base unbind.
 */
package com.zennorio.csavs.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class VideoLatestListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private VideoLatestListFragment target;

  public VideoLatestListFragment_ViewBinding(VideoLatestListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    VideoLatestListFragment target = this.target;
    // Binding can be cleared only once; a second unbind throws because target has already been set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.listView = null;

    super.unbind();
  }
}
