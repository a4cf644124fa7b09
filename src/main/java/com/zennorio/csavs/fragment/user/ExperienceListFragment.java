/*
 * Shows the logged-in user's experience entries in a paged list with pull-to-refresh and
 * load-more, using one POST list request per page. pageIndex is the state shared by the refresh
 * and load-more listeners, onSupportVisible and the loadData callbacks: it resets to 1 to replace
 * the adapter contents and goes up by one to append. Edit and the top-bar button open
 * UpdateExperienceFragment with an entry or with null. Delete asks for confirmation, then posts a
 * remove request and drops the row on success. Requests are tagged with the fragment, so onDestroy
 * can cancel them and also dismiss any open dialogs.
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
import com.zennorio.csavs.adapter.RecyclerViewExperienceListAdapter;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.constant.ApplicationConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.model.ExperienceListModel;
import com.zennorio.csavs.model.ExperienceModel;
import com.zennorio.csavs.model.UserModel;
import com.zennorio.csavs.utils.SessionUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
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

/**
 * Paged list of the user's experience entries, with create, edit and delete.
 * Use the {@link ExperienceListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ExperienceListFragment extends BaseFragment {
    /**
     * Assigned through the matching ViewBinding class when ButterKnife.bind runs, and set back to
     * null on unbind.
     */
    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    protected RefreshLayout refreshLayout;
    /**
     * Holds the latest confirmation or login dialog so onDestroy can dismiss it. Each new dialog
     * replaces the reference.
     */
    private QMUIDialog qmuiDialog;
    /**
     * Loading indicator shown while a remove request is in flight. It is dismissed in that
     * request's onFinish and again in onDestroy.
     */
    private QMUITipDialog qmuiTipDialog;
    /**
     * Read by onButtonPressed, which skips the call while it is null. onDetach resets it to null.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * 1-based page number sent as pageIndex. On 1, the next successful response replaces the list;
     * on any higher value, the response is appended.
     */
    private int pageIndex = 1;
    /**
     * Created in initUI. Holds every row loaded so far; its item count is compared with the server
     * total to detect the last page.
     */
    private RecyclerViewExperienceListAdapter recyclerViewExperienceListAdapter;

    public ExperienceListFragment() {
    }

    /**
     * Attaches an empty arguments Bundle, because the list takes its user from the session rather
     * than from input.
     */
    public static ExperienceListFragment newInstance() {
        ExperienceListFragment fragment = new ExperienceListFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_experience_list, container, false);
        // bind must run before initUI, which configures recyclerView and refreshLayout through
        // these bound fields.
        ButterKnife.bind(this, view);
        initUI();

        // The view returned by attachToSwipeBack becomes the fragment's root instead of the raw
        // inflated layout.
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

        // The list reloads each time the fragment becomes visible, so edits made in
        // UpdateExperienceFragment show up on return; it restarts at page 1, as a refresh does.
        // Logged-out users get a login prompt instead of an empty view.
        if (SessionUtils.isLogin(getActivity())) {
            pageIndex = 1;
            refreshLayout.setNoMoreData(false);
            loadData();
        } else {
            // Hides the empty view before prompting. The dialog returned by confirmLogin is kept
            // in qmuiDialog so onDestroy can dismiss it.
            qmuiEmptyView.hide();
            qmuiDialog = confirmLogin();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels every OkGo request tagged with this fragment, including both list loads and
        // remove calls.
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

        recyclerViewExperienceListAdapter = new RecyclerViewExperienceListAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(recyclerViewExperienceListAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1 and re-enables load-more, which
                // finishLoadMore may have switched off after an earlier last page.
                pageIndex = 1;
                refreshLayout.setNoMoreData(false);
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageIndex goes up before the request and is rolled back if the request
                // fails. A failed load-more therefore asks for that page again on the next try.
                pageIndex++;
                loadData();
            }
        });

        recyclerViewExperienceListAdapter.setOnItemClickListener(new RecyclerViewExperienceListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }

            @Override
            public void onEditButtonClick(View view, final int position) {
                // The adapter row at position is handed to the edit screen as the entry to update.
                ExperienceModel experienceModel = recyclerViewExperienceListAdapter.getItem(position);
                UpdateExperienceFragment updateExperienceFragment = UpdateExperienceFragment.newInstance(experienceModel);
                start(updateExperienceFragment);
            }

            @Override
            public void onRemoveButtonClick(View view, final int position) {
                // The entry is captured before the dialog opens. position is used again only after
                // a successful delete, to drop that row.
                final ExperienceModel experienceModel = recyclerViewExperienceListAdapter.getItem(position);
                String message = "确定删除吗？";
                qmuiDialog = new QMUIDialog.MessageDialogBuilder(getActivity())
                        .setTitle(null)
                        .setMessage(message)
                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();

                                // Login is checked when the user confirms, not when the dialog
                                // opens. If checkLogin fails, no spinner is shown and no request
                                // is sent.
                                if (checkLogin(true)) {
                                    qmuiTipDialog = new QMUITipDialog.Builder(getContext())
                                            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                                            .create();
                                    qmuiTipDialog.show();

                                    UserModel userModel = SessionUtils.getUser(getActivity());

                                    // LinkedHashMap keeps usertoken ahead of id in the JSON body.
                                    Map<String, Object> params = new LinkedHashMap<>();
                                    params.put("usertoken", userModel.getUsertoken());
                                    params.put("id", experienceModel.getId());

                                    PostRequest postRequest = OkGo.<BaseResponse>post(ApiConstant.USER_EXPERIENCE_REMOVE).tag(ExperienceListFragment.this);
                                    postRequest.upJson(new JSONObject(params))
                                            .execute(new JsonCallback<BaseResponse>() {
                                                @Override
                                                public void onStart(Request<BaseResponse, ? extends Request> request) {
                                                    Log.d("home-index-start", "start");
                                                }

                                                @Override
                                                public void onSuccess(Response<BaseResponse> response) {
                                                    Log.d("home-index-success", "success");
                                                    BaseResponse baseResponse = response.body();
                                                    // The status is mapped to an enumeration element.
                                                    // _正常 removes the row locally without reloading the
                                                    // list, _未登录 opens the login screen, and any other
                                                    // status toasts the server message.
                                                    if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                                        recyclerViewExperienceListAdapter.removeItem(position);

                                                    } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                                        startLoginFragment();
                                                    } else {
                                                        toast(StringUtils.join(baseResponse.getMessage(), ""), 3000L);
                                                    }
                                                }

                                                @Override
                                                public void onError(Response<BaseResponse> response) {
                                                    // NetworkUtils turns the transport exception into
                                                    // text, which is toasted. The list is left
                                                    // unchanged.
                                                    String string = NetworkUtils.exceptionMessage(response.getException());
                                                    toast(string, 3000L);
                                                }

                                                @Override
                                                public void onFinish() {
                                                    // onFinish runs after both success and error, so the
                                                    // loading indicator is dismissed either way.
                                                    qmuiTipDialog.dismiss();
                                                }
                                            });
                                }
                            }
                        })
                        .show();
            }
        });

        // Adds a top-bar text button with id 1. Its click opens the edit screen with a null entry,
        // which is the create path.
        View rightButton = topBar.addRightTextButton("新建", 1);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before the login check and navigation.
                hideSoftInput();

                if (checkLogin(true)) {
                    UpdateExperienceFragment updateExperienceFragment = UpdateExperienceFragment.newInstance(null);
                    start(updateExperienceFragment);
                }
            }
        });
    }

    private void loadData() {
        // When checkLogin(true) returns false, nothing is requested and pageIndex is left as it
        // is.
        if (checkLogin(true)) {
            UserModel userModel = SessionUtils.getUser(getActivity());

            Map<String, Object> params = new LinkedHashMap<>();
            params.put("usertoken", userModel.getUsertoken());
            // Example: after two load-mores pageIndex is 3, so the server is asked for the third
            // block of LIST_VIEW_PAGE_SIZE_EXPERIENCE entries.
            params.put("pageIndex", pageIndex);
            params.put("pageSize", ApplicationConstant.LIST_VIEW_PAGE_SIZE_EXPERIENCE);

            PostRequest postRequest = OkGo.<BaseResponse<ExperienceListModel>>post(ApiConstant.USER_EXPERIENCE_LIST).tag(this);
            postRequest.upJson(new JSONObject(params))
                    .execute(new JsonCallback<BaseResponse<ExperienceListModel>>() {
                        @Override
                        public void onStart(Request<BaseResponse<ExperienceListModel>, ? extends Request> request) {
                            Log.d("home-index-start", "start");
                        }

                        @Override
                        public void onSuccess(Response<BaseResponse<ExperienceListModel>> response) {
                            Log.d("home-index-success", "success");
                            BaseResponse<ExperienceListModel> baseResponse = response.body();
                            ExperienceListModel experienceListModel = baseResponse.getData();
                            if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                Integer total = experienceListModel.getTotal();
                                // A total of 0 clears the adapter, finishes the refresh spinner and
                                // shows the empty view.
                                if (total == 0) {
                                    recyclerViewExperienceListAdapter.clear();
                                    refreshLayout.finishRefresh(true);
                                    showEmptyView();
                                } else {
                                    // Page 1 replaces the list, so the old rows are cleared before
                                    // the new ones are added. Higher pages only append.
                                    if (pageIndex == 1) {
                                        recyclerViewExperienceListAdapter.clear();
                                    }
                                    recyclerViewExperienceListAdapter.addAll(experienceListModel.getList());

                                    if (pageIndex == 1) {
                                        refreshLayout.finishRefresh(true);
                                    }
                                    // Finishes load-more with no delay, marked successful, and
                                    // flags no more data once the adapter holds as many rows as
                                    // total. Example: with total 25 and a page size of 10, pages 1
                                    // and 2 leave 20 rows and load-more stays open; page 3 brings
                                    // the count to 25 and load-more switches off.
                                    refreshLayout.finishLoadMore(0, true, (total == recyclerViewExperienceListAdapter.getItemCount()));

                                    qmuiEmptyView.hide();
                                }

                            } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                startLoginFragment();

                            } else {
                                // Any other status ends both refresh and load-more as failed and
                                // toasts the server message. pageIndex keeps the value load-more
                                // gave it here; only onError rolls it back.
                                refreshLayout.finishRefresh(false);
                                refreshLayout.finishLoadMore(false);
                                toast(StringUtils.join(baseResponse.getMessage(), ""), 3000L);
                            }
                        }

                        @Override
                        public void onError(Response<BaseResponse<ExperienceListModel>> response) {
                            // Never goes below 1, so a failed refresh stays on page 1. Example: a
                            // failed load of page 3 sets pageIndex back to 2.
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(false);
                            String string = NetworkUtils.exceptionMessage(response.getException());
                            // If the empty view is still in its loading state, the error replaces
                            // it with a retry view; tapping it turns loading back on and calls
                            // loadData. Otherwise the error is only toasted and the rows already
                            // shown stay.
                            if (qmuiEmptyView.isLoading()) {
                                showEmptyView(false, "点击重试", string, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        qmuiEmptyView.setLoadingShowing(true);
                                        loadData();
                                    }
                                });

                            } else {
                                toast(string, 3000L);
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        }
    }

    @Override
    public String getTitle() {
        return "我的心得";
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    /**
     * Callback for interaction events raised by this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
