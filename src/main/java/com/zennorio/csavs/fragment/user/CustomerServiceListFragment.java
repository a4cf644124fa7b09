/*
 * Shows the user's customer-service entries as a paged list with pull-to-refresh and load-more.
 * The shared pageIndex decides what loadData requests: a refresh and each return to the screen
 * reset it to 1, load-more raises it by one, and a request error lowers it again. Page 1 replaces
 * the list and later pages append to it, and load-more stops once the list holds as many items as
 * the server's total. Tapping an entry opens its body URL in a web view, and the top-bar button
 * opens the screen for a new question. A logged-out user gets a login prompt instead of data.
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
import com.zennorio.csavs.adapter.RecyclerViewCustomerServiceListAdapter;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.constant.ApplicationConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.fragment.WebviewFragment;
import com.zennorio.csavs.model.CustomerServiceListModel;
import com.zennorio.csavs.model.CustomerServiceModel;
import com.zennorio.csavs.model.UserModel;
import com.zennorio.csavs.utils.SessionUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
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

public class CustomerServiceListFragment extends BaseFragment {
    /**
     * Set in onAttach only when the host activity implements the interface, and cleared in
     * onDetach.
     */
    private OnFragmentInteractionListener mListener;

    @BindView(R.id.refresh_layout)
    protected RefreshLayout refreshLayout;

    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;

    private RecyclerViewCustomerServiceListAdapter recyclerViewCustomerServiceListAdapter;

    /**
     * Login confirmation dialog, kept so onDestroy can dismiss it.
     */
    private QMUIDialog qmuiDialog;//对话框。
    private QMUITipDialog qmuiTipDialog;//提示
    /**
     * Page number sent to the server, starting at 1.
     */
    private int pageIndex = 1;


    public CustomerServiceListFragment() {
        // Required empty public constructor
    }


    public static CustomerServiceListFragment newInstance() {
        CustomerServiceListFragment fragment = new CustomerServiceListFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_service_list, container, false);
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

        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs each time the fragment becomes visible, so returning from the question screen
        // reloads from page 1 and clears the no-more-data state.
        if (SessionUtils.isLogin(getActivity())) {
            pageIndex = 1;
            refreshLayout.setNoMoreData(false);
            loadData();
        } else {
            // When logged out, no request is made; the empty view is hidden and a login dialog is
            // shown.
            qmuiEmptyView.hide();
            qmuiDialog = confirmLogin();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the list request, which loadData tags with this fragment.
        OkGo.getInstance().cancelTag(this);
        if (qmuiDialog != null) {
            qmuiDialog.dismiss();
        }
        if (qmuiTipDialog != null) {
            qmuiTipDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void initUI() {
        setLeftBackButtonEnable(true);
        super.initUI();

        recyclerViewCustomerServiceListAdapter = new RecyclerViewCustomerServiceListAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(recyclerViewCustomerServiceListAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                // Reset so load-more works again after an earlier page marked the list complete.
                refreshLayout.setNoMoreData(false);
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request is made; onError lowers it if that page fails.
                pageIndex++;
                loadData();
            }
        });
        recyclerViewCustomerServiceListAdapter.setOnItemClickListener(new RecyclerViewCustomerServiceListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CustomerServiceModel customerServiceModel = recyclerViewCustomerServiceListAdapter.getItem(position);
                // Opens the entry's body URL in a web view titled with the entry's title.
                start(WebviewFragment.newInstance(customerServiceModel.getTitle(), customerServiceModel.getBodyUrl()));
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // Returning false leaves the long press unhandled.
                return false;
            }
        });

        topBar.addRightTextButton("询问", 1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard first, and only a user who passes checkLogin(true) reaches
                // the new-question screen.
                hideSoftInput();
                if (checkLogin(true)) {
                    start(CreateCustomerServiceFragment.newInstance());
                }
            }
        });
    }

    /**
     * 装载数据
     */
    private void loadData() {
        // Does nothing unless checkLogin(true) passes. The request asks for page pageIndex, using
        // the page size from ApplicationConstant.
        if (checkLogin(true)) {
            UserModel userModel = SessionUtils.getUser(getActivity());
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("usertoken", userModel.getUsertoken());

            params.put("pageIndex", pageIndex);
            params.put("pageSize", ApplicationConstant.LIST_VIEW_PAGE_SIZE_CUSTOMER_SERVICE);

            PostRequest<BaseResponse<CustomerServiceListModel>> postRequest = (PostRequest) OkGo.post(ApiConstant.USER_CUSTOMER_SERVICE_LIST).tag(this);
            postRequest.upJson(new JSONObject(params)).execute(new JsonCallback<BaseResponse<CustomerServiceListModel>>() {

                @Override
                public void onStart(Request<BaseResponse<CustomerServiceListModel>, ? extends Request> request) {
                    Log.d("home-index-start", "start");
                }

                @Override
                public void onSuccess(Response<BaseResponse<CustomerServiceListModel>> response) {
                    Log.d("home-index-success", "success");
                    BaseResponse<CustomerServiceListModel> baseResponse = response.body();
                    CustomerServiceListModel customerServiceListModel = baseResponse.getData();
                    if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                        Integer total = customerServiceListModel.getTotal();
                        // A total of 0 clears the adapter contents and shows the empty view.
                        if (total == 0) {
                            recyclerViewCustomerServiceListAdapter.clear();
                            refreshLayout.finishRefresh(true);
                            showEmptyView();
                        } else {
                            // Page 1 replaces the list, so a refresh drops the old entries; later
                            // pages append.
                            if (pageIndex == 1) {
                                recyclerViewCustomerServiceListAdapter.clear();
                            }
                            recyclerViewCustomerServiceListAdapter.addAll(customerServiceListModel.getList());
                            if (pageIndex == 1) {
                                refreshLayout.finishRefresh(true);
                            }
                            // The third argument marks no more data once the adapter holds total
                            // items. Example: total 25 with 20 loaded leaves load-more on; when
                            // the next page brings the count to 25, it is turned off.
                            refreshLayout.finishLoadMore(0, true, (total == recyclerViewCustomerServiceListAdapter.getItemCount()));
                            // Hides the empty view once data is shown.
                            qmuiEmptyView.hide();
                        }
                    } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                        startLoginFragment();
                    } else {
                        String alertMessage = StringUtils.join(baseResponse.getMessage(), "");
                        // Ends both refresh and load-more as failed, so neither indicator keeps
                        // spinning.
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        toast(alertMessage, 3000);
                    }
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onError(Response<BaseResponse<CustomerServiceListModel>> response) {
                    String message = NetworkUtils.exceptionMessage(response.getException());
                    // Undoes the increment from onLoadMore, so the next load-more asks for the
                    // same page again. Example: page 3 fails, pageIndex goes back to 2, and the
                    // next load-more requests 3. Page 1 is never lowered.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    refreshLayout.finishRefresh(false);
                    refreshLayout.finishLoadMore(false);
                    // While the empty view is still loading, a retry view replaces it, and its
                    // click restarts loading with the current pageIndex. Otherwise the list stays
                    // as it is and only a message is shown.
                    if (qmuiEmptyView.isLoading()) {
                        showEmptyView(false, "点击重试", message, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                qmuiEmptyView.setLoadingShowing(true);
                                loadData();
                            }
                        });
                    } else {
                        toast(message, 3000);
                    }
                }
            });
        }
    }

    @Override
    public String getTitle() {
        return "人工客服";
    }

    /**
     * 此fragment 禁用getSubTitle
     */
    @Override
    public String getSubTitle() {
        return null;
    }

    /**
     * Implemented by the hosting activity to receive interactions from this fragment.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }
}
