/*
 * Shows a paged, pull-to-refresh list of specialists for one category passed to newInstance.
 * loadData posts the category id, the current pageIndex and a fixed page size. On a normal
 * response, page 1 replaces the adapter's items and later pages append, and load-more is marked as
 * having no more data once the adapter holds the server's total. Refresh resets pageIndex to 1,
 * load-more increments it, and finishLoadFailed steps it back after a failure so the same page is
 * asked for again. Tapping an item opens SpecialistDetailFragment for its id, and requests tagged
 * with the fragment are cancelled in onDestroy.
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

import com.ethanhua.skeleton.SkeletonScreen;
import com.zennorio.csavs.R;
import com.zennorio.csavs.adapter.RecyclerViewSpecialistAdapter;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.constant.ApplicationConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.model.SpecialistListModel;
import com.zennorio.csavs.model.SpecialistModel;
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

public class SpecialistListFragment extends BaseFragment {

    /**
     * Bundle keys written by newInstance and read in onCreate.
     */
    static String PARAM_CATEGORY_ID = "PARAM_CATEGORY_ID";
    static String PARAM_CATEGORY_NAME = "PARAM_CATEGORY_NAME";

    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    protected RefreshLayout refreshLayout;

    /**
     * Created in initUI. It accumulates every loaded page, so its item count can be compared with
     * the server total.
     */
    protected RecyclerViewSpecialistAdapter recyclerViewSpecialistAdapter;

    private OnFragmentInteractionListener mListener;

    private SkeletonScreen skeletonScreen;
    /**
     * One-based page number sent with each request. Only page 1 clears the adapter.
     */
    private int pageIndex = 1;

    /**
     * Stays null without arguments. getInt in onCreate gives 0 if the key is absent from a present
     * bundle.
     */
    private Integer categoryId;
    private String categoryName;

    public SpecialistListFragment() {
        // Required empty public constructor
    }

    public static SpecialistListFragment newInstance(Integer categoryId, String categoryName) {
        SpecialistListFragment fragment = new SpecialistListFragment();
        Bundle args = new Bundle();
        // categoryId is unboxed here by putInt.
        args.putInt(PARAM_CATEGORY_ID, categoryId);
        args.putString(PARAM_CATEGORY_NAME, categoryName);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            categoryId = args.getInt(PARAM_CATEGORY_ID);
            categoryName = args.getString(PARAM_CATEGORY_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_specialist_list, container, false);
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
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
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
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public String getTitle() {
        // The title joins a fixed prefix with the category name. With no arguments the name is
        // null and String.format renders it as "null".
        return String.format("专家>%s",categoryName);
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    protected void initUI() {
        setLeftBackButtonEnable(true);

        super.initUI();

        // The adapter inflates list_view_item_specialist for each row.
        recyclerViewSpecialistAdapter =
                new RecyclerViewSpecialistAdapter(getContext(), R.layout.list_view_item_specialist);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(recyclerViewSpecialistAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Refresh restarts from page 1 and re-allows load-more, which an earlier last-page
                // response may have switched off.
                pageIndex = 1;
                layout.setNoMoreData(false);
                loadData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Incremented before the request and rolled back on failure, so a failed
                // load-more retries the same page next time.
                pageIndex += 1;
                loadData();
            }
        });

        recyclerViewSpecialistAdapter.setOnItemClickListener(new RecyclerViewSpecialistAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                SpecialistModel item = recyclerViewSpecialistAdapter.getItem(pos);

                // Opens the detail screen for the tapped row's specialist id.
                start(SpecialistDetailFragment.newInstance(item.getId()));
            }

            @Override
            public void onItemLongClick(View view, int pos) {

            }
        });
    }

    private void loadData() {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        // For page 2 the body carries categoryId, pageIndex 2 and the page size from
        // ApplicationConstant.
        params.put("categoryId", categoryId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", ApplicationConstant.LIST_VIEW_PAGE_SIZE_SPECIALIST);

        // Tagged with this fragment so onDestroy's cancelTag covers it.
        PostRequest postRequest = OkGo.<BaseResponse<SpecialistListModel>>post(ApiConstant.SPECIALIST_LIST).tag(this);
        postRequest.upJson(new JSONObject(params)).execute(new JsonCallback<BaseResponse<SpecialistListModel>>() {
            @Override
            public void onStart(Request<BaseResponse<SpecialistListModel>, ? extends Request> request) {
                Log.d("home-index-start", "start");
            }

            @Override
            public void onSuccess(Response<BaseResponse<SpecialistListModel>> response) {
                Log.d("home-index-success", "success");

                BaseResponse<SpecialistListModel> body = response.body();
                SpecialistListModel data = body.getData();

                if (ResponseStatusEnumeration._正常.equals(
                        ResponseStatusEnumeration.getElement(body.getStatus()))) {

                    Integer total = data.getTotal();
                    // An empty category shows the empty view and returns before any list update.
                    if (total == 0) {
                        refreshLayout.finishRefresh(true);
                        showEmptyView();
                        return;
                    }

                    // Page 1 replaces the list, so a refresh does not leave stale rows above the
                    // new ones.
                    if (pageIndex == 1) {
                        recyclerViewSpecialistAdapter.clear();
                    }
                    recyclerViewSpecialistAdapter.addAll(data.getList());
                    if (pageIndex == 1) {
                        refreshLayout.finishRefresh(true);
                    }
                    // Finishes with no delay and success, and signals no more data once the count
                    // equals total. For example, total 25 with pages of 10 ends after page 3, when
                    // 10 + 10 + 5 items are held.
                    refreshLayout.finishLoadMore(0, true, total
                            == recyclerViewSpecialistAdapter.getItemCount());

                    qmuiEmptyView.hide();
                } else {
                    // A non-normal status counts as a failed load: pageIndex is rolled back, both
                    // indicators stop, and a toast is shown instead of the retry view.
                    finishLoadFailed();
                    toast("加载失败", 3000L);
                }
            }

            @Override
            public void onError(Response<BaseResponse<SpecialistListModel>> response) {
                // The rollback happens first, so a retry from the empty view requests the same
                // page.
                finishLoadFailed();
                String message = NetworkUtils.exceptionMessage(response.getException());
                if (qmuiEmptyView.isLoading()) {
                    showEmptyView(false, "点击重试", message, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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

            }
        });
    }

    private void finishLoadFailed() {
        // Page 1 is never decremented, so pageIndex stays at least 1. For example, a failed
        // load-more of page 3 returns it to 2.
        if (pageIndex > 1) {
            pageIndex -= 1;
        }
        // Both indicators are stopped as failed, because this method does not know whether refresh
        // or load-more started the request.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
