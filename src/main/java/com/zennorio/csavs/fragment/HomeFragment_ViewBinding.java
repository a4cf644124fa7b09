/*
 * Binds HomeFragment's nine view fields from its inflated view by resource id, after the
 * superclass binds the base fields. Each lookup is required, so a missing id or a view of another
 * type fails at bind time. unbind clears the same fields and may run only once per binding.
 */
package com.zennorio.csavs.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.youth.banner.Banner;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class HomeFragment_ViewBinding extends BaseFragment_ViewBinding {
  private HomeFragment target;

  /**
   * Keeps the target so unbind can clear its fields later.
   */
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    super(target, source);

    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.gridButtonRecyclerView = Utils.findRequiredViewAsType(source, R.id.grid_button_recycler_view, "field 'gridButtonRecyclerView'", RecyclerView.class);
    target.latestNewsListView = Utils.findRequiredViewAsType(source, R.id.latest_news_list_view, "field 'latestNewsListView'", ListView.class);
    target.latestVideoListView = Utils.findRequiredViewAsType(source, R.id.latest_video_list_view, "field 'latestVideoListView'", ListView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
    target.moreNewsRoundButton = Utils.findRequiredViewAsType(source, R.id.more_news_round_button, "field 'moreNewsRoundButton'", QMUIRoundButton.class);
    target.moreVideosRoundButton = Utils.findRequiredViewAsType(source, R.id.more_videos_round_button, "field 'moreVideosRoundButton'", QMUIRoundButton.class);
    target.qmuiEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'qmuiEmptyView'", QMUIEmptyView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind finds target already null and throws, so bindings cannot be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.refreshLayout = null;
    target.gridButtonRecyclerView = null;
    target.latestNewsListView = null;
    target.latestVideoListView = null;
    target.nestedScrollView = null;
    target.moreNewsRoundButton = null;
    target.moreVideosRoundButton = null;
    target.qmuiEmptyView = null;

    // The subclass clears its own fields first, then the superclass clears the base fields.
    super.unbind();
  }
}
