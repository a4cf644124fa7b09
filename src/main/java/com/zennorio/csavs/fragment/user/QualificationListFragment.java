/*
 * Shows the logged-in user's qualifications as a paged list with pull-to-refresh and load-more.
 * Tapping an entry opens its body URL in a web view, and a top-bar button opens the create screen.
 * Every load, whether from becoming visible, a pull, a load-more or the retry view, goes through
 * loadData, which posts the session token, pageIndex and the page size and merges the reply into
 * the adapter. pageIndex is the shared state: visibility and refresh reset it to 1, load-more
 * increments it before the request, and finishLoadFailed steps it back. Requests are tagged with
 * the fragment so onDestroy can cancel any still running.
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
import com.zennorio.csavs.adapter.RecyclerViewQualificationListAdapter;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.constant.ApplicationConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.fragment.WebviewFragment;
import com.zennorio.csavs.model.QualificationListModel;
import com.zennorio.csavs.model.QualificationModel;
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

public class QualificationListFragment extends BaseFragment {

    /**
     * Host callback used by onButtonPressed; cleared in onDetach so the fragment keeps no
     * reference to a host it has left.
     */
    private OnFragmentInteractionListener mListener;


    @BindView(R.id.refresh_layout)
    protected RefreshLayout refreshLayout;

    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;

    /**
     * 1-based page of the latest request; loadData sends it, and the reply handler reads it again
     * to choose between replacing the list (page 1) and appending.
     */
    private int pageIndex = 1;
    private RecyclerViewQualificationListAdapter recyclerViewQualificationListAdapter;
    /**
     * Login prompt from confirmLogin when the fragment appears without a session; kept so
     * onDestroy can dismiss it.
     */
    private QMUIDialog qmuiDialog;

    public QualificationListFragment() {
    }


    /**
     * The bundle stays empty because the list takes no parameters; the user comes from the
     * session.
     */
    public static QualificationListFragment newInstance() {
        QualificationListFragment fragment = new QualificationListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle() {
        return "我的资质";
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before initUI, which dereferences refreshLayout and recyclerView;
        // the view wrapped by attachToSwipeBack is returned instead of the inflated one.
        View view = inflater.inflate(R.layout.fragment_qualification_list, container, false);
        ButterKnife.bind(this, view);
        initUI();
        return attachToSwipeBack(view);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reloads every time the fragment becomes visible, so a qualification created on the next
        // screen shows up on return; it restarts at page 1, as a refresh does. A logged-out user
        // gets the login prompt instead of an empty list.
        if (SessionUtils.isLogin(getActivity())) {
            pageIndex = 1;
            // Re-enables load-more, which an earlier reply may have turned off once every item was
            // shown.
            refreshLayout.setNoMoreData(false);
            loadData();
        } else {
            // The empty view is hidden, and the prompt is stored so onDestroy can close it.
            qmuiEmptyView.hide();
            qmuiDialog = confirmLogin();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the list request tagged with this fragment so its callback does not run against
        // destroyed views.
        OkGo.getInstance().cancelTag(this);
        if (qmuiDialog != null) {
            qmuiDialog.dismiss();
        }
        super.onDestroy();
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
    protected void initUI() {
        setLeftBackButtonEnable(true);
        super.initUI();
        recyclerViewQualificationListAdapter = new RecyclerViewQualificationListAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recyclerViewQualificationListAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull restarts at page 1 and re-enables load-more; the old items are cleared
                // only when the reply arrives, so they stay visible while the request runs.
                pageIndex = 1;
                refreshLayout.setNoMoreData(false);
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request. A failed load-more steps it back,
                // so the next attempt asks for the same page.
                pageIndex++;
                loadData();
            }
        });

        recyclerViewQualificationListAdapter.setOnItemClickListener(new RecyclerViewQualificationListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the items currently in the adapter; the web view gets that
                // item's title and body URL.
                QualificationModel qualificationModel = recyclerViewQualificationListAdapter.getItem(position);
                start(WebviewFragment.newInstance(qualificationModel.getTitle(), qualificationModel.getBodyUrl()));
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });

        // The button is added with id 1; the create screen opens only when checkLogin(true)
        // passes.
        topBar.addRightTextButton("新建", 1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                if (checkLogin(true)) {
                    start(CreateQualificationFragment.newInstance());
                }
            }
        });
    }

    private void loadData() {
        // Nothing is sent unless checkLogin(true) passes. The body carries the session token,
        // pageIndex and the page size constant; for example, three load-mores after a refresh send
        // pageIndex 4.
        if (checkLogin(true)) {
            final UserModel user = SessionUtils.getUser(getActivity());
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("usertoken", user.getUsertoken());
            map.put("pageIndex", pageIndex);
            map.put("pageSize", ApplicationConstant.LIST_VIEW_PAGE_SIZE_QUALIFICATION);
            JSONObject object = new JSONObject(map);
            // tag(this) lets cancelTag in onDestroy find this request.
            OkGo.<BaseResponse<QualificationListModel>>post(ApiConstant.USER_QUALIFICATION_LIST)
                    .tag(this)
                    .upJson(object)
                    .execute(new JsonCallback<BaseResponse<QualificationListModel>>() {
                        @Override
                        public void onStart(Request<BaseResponse<QualificationListModel>, ? extends Request> request) {
                            Log.d("home-index-start", "start");
                        }

                        @Override
                        public void onSuccess(Response<BaseResponse<QualificationListModel>> response) {
                            Log.d("home-index-success", "success");
                            BaseResponse<QualificationListModel> baseResponse = response.body();
                            QualificationListModel qualificationListModel = baseResponse.getData();
                            // The status code is mapped through getElement: _正常 fills the list,
                            // _未登录 shows the login prompt, and any other status toasts the server
                            // message.
                            if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                Integer total = qualificationListModel.getTotal();
                                // A total of 0 clears old items, finishes the indicators and
                                // shows the empty view.
                                if (total == 0) {
                                    recyclerViewQualificationListAdapter.clear();
                                    refreshLayout.finishRefresh(true);
                                    refreshLayout.finishLoadMore(0, true, true);
                                    showEmptyView();
                                } else {
                                    // Page 1 replaces the items and ends the refresh animation;
                                    // later pages append. Load-more ends with no-more-data set
                                    // once the adapter holds total items: with total 25 and a page
                                    // size of 10, the pages leave 10, 20 and 25 items, and only
                                    // the third stops further loads.
                                    if (pageIndex == 1) {
                                        recyclerViewQualificationListAdapter.clear();
                                    }
                                    recyclerViewQualificationListAdapter.addAll(qualificationListModel.getList());
                                    if (pageIndex == 1) {
                                        refreshLayout.finishRefresh(true);
                                    }
                                    refreshLayout.finishLoadMore(0, true, total == recyclerViewQualificationListAdapter.getItemCount());
                                    // Removes an empty or retry view left by an earlier empty or
                                    // failed load.
                                    qmuiEmptyView.hide();
                                }
                            } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                finishLoadFailed();
                                confirmLogin();
                            } else {
                                finishLoadFailed();
                                toast(StringUtils.join(baseResponse.getMessage(), ""), 3 * 1000);
                            }
                        }

                        @Override
                        public void onError(Response<BaseResponse<QualificationListModel>> response) {
                            finishLoadFailed();
                            String message = NetworkUtils.exceptionMessage(response.getException());
                            // While the empty view is still in its loading state, the failure
                            // turns it into a retry view whose tap shows loading again and calls
                            // loadData; otherwise the items already shown stay and only a toast
                            // appears.
                            if (qmuiEmptyView.isLoading()) {
                                showEmptyView(false, "点击重试", message, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        qmuiEmptyView.setLoadingShowing(true);
                                        loadData();
                                    }
                                });
                            } else {
                                toast(message, 3 * 1000);
                            }
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
        }
    }

    /**
     * pageIndex never goes below 1: a failed request for page 3 leaves 2, so the next load-more
     * asks for 3 again, while a failed page 1 stays at 1. Both indicators are finished as failed
     * because the caller may be a refresh or a load-more.
     */
    private void finishLoadFailed() {
        if (pageIndex > 1) {
            pageIndex--;
        }
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }

    /**
     * Callback type for onButtonPressed, passing a Uri to the host.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
