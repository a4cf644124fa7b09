/*
 * Lists the courses of one category, page by page. newInstance stores the category id and name in
 * the arguments, and onCreate reads them back. loadData posts the id, the current pageIndex and
 * the configured page size to the course list endpoint. The RefreshLayout listeners reset or
 * advance pageIndex before calling loadData. The reply handlers fill the adapter, finish the
 * refresh or load-more state, and roll pageIndex back on failure. Tapping a course opens
 * CoursePackageListFragment for packages and CourseDetailFragment for everything else.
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
import com.zennorio.csavs.adapter.RecyclerViewCourseListAdapter;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.constant.ApplicationConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.model.CourseListModel;
import com.zennorio.csavs.model.CourseModel;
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

public class CourseListFragment extends BaseFragment {

    private OnFragmentInteractionListener mListener;

    static String PARAM_CATEGORY_ID = "PARAM_CATEGORY_ID";

    static String PARAM_CATEGORY_NAME = "PARAM_CATEGORY_NAME";


    private Integer categoryId;

    private String categoryName;

    public CourseListFragment() {

    }

    public static CourseListFragment newInstance(Integer categoryId, String categoryName) {
        CourseListFragment fragment = new CourseListFragment();
        Bundle args = new Bundle();
        // putInt takes a primitive int, so categoryId is unboxed here and must not be null.
        args.putInt(PARAM_CATEGORY_ID, categoryId);
        args.putString(PARAM_CATEGORY_NAME, categoryName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent, so a bundle built without the id queries
            // category 0.
            categoryId = getArguments().getInt(PARAM_CATEGORY_ID);
            categoryName = getArguments().getString(PARAM_CATEGORY_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_course_list, container, false);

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
        this.mListener = null;
    }

    @Override
    public String getTitle() {
        // Joins the fixed course label and the category name with '>'; a null name is formatted as
        // the text null.
        return String.format("%s>%s", "课程", categoryName);
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    /**
     * The next page to request, starting at 1. Refresh resets it, load-more raises it, and failed
     * replies lower it again unless it is already 1.
     */
    private int pageIndex = 1;

    private RecyclerViewCourseListAdapter recyclerViewCourseListAdapter = null;


    @BindView(R.id.refresh_layout)
    protected RefreshLayout refreshLayout;

    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;

    protected void initUI() {
        this.setLeftBackButtonEnable(true);
        super.initUI();

        /* recycler_view */
        recyclerViewCourseListAdapter = new RecyclerViewCourseListAdapter(getContext());
        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        recyclerViewCourseListAdapter.setOnItemClickListener(new RecyclerViewCourseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                CourseModel courseModel = recyclerViewCourseListAdapter.getItem(index);
                // Package courses open the package list and all other courses open the web detail
                // page; both receive the whole CourseModel.
                if (courseModel.isPackage()) {
                    start(CoursePackageListFragment.newInstance(courseModel));
                } else {
                    start(CourseDetailFragment.newInstance(courseModel));
                }
            }

            @Override
            public boolean onItemLongClick(View view, int index) {
                return false;
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);//禁止嵌套滚动
        layout.setSmoothScrollbarEnabled(true);
        layout.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layout);
        recyclerView.setAdapter(recyclerViewCourseListAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Refresh restarts from the first page and clears the no-more-data flag that
                // earlier load-more replies may have set, so paging works again after a reload.
                pageIndex = 1;
                refreshLayout.setNoMoreData(false);
                loadData();
            }

        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // The page is advanced before the request; a failed load-more rolls it back in
                // onError, so the next attempt asks for the same page again.
                pageIndex++;
                loadData();

            }

        });

    }

    @Override
    public void onDestroy() {
        // Cancels the requests that loadData tagged with this fragment, so their callbacks end
        // with the fragment.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        // The first page is requested after the enter animation ends, while pageIndex still holds
        // its initial 1.
        loadData();
    }

    private QMUIDialog qmuiDialog;

    private void loadData() {


        Map map = new LinkedHashMap();
        map.put("courseCategoryId", categoryId);
        // pageIndex is read when the body is built, so the value the refresh and load-more
        // listeners set just before the call is the one sent.
        map.put("pageIndex", pageIndex);
        map.put("pageSize", ApplicationConstant.LIST_VIEW_PAGE_SIZE_COURSE);

        OkGo.<BaseResponse<CourseListModel>>post(ApiConstant.COURSE_LIST_NEW)
                .tag(this)
                .upJson(new JSONObject(map))
                .execute(new JsonCallback<BaseResponse<CourseListModel>>() {
                    @Override
                    public void onStart(Request<BaseResponse<CourseListModel>, ? extends Request> request) {
                        Log.d("home-index-start", "start");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<CourseListModel>> result) {
                        Log.d("home-index-success", "success");

                        BaseResponse<CourseListModel> jsonObject = result.body();
                        CourseListModel courseListModel = jsonObject.getData();

                        if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(jsonObject.getStatus()))) {

                            Integer rowCount = courseListModel.getTotal();
                            // A total of zero shows the empty view and leaves the adapter rows as
                            // they are.
                            if (rowCount == 0) {
                                showEmptyView();
                            } else {

                                // The first page replaces the rows; later pages are added after
                                // what earlier pages added.
                                if (pageIndex == 1) {
                                    recyclerViewCourseListAdapter.clear();
                                }
                                recyclerViewCourseListAdapter.addAll(courseListModel.getList());


                                if (pageIndex == 1) {
                                    refreshLayout.finishRefresh(true);
                                }
                                // The no-more-data flag is set once the adapter holds as many rows
                                // as the server total. For example, with a total of 25, holding 20
                                // rows keeps load-more open, while holding 25 closes it.
                                refreshLayout.finishLoadMore(0, true, rowCount == recyclerViewCourseListAdapter.getItemCount());
                                qmuiEmptyView.hide();


                            }

                        } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(jsonObject.getStatus()))) {

                            // For the _未登录 status, the code calls confirmLogin and also shows an
                            // empty view whose click opens the login screen.
                            confirmLogin();
                            showEmptyView(false, "当前用户未登录", "当前用户长时间未操作，去登录？", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startLoginFragment();
                                }
                            });

                        } else {
                            // Any other status counts as a failed page. A page above 1 is rolled
                            // back, both refresh states end as failed, and the server message is
                            // shown in a toast.
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(false);

                            toast(StringUtils.join(jsonObject.getMessage(), ""), 3000);

                        }


                    }

                    @Override
                    public void onError(Response<BaseResponse<CourseListModel>> result) {

                        String message = NetworkUtils.exceptionMessage(result.getException());
                        // Only the state matching the page is finished as failed: load-more above
                        // page 1, refresh at page 1. For example, a load-more from page 2 to 3
                        // that fails puts pageIndex back to 2.
                        if (pageIndex > 1) {
                            pageIndex--;
                            refreshLayout.finishLoadMore(false);
                        } else {
                            refreshLayout.finishRefresh(false);
                        }
                        // While the empty view is still loading, the error text goes on a retry
                        // screen whose click turns the indicator back on and calls loadData with
                        // the current pageIndex. Otherwise the error is only shown as a toast.
                        if (qmuiEmptyView.isLoading() == true) {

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

                    @Override
                    public void onFinish() {
                    }

                });

    }

    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }
}
