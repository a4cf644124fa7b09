/*
 * Shows the child courses of one course package as a paged list with pull-to-refresh and
 * load-more. newInstance puts the CourseModel into the arguments and onCreate reads it back.
 * onCreateView binds the views and calls initUI, which wires the adapter and the refresh
 * listeners; the first loadData runs only after the enter animation ends. Refresh sets pageIndex
 * back to 1 and load-more raises it, and loadData posts the package id and page, then clears or
 * appends items and closes the indicators. A failed page lowers pageIndex again so the same page
 * is asked for next time, and every request is tagged with the fragment so onDestroy can cancel
 * it.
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

public class CoursePackageListFragment extends BaseFragment {
    /**
     * Bundle key that newInstance writes the course model under and that onCreate reads it back
     * from.
     */
    static String PARAM_COURSE_MODEL = "COURSE_MODEL";

    @BindView(R.id.refresh_layout)
    protected RefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;

    /**
     * The package being listed: its id goes into every request and its title into getTitle. It is
     * set only from the arguments in onCreate.
     */
    private CourseModel courseModel;

    /**
     * Page number of the request in flight or last sent, counted from 1. It is shared by the
     * refresh and load-more listeners and the response callbacks, which may roll it back.
     */
    private int pageIndex = 1;
    /**
     * Holds the shown items. Its item count is compared with the server total to decide whether
     * load-more should stop.
     */
    private RecyclerViewCourseListAdapter recyclerViewCourseListAdapter;

    /**
     * Cleared in onDetach so that onButtonPressed no longer calls back into a host that has gone.
     */
    private OnFragmentInteractionListener mListener;

    public CoursePackageListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param courseModel Parameter 1.
     * @return A new instance of fragment CoursePackageListFragment.
     */
    public static CoursePackageListFragment newInstance(CourseModel courseModel) {
        CoursePackageListFragment fragment = new CoursePackageListFragment();
        Bundle args = new Bundle();
        // Storing the model as a Serializable argument lets it come back in onCreate when the
        // fragment is recreated from its saved arguments.
        args.putSerializable(PARAM_COURSE_MODEL, courseModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments courseModel stays null.
        if (getArguments() != null) {
            this.courseModel = (CourseModel) getArguments().getSerializable(PARAM_COURSE_MODEL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mView = inflater.inflate(R.layout.fragment_course_package_list, container, false);
        // Binding must run before initUI, since initUI uses refreshLayout and recyclerView.
        ButterKnife.bind(this, mView);
        initUI();
        return attachToSwipeBack(mView);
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
    public void onDestroy() {
        // Cancels every OkGo request tagged with this fragment, so no callback touches the list
        // after destruction.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        // The first page is fetched only once the enter transition has finished, not in
        // onCreateView.
        loadData();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public String getTitle() {
        // Builds the title from the package title, e.g. a package titled "Java" gives "课程>Java";
        // courseModel must already be set.
        return String.format("课程>%s", this.courseModel.getTitle());
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    protected void initUI() {
        super.setLeftBackButtonEnable(true);
        super.initUI();
        recyclerViewCourseListAdapter = new RecyclerViewCourseListAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        recyclerViewCourseListAdapter.setOnItemClickListener(new RecyclerViewCourseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the detail page for the adapter item at the tapped position.
                start(CourseDetailFragment.newInstance(recyclerViewCourseListAdapter.getItem(position)));
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recyclerViewCourseListAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh starts again from page 1 and turns load-more back on, since an earlier
                // finishLoadMore with noMoreData true may have switched it off.
                pageIndex = 1;
                refreshLayout.setNoMoreData(false);
                loadData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page counter moves forward before the request, which sends it as pageIndex.
                ++pageIndex;
                loadData();
            }
        });
    }

    /**
     * Posts the package id and page as a JSON body and fills or updates the list from the response.
     */
    private void loadData() {
        // The body carries the package id, the current pageIndex and the fixed course page size,
        // e.g. id, pageIndex 3, pageSize LIST_VIEW_PAGE_SIZE_COURSE.
        Map<String, Object> params = new LinkedHashMap<>();

        params.put("id", courseModel.getId());
        params.put("pageIndex", pageIndex);
        params.put("pageSize", ApplicationConstant.LIST_VIEW_PAGE_SIZE_COURSE);

        // The tag ties this request to the cancelTag call in onDestroy.
        OkGo
                .<BaseResponse<CourseListModel>>post(ApiConstant.COURSE_CHILDREN)
                .tag(this)
                .upJson(new JSONObject(params))
                .execute(new JsonCallback<BaseResponse<CourseListModel>>() {
                    @Override
                    public void onStart(Request<BaseResponse<CourseListModel>, ? extends Request> request) {
                        Log.d("home-index-start", "start");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<CourseListModel>> response) {
                        Log.d("home-index-success", "success");

                        BaseResponse<CourseListModel> baseResponse = response.body();
                        CourseListModel courseListModel = baseResponse.getData();
                        // The status code is mapped through ResponseStatusEnumeration.getElement,
                        // and only the _正常 branch changes the list.
                        if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                            Integer total = courseListModel.getTotal();

                            // A total of zero clears the list, shows the empty view and finishes
                            // the refresh or load-more indicator.
                            if (total == 0) {
                                recyclerViewCourseListAdapter.clear();
                                refreshLayout.finishRefresh(true);
                                // Arguments are no delay, success, and no more data, so load-more
                                // stays off until a refresh re-enables it.
                                refreshLayout.finishLoadMore(0, true, true);
                                showEmptyView();
                            } else {
                                // On page 1 the old items are dropped first, so a refresh replaces
                                // the list instead of adding to it.
                                if (pageIndex == 1) {
                                    recyclerViewCourseListAdapter.clear();
                                }

                                recyclerViewCourseListAdapter.addAll(courseListModel.getList());

                                if (pageIndex == 1) {
                                    refreshLayout.finishRefresh(true);
                                }
                                // No more data is reported once the adapter holds total items. For
                                // example, with total 25 and pages of 10, the third page brings
                                // the count to 25 and load-more stops.
                                refreshLayout.finishLoadMore(0, true,
                                        total == recyclerViewCourseListAdapter.getItemCount() ? true : false);

                                // With items on screen, the empty or loading view is hidden.
                                qmuiEmptyView.hide();
                            }
                        } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                            // For the _未登录 status a login prompt is shown, with a button that
                            // opens the login page.
                            confirmLogin();
                            showEmptyView(false, "当前用户未登录", "当前用户长时间未操作，去登录？", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startLoginFragment();
                                }
                            });
                        } else {
                            // Other statuses undo the page step so the next load-more asks for the
                            // same page again: pageIndex 3 drops to 2, and the next load-more
                            // sends 3 again. Page 1 is never lowered.
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(false);
                            toast(StringUtils.join(baseResponse.getMessage(), "")
                                    , 3000L);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<CourseListModel>> response) {
                        String errorMessages = NetworkUtils.exceptionMessage(response.getException());
                        // Same rollback as for a failed status, so a network error does not skip a
                        // page.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        // If the empty view is still loading, as on a first load with nothing
                        // shown, the error replaces it with a retry view. Otherwise the items
                        // already on screen stay and only a toast appears.
                        if (qmuiEmptyView.isLoading()) {
                            showEmptyView(false, "点击重试", errorMessages, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Retry puts the empty view back into its loading state and
                                    // reruns loadData with the current pageIndex.
                                    qmuiEmptyView.setLoadingShowing(true);
                                    loadData();
                                }
                            });
                        } else {
                            toast(errorMessages, 3000L);
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
