/*
 * Shows a paged list of the logged-in user's qualification certificates, loaded from the server
 * with pull-to-refresh and load-more. Each time the fragment becomes visible and the session is
 * logged in, it resets to page 1 and reloads; otherwise it hides the empty view and asks the user
 * to log in. loadData posts the user token, page index and page size as JSON, tagged with this
 * fragment so onDestroy can cancel it. Its callback replaces or appends rows, settles the refresh
 * and load-more states, and shows either the empty view or a toast. pageIndex is shared between
 * the refresh, load-more and callback code, and tapping a row opens its body URL in a web view.
 */
package com.zennorio.csavs.fragment.user;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;
import com.zennorio.csavs.adapter.RecyclerViewAssistantQualificationCertificateListAdapter;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.constant.ApplicationConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.fragment.WebviewFragment;
import com.zennorio.csavs.model.AssistantQualificationCertificateListModel;
import com.zennorio.csavs.model.AssistantQualificationCertificateModel;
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

/**
 * 执业兽医师/助理资格证书列表.
 *
 */
public class AssistantQualificationCertificateListFragment extends BaseFragment {
    /**
     * Left non-private because the generated binding class assigns this field directly; it is null
     * until onCreateView binds the layout.
     */
    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;

    @BindView(R.id.refresh_layout)
    protected RefreshLayout refreshLayout;

    /**
     * Created in initUI; the request callback clears it for page 1 and appends later pages, and
     * item clicks read rows back from it.
     */
    private RecyclerViewAssistantQualificationCertificateListAdapter recyclerViewAssistantQualificationCertificateListAdapter;

    private OnFragmentInteractionListener mListener;

    /**
     * Holds the login prompt opened in onSupportVisible so onDestroy can dismiss it.
     */
    private QMUIDialog qmuiDialog;

    /**
     * One-based page cursor sent as pageIndex: reset to 1 by refresh and visibility, raised by
     * load-more, and lowered again on failure only while above 1.
     */
    private int pageIndex = 1;

    public AssistantQualificationCertificateListFragment() {
    }

