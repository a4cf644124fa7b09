/*
 * Shows the signed-in user's video records as a paged list with pull-to-refresh and load-more, and
 * opens the detail page for a tapped entry. Each time the fragment becomes visible, it reloads
 * from page 1 if a session exists or shows a login prompt otherwise. loadData posts the user
 * token, pageIndex and page size as JSON. Its callback replaces the adapter's list on page 1,
 * appends on later pages, and tells the refresh layout whether every entry is loaded. pageIndex is
 * shared state changed by refresh, load-more, visibility and the error handler. Requests are
 * tagged with the fragment so they can be cancelled on destroy.
 */
package com.zennorio.csavs.fragment.user;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;
import com.zennorio.csavs.adapter.RecyclerViewVideoListAdapter;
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

public class UserVideoListFragment extends BaseFragment {
    @BindView(R.id.refresh_layout)
    protected RefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;
    private OnFragmentInteractionListener mListener;
    private QMUIDialog qmuiDialog;
    private RecyclerViewVideoListAdapter recyclerViewVideoListAdapter;
    /**
     * One-based number of the page most recently requested. Visibility and refresh reset it to 1,
     * load-more raises it, and a failed later page lowers it.
     */
    private int pageIndex = 1;

    public UserVideoListFragment() {
    }

    public static UserVideoListFragment newInstance() {
        UserVideoListFragment fragment = new UserVideoListFragment();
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
        View view = inflater.inflate(R.layout.fragment_user_video_list, container, false);
        // Binding must happen before initUI, which uses refreshLayout and recyclerView straight
        // away.
        ButterKnife.bind(this, view);

        initUI();

        // The caller gets the view wrapped by attachToSwipeBack rather than the raw inflated
        // layout.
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
        // A fresh load on every visibility change keeps the list current after returning from
        // other pages. setNoMoreData(false) re-enables load-more in case an earlier complete load
        // switched it off.
        if (SessionUtils.isLogin(getActivity())) {
            pageIndex = 1;
            refreshLayout.setNoMoreData(false);
            loadData();
        } else {
            qmuiEmptyView.hide();
            // The dialog is kept in a field so onDestroy can dismiss it.
            qmuiDialog = confirmLogin();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling every request tagged with this fragment stops callbacks from reaching views
        // after destruction. The login dialog is dismissed so it does not outlive the fragment.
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

        recyclerViewVideoListAdapter = new RecyclerViewVideoListAdapter(getContext());
        recyclerViewVideoListAdapter.setOnItemClickListener(new RecyclerViewVideoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is the row's layout position, which indexes the adapter's own list.
                VideoModel videoModel = recyclerViewVideoListAdapter.getItem(position);
                start(VideoDetailFragment.newInstance(videoModel.getId()));
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(recyclerViewVideoListAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Performs the same reset as onSupportVisible, so a pull always starts again from
                // the first page.
                pageIndex = 1;
                refreshlayout.setNoMoreData(false);
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request is sent. A failed request steps
                // pageIndex back, so the next load-more asks for the same page again.
                pageIndex++;
                loadData();
            }
        });
    }

    private void loadData() {
        // Nothing is sent unless checkLogin(true) passes, so no request goes out without a
        // session.
        if (checkLogin(true)) {
            UserModel userModel = SessionUtils.getUser(getActivity());
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("usertoken", userModel.getUsertoken());
            map.put("pageIndex", pageIndex);
            map.put("pageSize", ApplicationConstant.LIST_VIEW_PAGE_SIZE_VIDEO);
            // Tagging the request with this fragment is what lets onDestroy cancel it.
            OkGo.<BaseResponse<VideoListModel>>post(ApiConstant.USER_VIDEO_LIST)
                    .tag(this)
                    .upJson(new JSONObject(map))
                    .execute(new JsonCallback<BaseResponse<VideoListModel>>() {
                        @Override
                        public void onStart(Request<BaseResponse<VideoListModel>, ? extends Request> request) {
                            Log.d("home-index-start", "start");
                        }

                        @Override
                        public void onSuccess(Response<BaseResponse<VideoListModel>> response) {
                            Log.d("home-index-success", "success");
                            BaseResponse<VideoListModel> model = response.body();
                            VideoListModel videoListModelList = model.getData();
                            ResponseStatusEnumeration responseStatusEnumeration = ResponseStatusEnumeration.getElement(model.getStatus());
                            // The response status chooses one of three paths: normal, not logged
                            // in, or anything else.
                            if (ResponseStatusEnumeration._正常.equals(responseStatusEnumeration)) {
                                Integer total = videoListModelList.getTotal();
                                // A zero total ends the refresh and shows the empty view. The
                                // adapter's list is left as it was.
                                if (total == 0) {
                                    refreshLayout.finishRefresh(true);
                                    showEmptyView();
                                } else {
                                    // Page 1 replaces the list and ends the refresh; later pages
                                    // only append.
                                    if (pageIndex == 1) {
                                        recyclerViewVideoListAdapter.setItem(videoListModelList.getList());
                                        refreshLayout.finishRefresh(true);
                                    } else {
                                        recyclerViewVideoListAdapter.addItem(videoListModelList.getList());
                                    }
                                    recyclerView.setFocusable(false);
                                    // The last argument marks that no more data is left once the
                                    // adapter holds as many entries as the server's total. For
                                    // example, with a total of 25 and pages of 10, page 3 brings
                                    // the count to 25, and load-more stays off until a refresh
                                    // resets it.
                                    refreshLayout.finishLoadMore(0, true, total == recyclerViewVideoListAdapter.getCount());
                                    qmuiEmptyView.hide();
                                }
                            } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(model.getStatus()))) {
                                refreshLayout.finishRefresh(false);
                                // When the session is not logged in, the refresh is marked failed
                                // and the login page is opened.
                                startLoginFragment();
                            } else {
                                refreshLayout.finishRefresh(false);
                                // Any other status ends the refresh as failed and shows the
                                // server's message.
                                toast(StringUtils.join(model.getMessage(), ""), 3000L);
                            }
                        }

                        @Override
                        public void onError(Response<BaseResponse<VideoListModel>> response) {
                            String error = NetworkUtils.exceptionMessage(response.getException());
                            // pageIndex never drops below 1, so a failed first-page load leaves it
                            // at 1.
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(false);
                            // While the empty view still shows its loading state, it turns into a
                            // retry screen whose click restarts loading and repeats the request
                            // for the current pageIndex. Otherwise the error appears only as a
                            // toast.
                            if (qmuiEmptyView.isLoading()) {
                                showEmptyView(false, "点击重试", error, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        qmuiEmptyView.setLoadingShowing(true);
                                        loadData();
                                    }
                                });
                            } else {
                                toast(error, 3000L);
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
