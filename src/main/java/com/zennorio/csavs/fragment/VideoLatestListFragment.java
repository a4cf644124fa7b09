/*
 * Shows the newest videos in a pull-to-refresh list and opens a video's detail screen when an
 * entry is tapped. onCreateView binds the views, runs initUI and returns the view wrapped for
 * swipe-back. The first fetch waits for onEnterAnimationEnd, and every pull-to-refresh calls the
 * same loadData. The request is tagged with this fragment so onDestroy can cancel it. A normal
 * response replaces the list contents, a not-logged-in status closes this screen and opens login,
 * and other statuses or network errors end the refresh as failed with a toast or a retry view.
 */
package com.zennorio.csavs.fragment;

import android.content.Context;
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
import com.zennorio.csavs.adapter.ListViewVideoAdapter;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.model.VideoModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;
import org.json.JSONObject;

public class VideoLatestListFragment extends BaseFragment {

    @BindView(R.id.refresh_layout)
    protected RefreshLayout refreshLayout;

    @BindView(R.id.list_view)
    protected ListView listView;

    private ListViewVideoAdapter listViewVideoAdapter;

    public static VideoLatestListFragment newInstance() {
        VideoLatestListFragment fragment = new VideoLatestListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_latest_list, container, false);
        ButterKnife.bind(this, view);
        initUI();
        // Returns the swipe-back wrapper around the inflated view rather than the inflated view
        // itself.
        return attachToSwipeBack(view);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        // The first fetch runs only after the enter animation has finished, not when the view is
        // created.
        loadData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    protected void initUI() {
        setLeftBackButtonEnable(true);
        super.initUI();
        listViewVideoAdapter = new ListViewVideoAdapter(getContext(), R.layout.list_view_item_video, new ArrayList<VideoModel>());
        listView.setAdapter(listViewVideoAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets the no-more-data state that a successful load sets, so loading more is
                // not left blocked after a refresh.
                refreshLayout.setNoMoreData(false);
                loadData();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VideoModel videoModel = listViewVideoAdapter.getItem(i);
                // Pushes the detail screen for the tapped video's id from this fragment.
                start(VideoDetailFragment.newInstance(videoModel.getId()));
            }
        });
    }

    private void loadData() {
        // No parameters are added, so the posted body is an empty JSON object.
        Map<String, Object> params = new LinkedHashMap<>();
        OkGo.<BaseResponse<List<VideoModel>>>post(ApiConstant.VIDEO_LATEST_LIST_NEW) //
                .tag(this) //
                .upJson(new JSONObject(params))
                .execute(new JsonCallback<BaseResponse<List<VideoModel>>>() {
                    @Override
                    public void onStart(Request<BaseResponse<List<VideoModel>>, ? extends Request> request) {
                        Log.d("home-index-start", "start");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<List<VideoModel>>> response) {
                        Log.d("home-index-success", "success");
                        BaseResponse<List<VideoModel>> baseResponse = response.body();
                        if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                            List<VideoModel> videoModelList = baseResponse.getData();
                            // Clearing before adding makes each successful load, including a
                            // refresh, replace the rows instead of appending duplicates.
                            listViewVideoAdapter.clear();
                            // An empty list shows the empty view and still finishes the refresh,
                            // so a pull-to-refresh that returns nothing stops its indicator.
                            if (videoModelList.isEmpty()) {
                                showEmptyView();
                                refreshLayout.finishRefresh(true);
                            } else {
                                listViewVideoAdapter.addAll(videoModelList);
                                ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
                                // The height is the per-item dimension times the row count; for
                                // example, 20 videos at 100 px each give 2000 px, enough to lay
                                // out every row at once.
                                layoutParams.height = (getResources().getDimensionPixelSize(R.dimen.list_view_item_news_height)) * listViewVideoAdapter.getCount();
                                listView.setLayoutParams(layoutParams);
                                listView.setFocusable(false);
                                refreshLayout.finishRefresh(true);
                                // Ends load-more with no delay, as a success, and with no more
                                // data, so paging stays off until the next refresh resets it.
                                refreshLayout.finishLoadMore(0, true, true);
                                qmuiEmptyView.hide();
                            }
                        } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                            // This screen is popped first, then the login screen is started in its
                            // place.
                            pop();
                            startLoginFragment();
                        } else {
                            // The server's message is passed through StringUtils.join with an
                            // empty separator to build the toast text, and the refresh is marked
                            // as failed.
                            toast(StringUtils.join(baseResponse.getMessage(), ""), 3000);
                            refreshLayout.finishRefresh(false);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<List<VideoModel>>> response) {
                        String errorMessage = NetworkUtils.exceptionMessage(response.getException());
                        // A visible spinner marks a failed first load, which gets the retry view;
                        // after that, a failure only toasts and ends the refresh as failed,
                        // keeping the rows already shown.
                        if (qmuiEmptyView.isLoading()) {
                            showEmptyView(false, "点击重试", errorMessage, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Turning the spinner back on before reloading makes a
                                    // repeated failure show the retry view again instead of a
                                    // toast.
                                    qmuiEmptyView.setLoadingShowing(true);
                                    loadData();
                                }
                            });
                        } else {
                            toast(errorMessage, 3000);
                            refreshLayout.finishRefresh(false);
                        }
                    }

                    @Override
                    public void onFinish() {

                        Log.d("home-index-finish", "finish");

                    }
                });
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public String getTitle() {
        return "最新视频";
    }
}
