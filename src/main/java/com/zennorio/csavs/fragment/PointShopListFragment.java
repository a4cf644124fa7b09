/*
 * Shows one paged, two-column grid of point-shop products inside a parent PointShopFragment, and
 * picks the list endpoint from the type integer passed to newInstance. Each time the fragment
 * becomes visible, and on pull-to-refresh, pageIndex is reset to 1 before loadData runs; load-more
 * advances it first. loadData posts a JSON body with pageIndex, pageSize and, for the _可用 type
 * only, the session user token. The callback then replaces or appends adapter items and closes the
 * refresh and load-more indicators, flagging no more data once the adapter holds the reported
 * total. Failures go through finishLoadFailed, which rolls pageIndex back so that a retry asks for
 * the same page.
 */
package com.zennorio.csavs.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;
import com.zennorio.csavs.adapter.RecyclerViewPointShopProductListAdapter;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.constant.ApplicationConstant;
import com.zennorio.csavs.decorator.GridDividerItemDecoration;
import com.zennorio.csavs.enmuration.PointShopListTypeEnumeration;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.model.PointShoppingProductListModel;
import com.zennorio.csavs.utils.SessionUtils;
import com.lzy.imagepicker.view.GridSpacingItemDecoration;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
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

/**
 * Use the {@link PointShopListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PointShopListFragment extends BaseFragment {

    /**
     * ButterKnife.bind in onCreateView fills this field and the next one, and unbind sets both to
     * null, so they can be used only while the view exists.
     */
    @BindView(R.id.refresh_layout)
    protected RefreshLayout refreshLayout;

    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;

    /**
     * Created in initUI and shared by the item-click listener and the response callback, it holds
     * every page loaded since the last reset, concatenated in load order.
     */
    private RecyclerViewPointShopProductListAdapter recyclerViewPointShopProductListAdapter;
    /**
     * onButtonPressed forwards only when this is non-null, and onDetach clears it.
     */
    private OnFragmentInteractionListener mListener;
    private String title;

    /**
     * This is the Bundle key under which newInstance stores the list type that onCreate reads
     * back.
     */
    static String PARAM_TYPE = "PARAM_TYPE";
    static String PARAM_TITLE = "PARAM_TITLE";
    /**
     * loadData compares this with PointShopListTypeEnumeration._可用.getIndex(), and it stays 0 when
     * the fragment has no arguments.
     */
    private int type;

    /**
     * This is the 1-based page sent to the server: page 1 replaces the adapter contents and any
     * higher page appends. It is reset by onSupportVisible and refresh, raised by load-more and
     * lowered by finishLoadFailed.
     */
    private int pageIndex = 1;

    public PointShopListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param type list type index.
     * @return A new instance of fragment PointShopListFragment.
     */
    public static PointShopListFragment newInstance(int type) {
        PointShopListFragment fragment = new PointShopListFragment();
        Bundle args = new Bundle();
        // Keeping the type in the arguments Bundle rather than a field lets it survive when
        // Android recreates the fragment through the empty constructor.
        args.putInt(PARAM_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt(PARAM_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_point_shop_list, container, false);
        // Binding must come before initUI, which configures refreshLayout and recyclerView right
        // away.
        ButterKnife.bind(this, view);
        initUI();
        return view;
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

    /**
     * Reloads from the first page each time the fragment becomes visible, so the list is
     * replaced rather than appended to.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        pageIndex = 1;
        // This clears a no-more-data flag left by an earlier load that reached the total, so
        // load-more works again after the reload.
        refreshLayout.setNoMoreData(false);
        loadData();
    }

    @Override
    public void onDestroy() {
        // This cancels any request loadData tagged with this fragment, so no response callback
        // touches the adapter or views after destruction.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    protected void initUI() {
        super.initUI();

        this.topBar.setVisibility(View.GONE);

        recyclerViewPointShopProductListAdapter = new RecyclerViewPointShopProductListAdapter(getContext());
        // The click handler casts the parent fragment to PointShopFragment, so this list must be
        // hosted inside one; the clicked adapter item is handed to PointShopDetailFragment.
        recyclerViewPointShopProductListAdapter.setOnItemClickListener(new RecyclerViewPointShopProductListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ((PointShopFragment)PointShopListFragment.this.getParentFragment()).startBrotherFragment(PointShopDetailFragment.newInstance(recyclerViewPointShopProductListAdapter.getItem(position)));
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // Returning false leaves long clicks unconsumed.
                return false;
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recyclerViewPointShopProductListAdapter);
        // The span count of 2 here and in the next decoration matches the two columns of the
        // layout manager.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 5, false));
        recyclerView.addItemDecoration(new GridDividerItemDecoration(this.getContext(), 2));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                // Same reset as onSupportVisible, so a refresh after the list was exhausted can
                // load more again.
                refreshLayout.setNoMoreData(false);
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request and is rolled back when the request
                // fails.
                pageIndex++;
                loadData();
            }
        });
    }

    private void loadData() {
        // Every type other than _可用 uses this default endpoint and sends no user token.
        String url = ApiConstant.SHOPPING_LIST;
        String usertoken = null;
        if (PointShopListTypeEnumeration._可用.getIndex() == type) {

            // When the user is not logged in, no request is sent; confirmLogin runs and the empty
            // view offers a tap that opens the login screen.
            if (!checkLogin(false)) {
                confirmLogin();
                this.showEmptyView(false, "当前用户未登录", "当前用户长时间未操作，去登录？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startLoginFragment();
                    }
                });
                return;
            }

            usertoken = SessionUtils.getUser(getActivity()).getUsertoken();
            url = ApiConstant.SHOPPING_LIST_USABLE;
        }

        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("pageIndex", pageIndex);
        data.put("pageSize", ApplicationConstant.LIST_VIEW_PAGE_SIZE_POINT_SHOP);

        // The token is added only when non-empty, so the default list never includes it.
        if (StringUtils.isNotEmpty(usertoken)) {
            data.put("usertoken", usertoken);
        }

        // Tagging with the fragment lets onDestroy cancel this request.
        PostRequest postRequest = OkGo.post(url)
                .tag(this);

        postRequest.upJson(new JSONObject(data))
                .execute(new JsonCallback<BaseResponse<PointShoppingProductListModel>>() {
                    @Override
                    public void onStart(Request<BaseResponse<PointShoppingProductListModel>, ? extends Request> request) {
                        Log.d("home-index-start", "start");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<PointShoppingProductListModel>> response) {
                        Log.d("home-index-success", "success");

                        BaseResponse<PointShoppingProductListModel> resource = response.body();
                        PointShoppingProductListModel data = resource.getData();
                        // The status is mapped through ResponseStatusEnumeration.getElement: _正常
                        // fills the list, _未登录 prompts for login, and any other status shows the
                        // server message as a toast.
                        if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(resource.getStatus()))) {

                            Integer total = data.getTotal();
                            // A total of zero clears the adapter, finishes the refresh and
                            // load-more indicators, shows the empty view and returns.
                            if (total == 0) {
                                recyclerViewPointShopProductListAdapter.clear();
                                refreshLayout.finishRefresh(true);
                                refreshLayout.finishLoadMore(true);
                                showEmptyView();
                                return;
                            }

                            // Only the first page clears the adapter, so later pages are added
                            // after what is already shown.
                            if (pageIndex == 1) {
                                recyclerViewPointShopProductListAdapter.clear();
                            }
                            recyclerViewPointShopProductListAdapter.addAll(data.getList());

                            // The refresh indicator is finished only for page 1, since later pages
                            // are started by load-more.
                            if (pageIndex == 1) {
                                refreshLayout.finishRefresh(true);
                            }

                            // No more data is flagged once the item count equals the total. With a
                            // total of 25 and pages adding 10, 10 and 5 items, the count reaches
                            // 25 on page 3 and load-more is closed; at 20 it stays open.
                            refreshLayout.finishLoadMore(0, true, total == recyclerViewPointShopProductListAdapter.getItemCount());

                            // This hides the empty or loading view once items are on screen.
                            qmuiEmptyView.hide();
                        } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(resource.getStatus()))) {
                            // pageIndex is rolled back before the login prompt, so after logging
                            // in the same page is requested again.
                            finishLoadFailed();
                            confirmLogin();
                            showEmptyView(false, "当前用户未登录", "当前用户长时间未操作，去登录？", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startLoginFragment();
                                }
                            });
                        } else {
                            finishLoadFailed();
                            toast(StringUtils.join(resource.getMessage(), ""), 3000L);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<PointShoppingProductListModel>> response) {
                        String message = NetworkUtils.exceptionMessage(response.getException());
                        finishLoadFailed();
                        // If the empty view is still in its loading state, nothing has been shown
                        // yet, so the failure becomes a retry prompt whose tap shows loading again
                        // and reloads the same pageIndex. Otherwise the current list stays and
                        // only a toast appears.
                        if (PointShopListFragment.this.qmuiEmptyView.isLoading()) {
                            showEmptyView(false, "点击重试", message, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PointShopListFragment.this.qmuiEmptyView.setLoadingShowing(true);
                                    PointShopListFragment.this.loadData();
                                }
                            });
                        } else {
                            toast(message, 3000L);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * This undoes the increment made by load-more: a failed load of page 3 returns pageIndex to 2,
     * and page 1 never goes below 1. Both indicators are then finished as failed.
     */
    private void finishLoadFailed() {
        if (pageIndex > 1) {
            pageIndex--;
        }
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public String getSubTitle() {
        return null;
    }
}
