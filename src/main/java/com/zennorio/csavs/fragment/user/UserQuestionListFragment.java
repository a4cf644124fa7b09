/*
 * Shows the signed-in user's questions as a paged list that reloads from the first page each time
 * the fragment becomes visible. loadData posts the session token, the current pageIndex and a page
 * size to the question-list endpoint, tagged with the fragment so that onDestroy can cancel it.
 * Pull-to-refresh resets pageIndex to 1, and load-more advances it. The success callback then
 * replaces the adapter's rows on page 1 or appends them on later pages, and it marks the end of
 * data once the adapter holds as many rows as the reported total. Tapping a row opens
 * UserQuestionDetailFragment for that item, and a signed-out visit shows a login prompt instead of
 * loading.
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
import com.zennorio.csavs.adapter.RecyclerViewQuestionListAdapter;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.constant.ApplicationConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.model.QuestionListModel;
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

public class UserQuestionListFragment extends BaseFragment {

    /**
     * The refresh and load-more container, bound by the generated view binding. Each response path
     * in loadData finishes its refresh state, its load-more state, or both.
     */
    @BindView(R.id.refresh_layout)
    protected RefreshLayout refreshLayout;


    /**
     * One-based page number sent as pageIndex. It is reset to 1 on refresh and on each visible
     * event, raised by load-more, and lowered again only when a failed page is above 1, so the
     * failure paths never take it below 1.
     */
    private int pageIndex = 1;


    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;

    /**
     * Holds the dialog returned by confirmLogin on a signed-out visit, so that onDestroy can
     * dismiss it.
     */
    private QMUIDialog qmuiDialog;

    /**
     * Holds the list rows. Page 1 replaces its contents and later pages append to them, and its
     * item count is compared with the server total to detect the last page.
     */
    private RecyclerViewQuestionListAdapter recyclerViewQuestionListAdapter;

    /**
     * Optional host callback. It is only read by onButtonPressed and is cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;

    public UserQuestionListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment UserQuestionListFragment.
     */
    public static UserQuestionListFragment newInstance() {
        UserQuestionListFragment fragment = new UserQuestionListFragment();
        // An empty Bundle is attached, so getArguments() returns a non-null, empty bundle.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container. ButterKnife.bind must run
        // before initUI, because initUI uses the bound refreshLayout and recyclerView.
        View root = inflater.inflate(R.layout.fragment_user_question_list, container, false);
        ButterKnife.bind(this, root);

        initUI();

        // The root is passed through attachToSwipeBack, and that result is returned in place of
        // the plain root.
        return attachToSwipeBack(root);
    }

    /**
     * Forwards a URI to the host listener and does nothing when no listener is set.
     */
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

        // This runs on every visible event, so returning to the screen reloads page 1 and clears
        // any no-more-data flag that an earlier last page had set.
        if (SessionUtils.isLogin(getActivity())) {
            this.pageIndex = 1;
            this.refreshLayout.setNoMoreData(false);
            this.loadData();
        } else {
            // Signed out: the empty view is hidden, and the login prompt is kept in qmuiDialog for
            // dismissal in onDestroy.
            qmuiEmptyView.hide();
            qmuiDialog = confirmLogin();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels any request that loadData tagged with this fragment before the fragment is torn
        // down.
        OkGo.getInstance().cancelTag(this);

        if (qmuiDialog != null) {
            qmuiDialog.dismiss();
        }

        super.onDestroy();
    }

    /**
     * UI组件初始化
     */
    @Override
    protected void initUI() {
        setLeftBackButtonEnable(true);

        super.initUI();

        this.recyclerViewQuestionListAdapter = new RecyclerViewQuestionListAdapter(getContext());
        // A tap starts UserQuestionDetailFragment with the adapter item at that position. A long
        // press returns false, which leaves the event unconsumed.
        this.recyclerViewQuestionListAdapter.setOnItemClickListener(new RecyclerViewQuestionListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                UserQuestionListFragment.this.start(UserQuestionDetailFragment.newInstance(recyclerViewQuestionListAdapter.getItem(position)));
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });

        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.recyclerView.setAdapter(this.recyclerViewQuestionListAdapter);

        // Refresh restarts paging at page 1 and clears the no-more-data flag, so load-more works
        // again after the list had reached its end.
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                UserQuestionListFragment.this.pageIndex = 1;
                refreshlayout.setNoMoreData(false);
                UserQuestionListFragment.this.loadData();
            }
        });

        this.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request; if it fails, onError steps it back so
                // the next load-more requests that page again.
                UserQuestionListFragment.this.pageIndex++;
                UserQuestionListFragment.this.loadData();
            }
        });
    }

    private void loadData() {
        // Returns without sending a request when checkLogin(true) is false.
        if (!checkLogin(true)) {
            return;
        }

        UserModel user = SessionUtils.getUser(getActivity());

        // The request body carries the session token, the one-based page and the page size from
        // ApplicationConstant, and it is sent as a JSON object.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("usertoken", user.getUsertoken());
        params.put("pageIndex", pageIndex);
        params.put("pageSize", ApplicationConstant.LIST_VIEW_PAGE_SIZE_QUESTION);

        // tag(this) ties the request to this fragment, which lets cancelTag in onDestroy find it.
        OkGo.<BaseResponse<QuestionListModel>>post(ApiConstant.USER_QUESTION_LIST)
                .tag(this)
                .upJson(new JSONObject(params))
                .execute(new JsonCallback<BaseResponse<QuestionListModel>>() {
                    @Override
                    public void onStart(Request<BaseResponse<QuestionListModel>, ? extends Request> request) {
                        Log.d("home-index-start", "start");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<QuestionListModel>> response) {
                        Log.d("home-index-success", "success");

                        BaseResponse<QuestionListModel> result = response.body();
                        QuestionListModel data = result.getData();

                        // The raw status is mapped to an enumeration element. _正常 fills the list,
                        // _未登录 opens the login screen, and any other status is handled as a failed
                        // load.
                        if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(result.getStatus()))) {
                            //总数
                            Integer total = data.getTotal();
                            // A total of zero finishes the refresh and shows the empty view, leaving
                            // the adapter as it is.
                            if (total == 0) {
                                UserQuestionListFragment.this.refreshLayout.finishRefresh(true);
                                UserQuestionListFragment.this.showEmptyView();
                            } else {
                                // Page 1 comes from a first load or a refresh: it replaces the
                                // rows and ends the refresh. Any later page is appended.
                                if (UserQuestionListFragment.this.pageIndex == 1) {
                                    UserQuestionListFragment.this.recyclerViewQuestionListAdapter.setItem(data.getList());
                                    UserQuestionListFragment.this.refreshLayout.finishRefresh(true);
                                } else {
                                    UserQuestionListFragment.this.recyclerViewQuestionListAdapter.addAll(data.getList());
                                }

                                UserQuestionListFragment.this.recyclerView.setFocusable(false);
                                // Delay 0 ends the load-more at once. The last argument is true
                                // once the adapter holds exactly total rows. For example, a total
                                // of 25 with 25 rows loaded ends paging, while 20 rows loaded
                                // leaves load-more enabled.
                                UserQuestionListFragment.this.refreshLayout.finishLoadMore(0, true, total == UserQuestionListFragment.this.recyclerViewQuestionListAdapter.getItemCount());
                                UserQuestionListFragment.this.qmuiEmptyView.hide();
                            }
                        } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(result.getStatus()))) {
                            // A _未登录 status sends the user to the login screen.
                            UserQuestionListFragment.this.startLoginFragment();
                        } else {
                            // On any other status, the page is stepped back so the next load-more
                            // asks for it again, and both the refresh and the load-more are
                            // finished as failed. The server message is then shown as a toast;
                            // StringUtils.join with "" turns a null message into an empty string.
                            if (UserQuestionListFragment.this.pageIndex > 1) {
                                UserQuestionListFragment.this.pageIndex--;
                            }
                            UserQuestionListFragment.this.refreshLayout.finishRefresh(false);
                            UserQuestionListFragment.this.refreshLayout.finishLoadMore(false);
                            UserQuestionListFragment.this.toast(StringUtils.join(result.getMessage(), ""), 3000L);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<QuestionListModel>> response) {
                        // Converts the request exception into display text.
                        String message = NetworkUtils.exceptionMessage(response.getException());
                        if (UserQuestionListFragment.this.pageIndex > 1) {
                            UserQuestionListFragment.this.pageIndex--;
                        }
                        UserQuestionListFragment.this.refreshLayout.finishRefresh(false);
                        UserQuestionListFragment.this.refreshLayout.finishLoadMore(false);
                        // While the empty view is still in its loading state, it is replaced by a
                        // tap-to-retry view that shows the error. Otherwise the rows already on
                        // screen stay, and the error appears as a toast.
                        if (UserQuestionListFragment.this.qmuiEmptyView.isLoading()) {
                            UserQuestionListFragment.this.showEmptyView(false, "点击重试", message, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //显示加载
                                    UserQuestionListFragment.this.qmuiEmptyView.setLoadingShowing(true);
                                    //重试
                                    UserQuestionListFragment.this.loadData();
                                }
                            });
                        } else {
                            UserQuestionListFragment.this.toast(message, 3000L);
                        }
                    }

                    @Override
                    public void onFinish() {
                        Log.d("home-index-finish", "finish");
                    }
                });

    }

    @Override
    public String getTitle() {
        // The screen title handed to the base class. getSubTitle supplies null.
        return "我的提问";
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    /**
     * Callback for passing interactions from this fragment to its host.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Host-side callback that receives the URI passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