    public static AssistantQualificationCertificateListFragment newInstance() {
        AssistantQualificationCertificateListFragment fragment = new AssistantQualificationCertificateListFragment();
        // The arguments bundle is attached empty; no value is read back from it.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_assistant_qualification_certificate_list, container, false);
        // Binding must come before initUI, which uses recyclerView, refreshLayout and the top bar.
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

        // Runs on every visibility, so the list is rebuilt from page 1 each time;
        // setNoMoreData(false) re-enables load-more that an earlier final page turned off.
        if (SessionUtils.isLogin(getActivity())) {
            pageIndex = 1;
            refreshLayout.setNoMoreData(false);
            loadData();
        } else {
            qmuiEmptyView.hide();

            // The dialog is kept so it can be dismissed if the fragment is destroyed while it is
            // open.
            this.qmuiDialog = confirmLogin();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels any loadData request still in flight, since they are all tagged with this
        // fragment, so their callbacks do not touch views after destruction.
        OkGo.getInstance().cancelTag(this);

        if (qmuiDialog != null) {
            qmuiDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public String getTitle() {
        return "执业兽医师/助理资格证书";
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    protected void initUI() {
        setLeftBackButtonEnable(true);

        super.initUI();

        recyclerViewAssistantQualificationCertificateListAdapter = new RecyclerViewAssistantQualificationCertificateListAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(recyclerViewAssistantQualificationCertificateListAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh restarts from the first page, which makes the callback clear
                // the adapter before adding rows.
                pageIndex = 1;
                refreshLayout.setNoMoreData(false);
                loadData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                // The cursor is advanced before the request; a failed load-more steps it back, so
                // the next attempt asks for the same page again.
                pageIndex = pageIndex + 1;
                loadData();
            }
        });

        // Selecting a row opens a WebviewFragment with the row's title and body URL; long presses
        // return false and do nothing.
        recyclerViewAssistantQualificationCertificateListAdapter.setOnItemClickListener(new RecyclerViewAssistantQualificationCertificateListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AssistantQualificationCertificateModel mAssistantQualificationCertificateModel = recyclerViewAssistantQualificationCertificateListAdapter.getItem(position);

                start(WebviewFragment.newInstance(mAssistantQualificationCertificateModel.getTitle(), mAssistantQualificationCertificateModel.getBodyUrl()));
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });

        //新建
        TextView rightBackButtonTextView = topBar.addRightTextButton("新建", 1);
        // The top-bar button hides the keyboard, then opens the create screen only if
        // checkLogin(true) passes.
        rightBackButtonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();

                if (checkLogin(true)) {
                    start(CreateAssistantQualificationCertificateFragment.newInstance());
                }
            }
        });
    }

    /**
     * 加载数据.
     */
    private void loadData() {
        // Stops before any request is built when checkLogin fails, because the token below comes
        // from the session user.
        if (!checkLogin(true)) {
            return;
        }

        UserModel userModel = SessionUtils.getUser(getActivity());

        Map<String, Object> parameterJsonMap = new LinkedHashMap<>();
        // The LinkedHashMap keeps insertion order, so the body is serialised as usertoken, then
        // pageIndex, then pageSize.
        parameterJsonMap.put("usertoken", userModel.getUsertoken());
        parameterJsonMap.put("pageIndex", pageIndex);
        parameterJsonMap.put("pageSize", ApplicationConstant.LIST_VIEW_PAGE_SIZE_ASSISTANT_QUALIFICATION_CERTIFICATE);
        OkGo.<BaseResponse<AssistantQualificationCertificateListModel>>post(ApiConstant.USER_ASSISTANT_QUALIFICATION_CERTIFICATE_LIST)
                .tag(this)
                .upJson(new JSONObject(parameterJsonMap))
                .execute(new JsonCallback<BaseResponse<AssistantQualificationCertificateListModel>>() {
                    @Override
                    public void onStart(Request<BaseResponse<AssistantQualificationCertificateListModel>, ? extends Request> request) {
                        Log.d("home-index-start", "start");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<AssistantQualificationCertificateListModel>> response) {
                        Log.d("home-index-success", "success");

                        BaseResponse<AssistantQualificationCertificateListModel> baseResponse = response.body();

                        AssistantQualificationCertificateListModel data = baseResponse.getData();

                        // Only the status that maps to _正常 takes the list path; the other statuses
                        // go to the login or error branch.
                        if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                            Integer total = data.getTotal();

                            // A total of zero clears the list, finishes the refresh and load-more
                            // animations and shows the empty view.
                            if (total == 0) {
                                recyclerViewAssistantQualificationCertificateListAdapter.clear();
                                refreshLayout.finishRefresh(true);
                                refreshLayout.finishLoadMore(0, true, true);
                                showEmptyView();
                            } else {
                                // The first page replaces the current rows; later pages are
                                // appended after them.
                                if (pageIndex == 1) {
                                    recyclerViewAssistantQualificationCertificateListAdapter.clear();
                                }

                                recyclerViewAssistantQualificationCertificateListAdapter.addAll(data.getList());

                                if (pageIndex == 1) {
                                    refreshLayout.finishRefresh(true);
                                }
                                // The third argument marks no more data once the adapter holds
                                // every row: with a total of 25 and pages of 10, the counts go 10,
                                // 20, 25, so only the third load disables load-more.
                                refreshLayout.finishLoadMore(0, true, total == recyclerViewAssistantQualificationCertificateListAdapter.getItemCount());
                                qmuiEmptyView.hide();
                            }
                        } else {
                            if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                confirmLogin();
                            } else {
                                // Other failure statuses undo the load-more step, stop both
                                // animations as failed and toast the server message; joining with
                                // an empty separator turns a null message into an empty string.
                                if (pageIndex > 1) {
                                    pageIndex = pageIndex - 1;
                                }
                                refreshLayout.finishRefresh(false);
                                refreshLayout.finishLoadMore(false);
                                toast(StringUtils.join(baseResponse.getMessage(), ""), 3000L);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<AssistantQualificationCertificateListModel>> response) {
                        // The exception from the failed request is converted into a readable
                        // message for the empty view or the toast.
                        String exceptionMessage = NetworkUtils.exceptionMessage(response.getException());

                        if (pageIndex > 1) {
                            pageIndex = pageIndex - 1;
                        }
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);

                        // While the empty view is still showing its loading state, the error
                        // appears there with a retry action; otherwise rows already on screen stay
                        // and only a toast is shown.
                        if (qmuiEmptyView.isLoading()) {
                            showEmptyView(false, "点击重试", exceptionMessage, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Retry puts the empty view back into loading and calls
                                    // loadData with the current, already decremented, pageIndex.
                                    qmuiEmptyView.setLoadingShowing(true);
                                    loadData();
                                }
                            });
                        } else {
                            toast(exceptionMessage, 3000L);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 实现此接口，用来与activity互相通信
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called through onButtonPressed with the given Uri, but only while a listener is set.
         */
        void onFragmentInteraction(Uri uri);
    }
}
