/*
 * Shows a paged list of activities in a pull-to-refresh RecyclerView and opens
 * ActivityDetailFragment for a tapped item. pageIndex is the shared state: refresh sets it to 1,
 * load-more increments it, loadData posts it with the page size, and a failed request rolls a
 * load-more back by one. On success, page 1 replaces the adapter contents and later pages append
 * to them. Once the adapter holds as many items as the reported total, the refresh layout is told
 * there is no more data. Requests are tagged with the fragment and cancelled in onDestroy.
 */
package com.zennorio.csavs.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;
import com.zennorio.csavs.adapter.RecyclerViewActivityListAdapter;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.constant.ApplicationConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.model.ActivityListModel;
import com.zennorio.csavs.model.ActivityModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.LinkedHashMap;
import java.util.Map;

import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;
import org.json.JSONObject;

public class ActivityListFragment extends BaseFragment {
    @BindView(R.id.refresh_layout)
    protected RefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;
    /**
     * Created in initUI; holds every item loaded so far, page after page.
     */
    protected RecyclerViewActivityListAdapter recyclerViewActivityListAdapter;

    /**
     * The arguments bundle is empty because the list needs no input.
     */
    public static ActivityListFragment newInstance() {
        ActivityListFragment fragment = new ActivityListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 1-based number of the page most recently requested; loadData reads it, and the refresh and
     * load-more listeners and finishLoadFailed change it.
     */
    private int pageIndex = 1;

    private OnFragmentInteractionListener mListener;

    public ActivityListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity_list, container, false);
        // Binding must come before initUI, which configures refreshLayout and recyclerView.
        ButterKnife.bind(this, view);
        initUI();
        return attachToSwipeBack(view);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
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
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        // The first page loads from this callback with pageIndex still at 1.
        loadData();
    }

    @Override
    public void onDestroy() {
        // Drops in-flight list requests tagged with this fragment.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    protected void initUI() {
        setLeftBackButtonEnable(true);
        super.initUI();
        // The adapter is created before the listeners below, and the item-click listener reads
        // items from it.
        recyclerViewActivityListAdapter = new RecyclerViewActivityListAdapter(this.getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(recyclerViewActivityListAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at the first page and re-enables load-more, which reaching the
                // last page may have switched off.
                pageIndex = 1;
                refreshLayout.setNoMoreData(false);
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The index is advanced before the request, and it is rolled back when the
                // request fails.
                pageIndex++;
                loadData();
            }
        });
        recyclerViewActivityListAdapter.setOnItemClickListener(new RecyclerViewActivityListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter, whose items are all loaded pages in order.
                ActivityModel activityModel = recyclerViewActivityListAdapter.getItem(position);
                // Opens a detail fragment for the tapped activity's id.
                start(ActivityDetailFragment.newInstance(activityModel.getId()));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public String getTitle() {
        return "活动";
    }

    private void loadData() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("pageIndex", pageIndex);
        // The request body carries the current pageIndex and the activity page-size constant.
        params.put("pageSize", ApplicationConstant.LIST_VIEW_PAGE_SIZE_ACTIVITY);
        PostRequest<BaseResponse<ActivityListModel>> postRequest = OkGo.<BaseResponse<ActivityListModel>>post(ApiConstant.ACTIVITY_LIST)
                .tag(this)
                .upJson(new JSONObject(params));
        postRequest
                .execute(new JsonCallback<BaseResponse<ActivityListModel>>() {

                    @Override
                    public void onStart(Request<BaseResponse<ActivityListModel>, ? extends Request> request) {
                        Log.d("home-index-start", "start");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<ActivityListModel>> response) {
                        Log.d("home-index-success", "success");
                        BaseResponse<ActivityListModel> baseResponse = response.body();
                        ActivityListModel data = baseResponse.getData();
                        ResponseStatusEnumeration status = ResponseStatusEnumeration.getElement(baseResponse.getStatus());
                        if (ResponseStatusEnumeration._正常.equals(status)) {
                            // total is the server's count of all activities, not the size of this
                            // page.
                            Integer total = data.getTotal();
                            // A total of zero finishes the refresh and load-more indicators and
                            // shows the empty view.
                            if (total == 0) {
                                refreshLayout.finishRefresh(true);
                                refreshLayout.finishLoadMore(0, true, true);
                                showEmptyView();
                                return;
                            }
                            // Page 1 is a refresh or the first load, so old items are cleared
                            // before the new ones are added.
                            if (pageIndex == 1) {
                                recyclerViewActivityListAdapter.clear();
                            }
                            recyclerViewActivityListAdapter.addAll(data.getList());
                            if (pageIndex == 1) {
                                // Only page 1 has an open refresh indicator to close; later pages
                                // close the load-more indicator below.
                                refreshLayout.finishRefresh(true);
                            }
                            // The third argument turns on no-more-data when the adapter count
                            // equals total. Example with total 25 and pages of 10: after page 2
                            // the count is 20 and loading continues; page 3 adds 5, the count
                            // reaches 25 and load-more stops.
                            refreshLayout.finishLoadMore(0, true, total == recyclerViewActivityListAdapter.getItemCount());
                            qmuiEmptyView.hide();
                        } else {
                            // A status other than normal counts as a failure: both indicators
                            // close as failed and a load-more page number is rolled back before
                            // the toast.
                            finishLoadFailed();
                            qmuiEmptyView.hide();
                            toast("加载失败", 3000);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<ActivityListModel>> response) {
                        String errorMessage = NetworkUtils.exceptionMessage(response.getException());
                        // The rollback happens before the retry view is chosen, so a retry
                        // requests the same page again.
                        finishLoadFailed();
                        // If the empty view is still loading, the first load failed with nothing
                        // shown, so a retry view replaces the spinner. Otherwise the current list
                        // stays and only a toast reports the error.
                        if (qmuiEmptyView.isLoading()) {
                            showEmptyView(false, "点击重试", errorMessage, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    qmuiEmptyView.setLoadingShowing(true);
                                    loadData();
                                }
                            });
                        } else {
                            toast(errorMessage, 3000);
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Closes both indicators as failed and undoes the increment made by load-more. For example,
     * pageIndex 3 becomes 2, so the next load-more asks for page 3 again; page 1 is never lowered.
     */
    private void finishLoadFailed() {
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
