/*
 * Fetches the signed-in user's point-shop exchange orders from ApiConstant.SHOPPING_ORDER one page
 * at a time and shows them in a RecyclerView inside a pull-to-refresh layout. Becoming visible,
 * pulling down and pulling up all lead to loadData, which posts the token, pageIndex and page
 * size. Its callback either replaces or appends rows depending on pageIndex, then sets the
 * footer's no-more-data state. pageIndex is the one piece of state shared by the listeners, the
 * callback and finishLoadFailed. Requests carry the fragment as their tag so onDestroy can cancel
 * them.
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
import com.zennorio.csavs.adapter.RecyclerViewPointShopOrderListAdapter;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.constant.ApplicationConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.model.PointShoppingOrderListModel;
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;
import org.json.JSONObject;

/**
 * Paged list of the current user's point-shop exchange orders, titled "兑换记录". Data loads each time
 * the fragment becomes visible, so returning to it reloads from the first page.
 */
public class UserPointExchangeListFragment extends BaseFragment {
    /**
     * Both views are assigned by the view binding inside onCreateView, so initUI and every load
     * callback depend on onCreateView having run first.
     */
    @BindView(R.id.refresh_layout)
    protected RefreshLayout refreshLayout;

    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;

    /**
     * Holds the login prompt from confirmLogin when the fragment becomes visible without a
     * session, so onDestroy can dismiss it; each visit while logged out replaces the reference.
     */
    private QMUIDialog qmuiDialog;

    /**
     * 1-based page number sent as pageIndex; the value 1 makes a successful response replace the
     * rows, and any larger value appends them.
     */
    private int pageIndex = 1;

    private RecyclerViewPointShopOrderListAdapter recyclerViewPointShopOrderListAdapter;

    /**
     * onDetach clears this, and onButtonPressed only calls it when it is non-null.
     */
    private OnFragmentInteractionListener mListener;

    public UserPointExchangeListFragment() {
        // Required empty public constructor
    }

