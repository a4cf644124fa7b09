/*
 * Pages through the user's video records from the USER_VIDEO_LIST endpoint with pull-to-refresh
 * and load-more. The pageIndex field ties the flows together. Becoming visible and refreshing both
 * reset it to 1, load-more raises it, and a failed request above page 1 lowers it again. Page 1
 * replaces the adapter's items and later pages append to them. Load-more is marked finished for
 * good once the adapter holds as many items as the server's total. Tapping a row opens that
 * video's detail screen.
 */
package com.zennorio.csavs.fragment.user;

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
import com.zennorio.csavs.adapter.RecyclerViewUserVideoViewProgressListAdapter;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.constant.ApplicationConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.fragment.VideoDetailFragment;
import com.zennorio.csavs.model.UserModel;
import com.zennorio.csavs.model.VideoListModel;
import com.zennorio.csavs.model.VideoModel;
import com.zennorio.csavs.utils.SessionUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;
import org.json.JSONObject;

public class UserVideoViewProgressListFragment extends BaseFragment {

    @BindView(R.id.refresh_layout)
    protected RefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;
    private RecyclerViewUserVideoViewProgressListAdapter recyclerViewUserVideoViewProgressListAdapter;

    /**
     * 1-based page sent with each request. It is reset to 1 on visible and refresh events, raised
     * by load-more, and lowered when a request fails.
     */
    private int pageIndex = 1;
    private OnFragmentInteractionListener mListener;
    /**
     * Holds the login dialog from confirmLogin so onDestroy can dismiss it.
     */
    private QMUIDialog qmuiDialog;

    public UserVideoViewProgressListFragment() {
        // Required empty public constructor
    }

    public static UserVideoViewProgressListFragment newInstance() {
        UserVideoViewProgressListFragment fragment = new UserVideoViewProgressListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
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
        View view = inflater.inflate(R.layout.fragment_user_video_view_progress_list, container, false);
        ButterKnife.bind(this, view);
        // Views must be bound before initUI, which sets up the RecyclerView and refresh listeners.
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
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reloads on every visible event, so coming back from another screen restarts at page 1,
        // as a refresh does.
        if (SessionUtils.isLogin(getActivity())) {
            pageIndex = 1;
            refreshLayout.setNoMoreData(false);
            loadData();
        } else {
            qmuiEmptyView.hide();
            qmuiDialog = confirmLogin();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels list requests still in flight. loadData tags each one with this fragment.
        OkGo.getInstance().cancelTag(this);
        if (qmuiDialog != null) {
            qmuiDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void initUI() {
        setLeftBackButtonEnable(true);
        super.initUI();
        // The adapter is created once, before any load, so every success callback has a list to
        // fill.
        recyclerViewUserVideoViewProgressListAdapter = new RecyclerViewUserVideoViewProgressListAdapter(getContext());
        recyclerViewUserVideoViewProgressListAdapter.setOnItemClickListener(new RecyclerViewUserVideoViewProgressListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                VideoModel videoModel = recyclerViewUserVideoViewProgressListAdapter.getItem(index);
                // Opens the detail screen by the tapped video's id.
                UserVideoViewProgressListFragment.this.start(VideoDetailFragment.newInstance(videoModel.getId()));
            }

            @Override
            public boolean onItemLongClick(View view, int index) {
                return false;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(recyclerViewUserVideoViewProgressListAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                // Clears a previous no-more-data state so load-more works again after the list
                // restarts at page 1.
                refreshLayout.setNoMoreData(false);
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request; a failed request steps it back, so the next
                // load-more asks for that page again.
                pageIndex++;
                loadData();
            }
        });
    }

    private void loadData() {
        if (checkLogin(true)) {
            UserModel user = SessionUtils.getUser(getActivity());
            Map<String, Object> map = new LinkedHashMap();
            // The request body carries the user's token, the current page and the configured page
            // size.
            map.put("usertoken", user.getUsertoken());
            map.put("pageIndex", pageIndex);
            map.put("pageSize", ApplicationConstant.LIST_VIEW_PAGE_SIZE_VIDEO);
            PostRequest<BaseResponse<VideoListModel>> postRequest = OkGo.<BaseResponse<VideoListModel>>post(ApiConstant.USER_VIDEO_LIST)
                    .tag(this)
                    .upJson(new JSONObject(map));
            postRequest.execute(new JsonCallback<BaseResponse<VideoListModel>>() {
                @Override
                public void onStart(Request<BaseResponse<VideoListModel>, ? extends Request> request) {
                    Log.d("home-index-start", "start");
                }

                @Override
                public void onSuccess(Response<BaseResponse<VideoListModel>> response) {
                    Log.d("home-index-success", "success");
                    BaseResponse<VideoListModel> body = response.body();
                    VideoListModel data = body.getData();
                    // The response status picks one of three branches: a list, a not-logged-in
                    // reply, or any other status, which is shown as a toast.
                    if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(body.getStatus()))) {
                        Integer total = data.getTotal();
                        // A total of zero empties the list, ends the refresh spinner and shows the
                        // empty view.
                        if (total == 0) {
                            recyclerViewUserVideoViewProgressListAdapter.setItem(data.getList());
                            refreshLayout.finishRefresh(true);
                            // Arguments are no delay, success and no more data, so the footer
                            // stops offering load-more.
                            refreshLayout.finishLoadMore(0, true, true);
                            showEmptyView();
                        } else {
                            // Page 1 replaces the list and ends the refresh spinner. Later pages
                            // are appended to what is already there.
                            if (pageIndex == 1) {
                                recyclerViewUserVideoViewProgressListAdapter.setItem(data.getList());
                                refreshLayout.finishRefresh(true);
                            } else {
                                recyclerViewUserVideoViewProgressListAdapter.addItem(data.getList());
                            }
                            recyclerView.setFocusable(false);
                            // Load-more ends for good once the item count equals total. For
                            // example, with total 25 and a page size of 10, pages 1 to 3 bring the
                            // count to 25 and the third response sets no-more-data.
                            refreshLayout.finishLoadMore(0, true, total == recyclerViewUserVideoViewProgressListAdapter.getCount());
                            qmuiEmptyView.hide();
                        }
                    } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(body.getStatus()))) {
                        // Both spinners end as failed before the login screen opens, so neither
                        // keeps spinning behind it.
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        startLoginFragment();
                    } else {
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        // StringUtils.join treats a null element as empty, so a null message
                        // toasts as an empty string rather than the word null.
                        toast(StringUtils.join(body.getMessage(), ""), 3000L);
                    }
                }

                @Override
                public void onError(Response<BaseResponse<VideoListModel>> response) {
                    final String message = NetworkUtils.exceptionMessage(response.getException());
                    // Steps back the page that load-more advanced, so the next load-more asks for
                    // the same page. Page 1 is never lowered.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    refreshLayout.finishRefresh(false);
                    refreshLayout.finishLoadMore(false);
                    // If the empty view is still in its loading state, the list never loaded, so a
                    // retry view replaces it. Tapping it shows loading again and repeats the
                    // request. Otherwise the list stays on screen and the error is only toasted.
                    if (qmuiEmptyView.isLoading()) {
                        showEmptyView(false, "点击重试", message, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                qmuiEmptyView.setLoadingShowing(true);
                                loadData();
                            }
                        });
                    } else {
                        toast(message, 3000L);
                    }
                }

                @Override
                public void onFinish() {
                    Log.d("home-index-finish", "finish");
                }
            });
        }
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public String getTitle() {
        return "视频记录";
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
