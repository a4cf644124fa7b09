/*
 * ButterKnife binder for VideoListFragment. It finds refresh_layout and list_view in the inflated
 * view and assigns them to refreshLayout and listView, failing on a missing view or a wrong type;
 * unbind nulls both fields.
 */
package com.zennorio.csavs.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class VideoListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private VideoListFragment target;

  public VideoListFragment_ViewBinding(VideoListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    VideoListFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.listView = null;

    super.unbind();
  }
}
