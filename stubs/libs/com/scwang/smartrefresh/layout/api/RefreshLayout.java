package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Replacement of SmartRefreshLayout 1.x's RefreshLayout (com.scwang.smartrefresh:SmartRefreshLayout
 * is not served): the members the app calls. {@link com.scwang.smartrefresh.layout.SmartRefreshLayout}
 * implements them on the served refresh-layout-kernel 3.0.0-alpha (2.x is built on the support library).
 */
public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Ends the refresh, successful or not. */
    RefreshLayout finishRefresh(boolean success);

    /** Ends the load-more at once, successful or not, with more data still to come. */
    RefreshLayout finishLoadMore(boolean success);

    /** Ends the load-more after {@code delayed} ms, successful or not, and whether no more data remains. */
    RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData);

    RefreshLayout setNoMoreData(boolean noMoreData);
}