    /**
     * Attaches an empty Bundle, so getArguments() is non-null but carries no values.
     */
    public static UserPointExchangeListFragment newInstance() {
        UserPointExchangeListFragment fragment = new UserPointExchangeListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned Bundle is not read, because this screen takes no arguments.
        getArguments();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_user_point_exchange_list, container, false);
        // Binding has to happen before initUI, which dereferences refreshLayout and recyclerView.
        ButterKnife.bind(this, view);
        initUI();
        // The fragment's view is the result of attachToSwipeBack for the inflated layout, not the
        // layout itself.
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
            // Resetting to page 1 and clearing no-more-data makes this reload replace the list and
            // turns load-more back on, even if an earlier visit had reached the last page.
            pageIndex = 1;
            refreshLayout.setNoMoreData(false);
            this.loadData();
        } else {
            // Nothing is requested while logged out, so the loading indicator is hidden before the
            // login prompt is shown.
            qmuiEmptyView.hide();
            qmuiDialog = this.confirmLogin();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels any request that loadData tagged with this fragment, then dismisses a login
        // prompt that is still open so it does not outlive the screen.
        OkGo.getInstance().cancelTag(this);
        if (qmuiDialog != null) {
            qmuiDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public String getTitle() {
        return "兑换记录";
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    protected void initUI() {
        this.setLeftBackButtonEnable(true);
        super.initUI();

        recyclerViewPointShopOrderListAdapter = new RecyclerViewPointShopOrderListAdapter(this.getContext());
        // Rows react to neither tap; returning false from onItemLongClick reports the long press
        // as not handled.
        recyclerViewPointShopOrderListAdapter.setOnItemClickListener(new RecyclerViewPointShopOrderListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(recyclerViewPointShopOrderListAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // A pull-down starts again from page 1 and clears the no-more-data flag, so
                // load-more works again after the list had been exhausted.
                pageIndex = 1;
                layout.setNoMoreData(false);
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // pageIndex is incremented before the request and is rolled back on failure,
                // so a failed load-more asks for the same page on the next attempt.
                pageIndex++;
                loadData();
            }
        });
    }

    /**
     * Sends a request only when checkLogin(true) returns true; otherwise this method sends nothing
     * and does not touch either indicator itself.
     */
    private void loadData() {
        if (this.checkLogin(true)) {
            UserModel userModel = SessionUtils.getUser(getActivity());

            Map<String, Object> param = new LinkedHashMap<String, Object>();
            param.put("usertoken", userModel.getUsertoken());
            param.put("pageIndex", pageIndex);
            param.put("pageSize", ApplicationConstant.LIST_VIEW_PAGE_SIZE_POINT_SHOP_ORDER);

            // The tag links the request to this fragment, which is what onDestroy cancels by.
            PostRequest<BaseResponse<PointShoppingOrderListModel>> request = OkGo.<BaseResponse<PointShoppingOrderListModel>>post(ApiConstant.SHOPPING_ORDER).tag(this);
            request.upJson(new JSONObject(param));
            request.execute(new JsonCallback<BaseResponse<PointShoppingOrderListModel>>() {
                @Override
                public void onStart(Request<BaseResponse<PointShoppingOrderListModel>, ? extends Request> request) {
                    Log.d("home-index-start", "start");
                }

                @Override
                public void onSuccess(Response<BaseResponse<PointShoppingOrderListModel>> response) {
                    Log.d("home-index-success", "success");
                    BaseResponse<PointShoppingOrderListModel> baseResponse = response.body();
                    PointShoppingOrderListModel pointListModel = baseResponse.getData();
                    // The raw status is mapped through getElement: _正常 fills the list, _未登录 opens
                    // login, and any other status is treated as a failure.
                    if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                        Integer total = pointListModel.getTotal();
                        // 当总记录数等于 0
                        if (total == 0) {
                            recyclerViewPointShopOrderListAdapter.setItem(new ArrayList<>());
                            refreshLayout.finishRefresh(true);
                            showEmptyView();
                        } else {
                            // Page 1 replaces the rows and ends the pull-down indicator, while
                            // later pages add to what earlier pages loaded.
                            if (pageIndex == 1) {
                                recyclerViewPointShopOrderListAdapter.setItem(pointListModel.getList());
                                refreshLayout.finishRefresh(true);
                            } else {
                                recyclerViewPointShopOrderListAdapter.addItem(pointListModel.getList());
                            }
                            recyclerView.setFocusable(false);
                            // Ends the load-more footer and marks no more data once the adapter
                            // holds every record. For example, with total 23 and getItemCount() at
                            // 20, load-more stays available; when the next page brings the count
                            // to 23 it stops. This also runs after page 1, so a first page that
                            // already holds all records disables load-more at once.
                            refreshLayout.finishLoadMore(0, true, total == recyclerViewPointShopOrderListAdapter.getItemCount());
                            qmuiEmptyView.hide();
                        }
                    } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                        startLoginFragment();
                    } else {
                        // Rolls back the page and stops both indicators before showing the
                        // server's message. Joining with "" gives empty text rather than "null"
                        // when the message is null.
                        finishLoadFailed();
                        toast(StringUtils.join(baseResponse.getMessage(), ""), 3000);
                    }
                }

                @Override
                public void onError(Response<BaseResponse<PointShoppingOrderListModel>> response) {
                    finishLoadFailed();
                    String exceptionMessage = NetworkUtils.exceptionMessage(response.getException());
                    // 当加载中
                    if (qmuiEmptyView.isLoading()) {
                        showEmptyView(false, "点击重试", exceptionMessage, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Switching loading back on before retrying means a second failure
                                // lands in this same branch and shows the retry screen again. The
                                // retry uses pageIndex as finishLoadFailed already left it.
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
     * The pageIndex > 1 guard keeps page 1 from ever dropping to 0. A failed refresh stays at 1,
     * while a failed request for page 3 returns pageIndex to 2. Both indicators are then finished
     * with a failed result.
     */
    private void finishLoadFailed() {
        if (pageIndex > 1) {
            pageIndex--;
        }
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }

    /**
     * Callback that onButtonPressed invokes with the Uri it is given.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
