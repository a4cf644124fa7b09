/*
 * Loads the signed-in user's point records from ApiConstant.USER_POINT_LIST page by page into a
 * RecyclerView under a pull-to-refresh layout titled 积分明细. Visibility, pull-down and pull-up each
 * set pageIndex and then call loadData. Its response handler either replaces or appends rows and
 * updates the footer's no-more-data flag. On any failure path, finishLoadFailed restores pageIndex
 * and stops the indicators. onDestroy cancels requests tagged with the fragment and dismisses a
 * pending login prompt.
 */
package com.zennorio.csavs.fragment.user;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;
import com.zennorio.csavs.adapter.RecyclerViewPointListAdapter;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.constant.ApplicationConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.model.PointListModel;
import com.zennorio.csavs.model.UserModel;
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

public class UserPointFragment extends BaseFragment {
    /**
     * Filled by the view binding in onCreateView, so nothing that touches the list may run before
     * that.
     */
    @BindView(R.id.refresh_layout)
    protected RefreshLayout refreshLayout;

    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;

    /**
     * Login prompt from confirmLogin when the screen opens without a session; it is kept only so
     * onDestroy can dismiss it.
     */
    private QMUIDialog qmuiDialog;

    /**
     * 1-based page number. Refresh resets it to 1, which makes the adapter replace its items.
     * Load-more increments it before the request, and a failure undoes the increment.
     */
    private int pageIndex = 1;

    private RecyclerViewPointListAdapter recyclerViewPointListAdapter;

    private OnFragmentInteractionListener mListener;

    public UserPointFragment() {
        // Required empty public constructor
    }

    /**
     * Creates the fragment with an empty argument Bundle, since the point list needs no input.
     */
    public static UserPointFragment newInstance() {
        UserPointFragment fragment = new UserPointFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is discarded, because no arguments are expected.
        getArguments();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_user_point, container, false);
        // Must precede initUI, which uses the bound refresh layout and recycler view.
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
    public void onSupportVisible() {
        super.onSupportVisible();
        // 当前用户是否登录
        if (SessionUtils.isLogin(getActivity())) {
            // Every time the screen becomes visible with a session it reloads from the first page
            // and re-enables load-more, so the points shown are refreshed after returning from
            // another screen.
            pageIndex = 1;
            refreshLayout.setNoMoreData(false);
            this.loadData();
        } else {
            // With no session the loading indicator is hidden and a login confirmation is shown
            // instead of issuing a request.
            qmuiEmptyView.hide();
            qmuiDialog = this.confirmLogin();
        }
    }

    @Override
    public void onDestroy() {
        // [okgo暂停]
        OkGo.getInstance().cancelTag(this);
        if (qmuiDialog != null) {
            qmuiDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public String getTitle() {
        return "积分明细";
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    protected void initUI() {
        this.setLeftBackButtonEnable(true);
        super.initUI();

        recyclerViewPointListAdapter = new RecyclerViewPointListAdapter(this.getContext());
        // Point rows have no tap action; the long-press handler returns false so the press is not
        // consumed.
        recyclerViewPointListAdapter.setOnItemClickListener(new RecyclerViewPointListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(recyclerViewPointListAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Back to the first page; clearing no-more-data lets load-more resume if a
                // previous load had marked the end of the list.
                pageIndex = 1;
                layout.setNoMoreData(false);
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // The increment happens before loadData reads pageIndex, so the request asks for
                // the next page.
                pageIndex++;
                loadData();
            }
        });
    }

    /**
     * Runs only when checkLogin(true) returns true, and posts usertoken, pageIndex and the
     * point-list page size as JSON.
     */
    private void loadData() {
        if (this.checkLogin(true)) {
            UserModel userModel = SessionUtils.getUser(getActivity());

            Map<String, Object> param = new LinkedHashMap<String, Object>();
            param.put("usertoken", userModel.getUsertoken());
            param.put("pageIndex", pageIndex);
            param.put("pageSize", ApplicationConstant.LIST_VIEW_PAGE_SIZE_POINT);

            // Tagged with the fragment so that the cancelTag call in onDestroy reaches it.
            PostRequest<BaseResponse<PointListModel>> request = OkGo.<BaseResponse<PointListModel>>post(ApiConstant.USER_POINT_LIST).tag(this);
            request.upJson(new JSONObject(param));
            request.execute(new JsonCallback<BaseResponse<PointListModel>>() {
                @Override
                public void onStart(Request<BaseResponse<PointListModel>, ? extends Request> request) {
                    Log.d("home-index-start", "start");
                }

                @Override
                public void onSuccess(Response<BaseResponse<PointListModel>> response) {
                    Log.d("home-index-success", "success");
                    BaseResponse<PointListModel> baseResponse = response.body();
                    PointListModel pointListModel = baseResponse.getData();
                    // getElement turns the numeric status into an enumeration value: _正常 renders
                    // data, _未登录 goes to login, and everything else is handled as an error.
                    if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                        Integer total = pointListModel.getTotal();
                        // 当总记录数等于 0
                        if (total == 0) {
                            showEmptyView();
                            refreshLayout.finishRefresh(true);
                        } else {
                            // The first page overwrites the adapter and ends the pull-down
                            // animation, while later pages extend the existing rows.
                            if (pageIndex == 1) {
                                recyclerViewPointListAdapter.setItem(pointListModel.getList());
                                refreshLayout.finishRefresh(true);
                            } else {
                                recyclerViewPointListAdapter.addItem(pointListModel.getList());
                            }
                            recyclerView.setFocusable(false);
                            // The third argument compares the server total with the adapter's
                            // getCount(). For example, with total 15 and 15 rows held, the footer
                            // is finished with no more data; with 10 of 15 held, load-more stays
                            // active.
                            refreshLayout.finishLoadMore(0, true, total == recyclerViewPointListAdapter.getCount());
                            qmuiEmptyView.hide();
                        }
                    } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                        // The page is rolled back and both indicators are stopped before leaving
                        // for login, so a later attempt repeats the same page.
                        finishLoadFailed();
                        startLoginFragment();
                    } else {
                        finishLoadFailed();
                        // The server message is joined with "" so that a null message shows as
                        // empty text instead of "null".
                        toast(StringUtils.join(baseResponse.getMessage(), ""), 3000);
                    }
                }

                @Override
                public void onError(Response<BaseResponse<PointListModel>> response) {
                    String exceptionMessage = NetworkUtils.exceptionMessage(response.getException());
                    finishLoadFailed();
                    // 当加载中
                    if (qmuiEmptyView.isLoading()) {
                        showEmptyView(false, "点击重试", exceptionMessage, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Showing the loading state again before calling loadData means a
                                // repeated failure returns to the retry prompt rather than a
                                // toast.
                                qmuiEmptyView.setLoadingShowing(true);
                                loadData();
                            }
                        });
                    } else {
                        toast(exceptionMessage, 3000);
                    }
                }

                @Override
                public void onFinish() {
                    Log.d("home-index-finish", "finish");
                }
            });
        }
    }

    /**
     * Only pages after the first are rolled back, so for example 4 becomes 3 while 1 stays 1. Both
     * refresh and load-more are then ended as failed.
     */
    private void finishLoadFailed() {
        if (pageIndex > 1) {
            pageIndex--;
        }
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
