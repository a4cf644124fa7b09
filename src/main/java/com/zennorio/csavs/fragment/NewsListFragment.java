/*
 * Shows a paged, pull-to-refresh list of news items and opens an item's redirect URL in a web view
 * fragment when it is tapped. The first page is requested once the enter animation ends.
 * Pull-to-refresh and load-more change the shared pageIndex and call loadData, which posts
 * pageSize and pageIndex as JSON. Its callback replaces or appends adapter items, resizes the list
 * view and settles the refresh layout's indicators. Requests are tagged with the fragment so that
 * onDestroy can cancel any that are still running.
 */
package com.zennorio.csavs.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;
import com.zennorio.csavs.adapter.ListViewNewsAdapter;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.constant.ApplicationConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.model.NewsListModel;
import com.zennorio.csavs.model.NewsModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;
import org.json.JSONObject;

public class NewsListFragment extends BaseFragment {

    @BindView(R.id.list_view)
    protected ListView listView;

    @BindView(R.id.refresh_layout)
    protected RefreshLayout refreshLayout;

    /**
     * Page number sent with the next request, 1-based; when it is 1, a successful load replaces
     * the adapter's items instead of appending to them.
     */
    private int pageIndex = 1;
    private OnFragmentInteractionListener mListener;

    private ListViewNewsAdapter listViewNewsAdapter;

    public NewsListFragment() {
    }

    /**
     * The arguments are an empty bundle; this fragment takes no parameters.
     */
    public static NewsListFragment newInstance() {
        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View contentView = inflater.inflate(R.layout.fragment_news_list, container, false);
        ButterKnife.bind(this, contentView);
        initUI();
        // The view handed back to the framework is the one attachToSwipeBack returns, not the
        // inflated layout itself.
        return attachToSwipeBack(contentView);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        // The first page is requested here, once the enter animation has finished, rather than in
        // onCreateView.
        loadData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    @Override
    public void onDestroy() {
        // Cancels any request still in flight that loadData tagged with this fragment, before the
        // base class tears down.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    protected void initUI() {
        setLeftBackButtonEnable(true);
        super.initUI();


        // The adapter starts empty; loadData fills it.
        listViewNewsAdapter = new ListViewNewsAdapter(getContext(), R.layout.list_view_item_news, new ArrayList<NewsModel>());
        listView.setAdapter(listViewNewsAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts from page 1 and clears the no-more-data flag that an earlier
                // last page set, so load-more works again afterwards.
                pageIndex = 1;
                refreshLayout.setNoMoreData(false);
                loadData();
            }
        });


        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; a failed load-more steps it back, so
                // the next attempt asks for the same page again.
                pageIndex++;
                loadData();
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsModel newsModel = listViewNewsAdapter.getItem(position);
                // Items whose redirect URL is null or empty ignore the tap.
                if (StringUtils.isNotEmpty(newsModel.getRedirectUrl())) {
                    start(WebviewFragment.newInstance(newsModel.getTitle(), newsModel.getRedirectUrl()));
                }

            }
        });
    }


    /**
     * Builds the body from pageSize and the current pageIndex, in that insertion order, and posts
     * it to the news list endpoint. The callback then applies the outcome to the adapter and the
     * refresh layout.
     */
    private void loadData() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("pageSize", ApplicationConstant.LIST_VIEW_PAGE_SIZE_NEWS);
        map.put("pageIndex", pageIndex);
        // tag(this) links the request to this fragment, so cancelTag in onDestroy can find it.
        PostRequest<BaseResponse<NewsListModel>> request = OkGo.<BaseResponse<NewsListModel>>post(ApiConstant.NEWS_LIST).tag(this).upJson(new JSONObject(map));
        request.execute(new JsonCallback<BaseResponse<NewsListModel>>() {
            @Override
            public void onStart(Request<BaseResponse<NewsListModel>, ? extends Request> request) {


                Log.d("home-index-start", "start");

            }

            @Override
            public void onSuccess(Response<BaseResponse<NewsListModel>> response) {

                Log.d("home-index-success", "success");

                BaseResponse<NewsListModel> body = response.body();
                NewsListModel data = body.getData();
                ResponseStatusEnumeration element = ResponseStatusEnumeration.getElement(body.getStatus());
                // Responses with any other status step a load-more back, finish the refresh and
                // load-more indicators and show a toast.
                if (ResponseStatusEnumeration._正常.equals(element)) {
                    // total is treated as the count of all items on the server, not just this
                    // page; it is compared with the adapter size further down.
                    Integer total = data.getTotal();
                    // An empty result clears the list, finishes the refresh indicator, shows the
                    // empty view and returns.
                    if (total == 0) {
                        listViewNewsAdapter.clear();
                        refreshLayout.finishRefresh(true);
                        showEmptyView();
                        return;
                    }
                    // Page 1 replaces the current items, so a refresh does not duplicate them;
                    // later pages are appended.
                    if (pageIndex == 1) {
                        listViewNewsAdapter.clear();
                    }
                    listViewNewsAdapter.addAll(data.getList());
                    ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
                    // The list is sized to hold every item at once: item height times item count.
                    // For example, 12 items at 90 px each give 1080 px, replacing whatever height
                    // the layout gave it.
                    layoutParams.height = getResources().getDimensionPixelSize(R.dimen.list_view_item_news_height) * listViewNewsAdapter.getCount();
                    listView.setLayoutParams(layoutParams);
                    listView.setFocusable(false);
                    if (pageIndex == 1) {
                        // Only a page-1 load ends the refresh animation; load-more pages leave it
                        // alone.
                        refreshLayout.finishRefresh(true);
                    }
                    // The third argument flags that there is no more data once the adapter holds
                    // total items. For example, with total 25 and 25 loaded, load-more stops until
                    // a refresh clears the flag.
                    refreshLayout.finishLoadMore(0, true, total == listViewNewsAdapter.getCount());
                    qmuiEmptyView.hide();
                } else {
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    refreshLayout.finishRefresh(false);
                    refreshLayout.finishLoadMore(false);
                    qmuiEmptyView.hide();
                    // The failure toast stays for 3000 ms.
                    toast("加载失败", 3000);
                }

            }

            @Override
            public void onError(Response<BaseResponse<NewsListModel>> response) {
                // The exception is turned into a displayable message before any paging or
                // indicator state changes.
                String exceptionMessage = NetworkUtils.exceptionMessage(response.getException());
                if (pageIndex > 1) {
                    pageIndex--;
                }
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                // If the empty view is still in its loading state, the error replaces it with a
                // retry view; otherwise the current list stays and only a toast appears.
                if (qmuiEmptyView.isLoading()) {
                    showEmptyView(false, "点击重试", exceptionMessage, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry puts the empty view back into loading, so a second failure
                            // takes this branch again.
                            qmuiEmptyView.setLoadingShowing(true);
                            loadData();
                        }
                    });
                } else {
                    toast(exceptionMessage, 1000 * 3L);
                }


            }

            @Override
            public void onFinish() {
                Log.d("home-index-finish", "finish");
            }
        });
    }


    @Override
    public String getTitle() {
        return "新闻资讯";
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
