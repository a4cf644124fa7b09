/*
 * Shows a paged list of courses fetched for the logged-in user from the USER_COURSE_LIST endpoint,
 * with pull to refresh, load more, and a tap that opens the course's detail screen. The single
 * pageIndex field is shared by the visibility hook, the refresh and load-more listeners and the
 * response callbacks. Each path that reloads from scratch sets it to 1 first, and when the reply
 * arrives loadData reads it to decide whether to replace or append the adapter's items. Requests
 * are tagged with the fragment so onDestroy can cancel them, and a login confirmation is shown
 * instead of loading when no session exists.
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
import com.zennorio.csavs.adapter.RecyclerViewCourseListAdapter;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.constant.ApplicationConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.fragment.CourseDetailFragment;
import com.zennorio.csavs.model.CourseListModel;
import com.zennorio.csavs.model.UserModel;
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

public class UserCourseListFragment extends BaseFragment {

    @BindView(R.id.refresh_layout)
    protected RefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;

    /**
     * Next page to request, starting at 1; a reply for page 1 replaces the list and a reply for
     * any higher page is appended to it.
     */
    private int pageIndex = 1;

    private OnFragmentInteractionListener mListener;

    /**
     * Kept so that the login confirmation opened in onSupportVisible can be dismissed in
     * onDestroy.
     */
    private QMUIDialog qmuiDialog;

    private RecyclerViewCourseListAdapter recyclerViewCourseListAdapter;

    public UserCourseListFragment() {
        // Required empty public constructor
    }

    public static UserCourseListFragment newInstance() {
        UserCourseListFragment fragment = new UserCourseListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle() {
        return "购买的课程";
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_course_list, container, false);
        // Views must be bound before initUI runs, because initUI dereferences refreshLayout and
        // recyclerView.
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

    /**
     * Runs each time the fragment becomes visible, so returning to it reloads the list from the
     * first page and clears the no-more-data flag so load-more works again.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (SessionUtils.isLogin(getActivity())) {
            pageIndex = 1;
            refreshLayout.setNoMoreData(false);
            loadData();
        } else {
            // With no session no request is made; the loading empty view is hidden and the
            // confirmation dialog is stored for dismissal in onDestroy.
            qmuiEmptyView.hide();
            qmuiDialog = this.confirmLogin();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the requests tagged with this fragment in loadData, so they stop once the
        // fragment is destroyed.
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
        recyclerViewCourseListAdapter = new RecyclerViewCourseListAdapter(getContext());
        recyclerViewCourseListAdapter.setOnItemClickListener(new RecyclerViewCourseListAdapter.OnItemClickListener() {

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, int position) {
                // The clicked item is read from the adapter and passed to CourseDetailFragment,
                // which start opens on top of this list.
                start(CourseDetailFragment.newInstance(recyclerViewCourseListAdapter.getItem(position)));
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        recyclerView.setAdapter(recyclerViewCourseListAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull to refresh restarts at page 1 and re-enables load-more, which an earlier
                // last page may have switched off.
                pageIndex = 1;
                refreshLayout.setNoMoreData(false);
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is incremented before the request and is rolled back on failure, so
                // a failed load-more asks for that page again next time.
                pageIndex += 1;
                loadData();
            }
        });
    }

    private void loadData() {
        // checkLogin(true) gates the request; when it returns false, loadData sends nothing.
        boolean loginStatus = checkLogin(true);
        if (loginStatus) {
            UserModel userModel = SessionUtils.getUser(this.getActivity());
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("usertoken", userModel.getUsertoken());
            p.put("pageIndex", pageIndex);
            p.put("pageSize", ApplicationConstant.LIST_VIEW_PAGE_SIZE_COURSE);
            OkGo.<BaseResponse<CourseListModel>>post(ApiConstant.USER_COURSE_LIST)
                    .tag(this)
                    .upJson(new JSONObject(p))
                    .execute(new JsonCallback<BaseResponse<CourseListModel>>() {
                        @Override
                        public void onStart(Request<BaseResponse<CourseListModel>, ? extends Request> request) {
                            Log.d("home-index-start", "start");
                        }

                        @Override
                        public void onSuccess(Response<BaseResponse<CourseListModel>> response) {
                            Log.d("home-index-success", "success");
                            BaseResponse<CourseListModel> baseResponse = response.body();
                            CourseListModel model = baseResponse.getData();
                            ResponseStatusEnumeration responseStatusEnumeration;
                            Integer count;
                            // The status is mapped through getElement. _正常 fills the list, _未登录
                            // opens the login screen, and any other status toasts the server
                            // message; both non-_正常 branches finish refresh and load-more as
                            // failed.
                            if (ResponseStatusEnumeration._正常.equals(responseStatusEnumeration = ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                // A reported total of zero shows the empty view instead of the
                                // list.
                                if ((count = model.getTotal()) == 0) {
                                    showEmptyView();
                                } else {
                                    // pageIndex is read when the reply arrives, so page 1 replaces
                                    // the adapter's items and a later page appends to them.
                                    if (pageIndex == 1) {
                                        recyclerViewCourseListAdapter.setItem(model.getList());
                                        refreshLayout.finishRefresh(true);
                                    } else {
                                        recyclerViewCourseListAdapter.addItem(model.getList());
                                    }
                                    recyclerView.setFocusable(false);
                                    // The third argument sets no-more-data once the adapter holds
                                    // as many items as the server's total. For example, a total of
                                    // 25 fetched in pages of 10 gives 10 and then 20 items after
                                    // pages 1 and 2, and 25 after page 3, which turns off further
                                    // load-more.
                                    refreshLayout.finishLoadMore(0, true, count == recyclerViewCourseListAdapter.getCount());
                                    qmuiEmptyView.hide();
                                }
                            } else if (ResponseStatusEnumeration._未登录.equals(responseStatusEnumeration)) {
                                startLoginFragment();
                                refreshLayout.finishRefresh(false);
                                refreshLayout.finishLoadMore(false);

                            } else {
                                // Joining the message with an empty string yields its text, or an
                                // empty string when the message is null.
                                toast(StringUtils.join(baseResponse.getMessage(), ""), 3000L);
                                refreshLayout.finishRefresh(false);
                                refreshLayout.finishLoadMore(false);
                            }
                        }

                        @Override
                        public void onError(Response<BaseResponse<CourseListModel>> response) {
                            String message = NetworkUtils.exceptionMessage(response.getException());
                            // Page 1 is never decremented, so a failed refresh or first load keeps
                            // requesting page 1.
                            if (pageIndex > 1) {
                                pageIndex -= 1;
                            }
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(false);
                            // While the empty view still shows its loading state, a failure turns
                            // it into a retry button that shows the spinner again and calls
                            // loadData. Otherwise the error is only toasted.
                            if (qmuiEmptyView.isLoading()) {
                                showEmptyView(false, "点击重试", message, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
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
                            Log.d("home-index-finish", "finish");
                        }
                    });
        }
    }


    /**
     * Lets a host receive Uri interactions through onButtonPressed; onDetach clears the listener.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
