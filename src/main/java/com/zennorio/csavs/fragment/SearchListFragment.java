/*
 * Shows a search screen where the user types a keyword, sends it to a search endpoint, lists the
 * results and opens a detail screen for a tapped result according to its type. onCreateView binds
 * the views with ButterKnife. initUI then builds the RecyclerView and its adapter and installs the
 * editor listener. Pressing the keyboard's search action with non-empty text shows a loading
 * dialog and calls search. search posts the keyword as JSON through OkGo with this fragment as the
 * tag, fills the adapter on success and dismisses the dialog in onFinish. onDestroy cancels
 * requests with that tag.
 */
package com.zennorio.csavs.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;
import com.zennorio.csavs.adapter.RecyclerViewSearchListAdapter;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.enmuration.ArticleTypeEnumeration;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.model.CourseModel;
import com.zennorio.csavs.model.SearchListModel;
import com.zennorio.csavs.model.SearchModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;
import org.json.JSONObject;

public class SearchListFragment extends BaseFragment {

    @BindView(R.id.top_bar)
    protected QMUITopBar topBar;

    @BindView(R.id.empty_view)
    protected QMUIEmptyView qmuiEmptyView;

    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;

    @BindView(R.id.search_edit_text)
    protected EditText searchEditText;

    /**
     * Built in initUI. The item click listener reads entries from it by position, and a successful
     * search replaces its contents.
     */
    protected RecyclerViewSearchListAdapter recyclerViewSearchListAdapter;

    /**
     * Each search replaces this with a new loading dialog; onFinish dismisses it, and onDestroy
     * dismisses it again if one exists.
     */
    private QMUITipDialog qmuiTipDialog;

    public SearchListFragment() {
    }

    /**
     * The arguments bundle is empty; its only effect is that getArguments is non-null later.
     */
    public static SearchListFragment newInstance() {
        SearchListFragment fragment = new SearchListFragment();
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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search_list, container, false);

        // Binding must happen before initUI, because initUI dereferences every bound field.
        ButterKnife.bind(this, view);

        initUI();

        return attachToSwipeBack(view);
    }

    @Override
    public void onDestroy() {
        // Cancels pending search requests, which were tagged with this fragment in search.
        OkGo.getInstance().cancelTag(this);
        // The dialog exists only after the first search has started.
        if (qmuiTipDialog != null) {
            qmuiTipDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void initUI() {
        setLeftBackButtonEnable(true);

        super.initUI();

        // The empty view starts hidden. onError only turns it into a retry prompt when it is in
        // its loading state.
        qmuiEmptyView.hide();

        recyclerViewSearchListAdapter = new RecyclerViewSearchListAdapter(getContext());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // The list is laid out as a fixed-size, non-nested-scrolling vertical list that measures
        // its own content.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(recyclerViewSearchListAdapter);

        recyclerViewSearchListAdapter.setOnItemClickListener(new RecyclerViewSearchListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                SearchModel searchModel = recyclerViewSearchListAdapter.getItem(position);
                if (searchModel != null) {
                    // Dispatch by type. A _资讯 item opens its redirect URL in a web view, but only
                    // if the URL is non-empty. A _视频 item opens only when checkLogin(true, true)
                    // passes. _活动 and _专家 items open by id. _课程 builds a CourseModel. An item of
                    // any other type, or a null item, does nothing.
                    if (ArticleTypeEnumeration._资讯.getIndex().equals(searchModel.getType())) {
                        if (StringUtils.isNotEmpty(searchModel.getRedirectUrl())) {
                            start(WebviewFragment.newInstance(searchModel.getTitle(), searchModel.getRedirectUrl()));
                        }
                    }
                    else if (ArticleTypeEnumeration._视频.getIndex().equals(searchModel.getType())) {
                        if (checkLogin(true, true)) {
                            start(VideoDetailFragment.newInstance(searchModel.getId()));
                        }
                    }
                    else if (ArticleTypeEnumeration._活动.getIndex().equals(searchModel.getType())) {
                        start(ActivityDetailFragment.newInstance(searchModel.getId()));
                    }
                    else if (ArticleTypeEnumeration._专家.getIndex().equals(searchModel.getType())) {
                        start(SpecialistDetailFragment.newInstance(searchModel.getId()));
                    }
                    else if (ArticleTypeEnumeration._课程.getIndex().equals(searchModel.getType())) {
                        // The course detail screen takes a model instead of an id, so one is built
                        // from the id, title and thumbnail that the search result carries.
                        CourseModel courseModel = new CourseModel();
                        courseModel.setId(searchModel.getId());
                        courseModel.setTitle(searchModel.getTitle());
                        courseModel.setThumbnailUrl(searchModel.getThumbnailUrl());
                        start(CourseDetailFragment.newInstance(courseModel));
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action with non-empty text starts a request. For example,
                // pressing search on an empty field, or pressing any other editor action, does
                // nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && StringUtils.isNotEmpty(v.getText())) {
                    // A new dialog is created each time, overwriting the reference to the previous
                    // one.
                    qmuiTipDialog = new QMUITipDialog.Builder(getContext())
                            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                            .create();
                    qmuiTipDialog.show();
                    search(String.valueOf(v.getText()));
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }

    private void search(final String keyword) {

        // The request body becomes {"keyword": keyword}; LinkedHashMap keeps the keys in insertion
        // order.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("keyword", keyword);

        final JSONObject jsonObject = new JSONObject(params);

        // tag(this) connects this request to the cancelTag call in onDestroy.
        OkGo.<BaseResponse<SearchListModel>>post(ApiConstant.COMMON_SEARCH)
                .tag(this)
                .upJson(jsonObject)
                .execute(new JsonCallback<BaseResponse<SearchListModel>>() {

                    @Override
                    public void onStart(Request<BaseResponse<SearchListModel>, ? extends Request> request) {
                        Log.d("home-index-start", "start");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<SearchListModel>> response) {

                        Log.d("home-index-success", "success");
                        BaseResponse<SearchListModel> entity = response.body();
                        SearchListModel searchListModel = entity.getData();
                        // The raw status is mapped to an enumeration element. Any status other
                        // than _正常 leaves the list unchanged and shows nothing.
                        if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(entity.getStatus()))) {

                            // A total of 0 shows a toast and returns before clear runs, so the
                            // results of the previous search stay visible.
                            if (searchListModel.getTotal().intValue() == 0) {
                                toast("搜索结果不存在，请重新输入搜索的内容", 1500L);
                                return;
                            }
                            // A new search's results replace those of the search before.
                            recyclerViewSearchListAdapter.clear();
                            recyclerViewSearchListAdapter.addAll(searchListModel.getList());
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<SearchListModel>> response) {
                        String exceptionMessage = NetworkUtils.exceptionMessage(response.getException());
                        // When a retry from the empty view is loading, the error is shown there
                        // with a retry action. Otherwise it appears as a 3-second toast.
                        if (qmuiEmptyView.isLoading()) {
                            showEmptyView(false, "点击重试", exceptionMessage, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    qmuiEmptyView.setLoadingShowing(true);
                                    // keyword is the final parameter captured by this callback, so
                                    // a retry repeats the exact same search.
                                    search(keyword);
                                }
                            });
                        } else {
                            toast(exceptionMessage, 3000L);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and error, and closes the dialog opened by the
                        // editor listener.
                        qmuiTipDialog.dismiss();
                    }
                });
    }

    @Override
    public String getTitle() {
        return "搜索";
    }

    @Override
    public String getSubTitle() {
        return null;
    }

}
