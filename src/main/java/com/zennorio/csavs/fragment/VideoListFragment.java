/*
 * Pages through the videos of one video level; the level's id and names come as arguments from
 * newInstance and are read back in onCreate. The first load starts when the enter animation ends.
 * Pull-to-refresh resets to page 1 and load-more advances pageIndex, and both call loadData, which
 * posts the user token, level id, page index and page size. The success callback replaces rows on
 * page 1 or appends them on later pages, then settles the refresh layout's indicators. Failures go
 * through finishLoadFailed, which rolls the page back. Tapping a row opens that video's detail
 * fragment.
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
import com.zennorio.csavs.adapter.ListViewVideoAdapter;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.constant.ApplicationConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.model.UserModel;
import com.zennorio.csavs.model.VideoListModel;
import com.zennorio.csavs.model.VideoModel;
import com.zennorio.csavs.utils.SessionUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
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

/**
 * Shows the paged list of videos of one video level.
 */
public class VideoListFragment extends BaseFragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    static String PARAM_CATEGORY_ID = "PARAM_CATEGORY_ID";
    static String PARAM_CATEGORY_NAME = "PARAM_CATEGORY_NAME";
    static String PARAM_PARENT_CATEGORY_NAME = "PARAM_PARENT_CATEGORY_NAME";

    /**
     * Stays null when the fragment has no arguments; Bundle.getInt gives 0 when the key is absent.
     */
    private Integer categoryId;
    private String categoryName;
    private String parentCategoryName;
    /**
     * The 1-based page to request. The refresh and load-more listeners and finishLoadFailed change
     * it; loadData and its callback read it.
     */
    private int pageIndex = 1;

    @BindView(R.id.refresh_layout)
    protected RefreshLayout refreshLayout;

    @BindView(R.id.list_view)
    protected ListView listView;

    private ListViewVideoAdapter listViewVideoAdapter;

    public VideoListFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment for the given video level.
     *
     * @return A new instance of fragment VideoListFragment.
     */
    public static VideoListFragment newInstance(Integer categoryId, String categoryName, String parentCategoryName) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_CATEGORY_ID, categoryId);
        args.putString(PARAM_CATEGORY_NAME, categoryName);
        args.putString(PARAM_PARENT_CATEGORY_NAME, parentCategoryName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        if (arguments != null) {
            categoryId = arguments.getInt(PARAM_CATEGORY_ID);
            categoryName = arguments.getString(PARAM_CATEGORY_NAME);
            parentCategoryName = arguments.getString(PARAM_PARENT_CATEGORY_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_video_list, container, false);
        // Binds refreshLayout and listView before initUI uses them.
        ButterKnife.bind(this, view);

        initUI();

        return attachToSwipeBack(view);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        // The first load waits until the enter animation ends; after that, loads come only from
        // the refresh, load-more and retry listeners.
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
        // Cancels the requests that loadData tagged with this fragment.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public String getTitle() {
        // The parent name comes first and the level name second, joined by a dash: "Video" and
        // "Level 1" give "Video-Level 1".
        return String.format("%s-%s", parentCategoryName, categoryName);
    }

    @Override
    protected void initUI() {
        setLeftBackButtonEnable(true);
        super.initUI();

        listViewVideoAdapter = new ListViewVideoAdapter(getContext(), R.layout.list_view_item_video, new ArrayList<>());
        listView.setAdapter(listViewVideoAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;

                // Clears a no-more-data state left by an earlier last page, so load-more works
                // again after a refresh.
                refreshLayout.setNoMoreData(false);

                loadData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page index moves forward before the request and is rolled back if it
                // fails, so the next load-more asks for that page again.
                pageIndex++;

                loadData();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                VideoModel videoModel = (VideoModel) listViewVideoAdapter.getItem(position);

                // Opens the detail fragment with the tapped video's id; there is no login check on
                // this click.
                start(VideoDetailFragment.newInstance(videoModel.getId()));
            }
        });
    }

    private void loadData() {
        // 检查是否登录
        if (!checkLogin(true)) {
            // When the login check fails, loadData returns before building or sending any request.
            return;
        }

        UserModel userModel = SessionUtils.getUser(getActivity());

        Map jsonMap = new LinkedHashMap();

        // usertoken is sent only when a session user exists.
        if (userModel != null) {
            jsonMap.put("usertoken", userModel.getUsertoken());
        }

        jsonMap.put("videoLevelId", categoryId);
        jsonMap.put("pageIndex", pageIndex);
        // The fixed page size, together with pageIndex, selects which slice of the level's videos
        // comes back.
        jsonMap.put("pageSize", ApplicationConstant.LIST_VIEW_PAGE_SIZE_VIDEO);

        // Tagged with this fragment so that onDestroy can cancel it.
        PostRequest postRequest = OkGo.<BaseResponse<VideoListModel>>post(ApiConstant.VIDEO_LIST_NEW_V4).tag(this);
        postRequest.<BaseResponse<VideoListModel>>upJson(new JSONObject(jsonMap)).execute(new JsonCallback<BaseResponse<VideoListModel>>() {
            @Override
            public void onStart(Request<BaseResponse<VideoListModel>, ? extends Request> request) {
                Log.d("home-index-start", "start");
            }

            @Override
            public void onSuccess(Response<BaseResponse<VideoListModel>> response) {
                Log.d("home-index-success", "success");

                BaseResponse<VideoListModel> baseResponse = response.body();

                VideoListModel videoListModel = baseResponse.getData();

                if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                    // total counts every video of the level, not just this page; it drives both
                    // the empty case and the no-more-data check below.
                    Integer total = videoListModel.getTotal();

                    // A total of zero clears the list, finishes the refresh indicators and shows
                    // the empty view.
                    if (total == 0) {
                        listViewVideoAdapter.clear();
                        refreshLayout.finishRefresh(true);
                        refreshLayout.finishLoadMore(0, true, true);
                        showEmptyView();

                        return;
                    }

                    // Page 1, as after a pull-to-refresh, replaces the rows; higher pages append
                    // to them.
                    if (pageIndex == 1) {
                        // 清空列表
                        listViewVideoAdapter.clear();
                    }

                    List<VideoModel> videoModelList = videoListModel.getList();

                    // 加入适配器
                    listViewVideoAdapter.addAll(videoModelList);

                    // The height is the item height times all rows held: 15 rows at 100 px give
                    // 1500 px.
                    ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
                    layoutParams.height = getResources().getDimensionPixelSize(R.dimen.list_view_item_news_height) * listViewVideoAdapter.getCount();
                    listView.setLayoutParams(layoutParams);
                    listView.setFocusable(false);

                    // Only page 1, the page a refresh asks for, finishes the refresh indicator.
                    if (pageIndex == 1) {
                        refreshLayout.finishRefresh(true);
                    }

                    // Marks no more data once the adapter holds all total rows. With total 25 and
                    // pages of 10, page 3 brings the count to 25, and load-more stops there.
                    refreshLayout.finishLoadMore(0, true, total == listViewVideoAdapter.getCount());

                    qmuiEmptyView.hide();
                } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                    // Rolls the page back and stops both indicators before this screen is popped.
                    finishLoadFailed();

                    // 退出当前界面
                    pop();

                    // 跳转到登录界面
                    startLoginFragment();
                } else {
                    // For any other status the page is rolled back, and the server's message is
                    // shown.
                    finishLoadFailed();

                    // 显示toast
                    toast(StringUtils.join(baseResponse.getMessage(), ""), 3000L);
                }
            }

            @Override
            public void onError(Response<BaseResponse<VideoListModel>> response) {
                String message = NetworkUtils.exceptionMessage(response.getException());

                // Rolled back before choosing between the retry view and a toast, so the next
                // load-more asks for the same page again.
                finishLoadFailed();

                // 显示空视图
                if (qmuiEmptyView.isLoading()) {
                    showEmptyView(false, "点击重试", message, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Goes back to loading first, so a further failure shows the retry
                            // view again instead of a toast.
                            qmuiEmptyView.setLoadingShowing(true);

                            loadData();
                        }
                    });
                } else {
                    // 显示toast
                    toast(message, 3000L);
                }
            }

            @Override
            public void onFinish() {
                Log.d("home-index-finish", "finish");
            }
        });

    }

    private void finishLoadFailed() {
        // pageIndex never goes below 1: a failed page-1 load leaves it at 1, and a failed load of
        // page 3 returns it to 2.
        if (pageIndex > 1) {
            pageIndex--;
        }
        // Both indicators are finished as failed, whichever of refresh or load-more was running.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }

    /**
     * Implemented by a hosting activity that wants to receive interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public String getSubTitle() {
        return null;
    }
}
