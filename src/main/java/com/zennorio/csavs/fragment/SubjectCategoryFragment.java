/*
 * Shows a two-pane category browser: a left list of top-level categories and a right list holding
 * the children of whichever one is selected. The category tree is fetched once, from the lazy-init
 * callback, by posting an empty JSON body. On a _正常 status the left list gets every category and
 * the right list is seeded with the first category's children. Tapping a left item swaps the right
 * list to that item's children. Tapping a right item, once the login check passes, asks the parent
 * MainFragment to open a VideoListFragment for that sub-category, and parentCategoryName carries
 * the top-level name along.
 */
package com.zennorio.csavs.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;
import com.zennorio.csavs.adapter.RecyclerViewSubjectCategoryLeftListAdapter;
import com.zennorio.csavs.adapter.RecyclerViewSubjectCategoryRightListAdapter;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.model.SubjectCategoryListModel;
import com.zennorio.csavs.model.SubjectCategoryModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.LinkedHashMap;
import java.util.List;

import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;
import org.json.JSONObject;

/**
 * 订阅应用-视频分类
 */
public class SubjectCategoryFragment extends BaseFragment {

    /**
     * 分类标题
     */
    @BindView(R.id.subjectCategoryLeftNestedScrollView)
    protected NestedScrollView subjectCategoryLeftNestedScrollView;
    /**
     * 分类标题
     */
    @BindView(R.id.subjectCategoryLeftRecyclerView)
    protected RecyclerView subjectCategoryLeftRecyclerView;

    /**
     * 子分类
     */
    @BindView(R.id.subjectCategoryRightNestedScrollView)
    protected NestedScrollView subjectCategoryRightNestedScrollView;
    /**
     * 子分类
     */
    @BindView(R.id.subjectCategoryRightRecyclerView)
    protected RecyclerView subjectCategoryRightRecyclerView;

    /**
     * Left-pane adapter, created in initUI and filled by loadData with the full top-level list.
     */
    private RecyclerViewSubjectCategoryLeftListAdapter recyclerViewSubjectCategoryLeftListAdapter;

    /**
     * Right-pane adapter; it holds the children of one top-level category together with that
     * category's name, which the right-item click reads back.
     */
    private RecyclerViewSubjectCategoryRightListAdapter recyclerViewSubjectCategoryRightListAdapter;

    /**
     * Name of the top-level category whose children are on the right; set on first load, on each
     * left tap, and again from the right adapter just before a video list opens.
     */
    private String parentCategoryName;

    /**
     * Attaches an empty Bundle so getArguments() is non-null, although nothing is read from it.
     */
    public static SubjectCategoryFragment newInstance() {
        SubjectCategoryFragment fragment = new SubjectCategoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound before initUI because initUI sets adapters on the bound RecyclerViews;
        // with attachToRoot false the container only supplies layout params.
        View view = inflater.inflate(R.layout.fragment_subject_category, container, false);
        ButterKnife.bind(this, view);
        initUI();
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Fetching from the lazy-init callback instead of onCreateView leaves the timing of the
        // first request to the base class.
        loadData();
    }

    @Override
    public String getTitle() {
        return getString(R.string.title_fragment_video);
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // The left click handler writes into the right adapter created just below; that works
        // because clicks can only arrive after initUI has returned and both adapters exist.
        recyclerViewSubjectCategoryLeftListAdapter = new RecyclerViewSubjectCategoryLeftListAdapter(getContext());
        subjectCategoryLeftRecyclerView.setAdapter(recyclerViewSubjectCategoryLeftListAdapter);
        recyclerViewSubjectCategoryLeftListAdapter.setOnItemClickListener(new RecyclerViewSubjectCategoryLeftListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SubjectCategoryModel model = recyclerViewSubjectCategoryLeftListAdapter.getItem(position);
                parentCategoryName = model.getName();
                // Example: tapping left position 2 takes the third category, stores its name, and
                // replaces the right list with that category's children tagged with the same name.
                recyclerViewSubjectCategoryRightListAdapter.setItem(model.getChildren(), parentCategoryName);
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });

        recyclerViewSubjectCategoryRightListAdapter = new RecyclerViewSubjectCategoryRightListAdapter(getContext());
        subjectCategoryRightRecyclerView.setAdapter(recyclerViewSubjectCategoryRightListAdapter);
        recyclerViewSubjectCategoryRightListAdapter.setOnItemClickListener(new RecyclerViewSubjectCategoryRightListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The name is read back from the right adapter, so the video list gets the parent
                // that setItem last stored with the children being shown.
                SubjectCategoryFragment.this.parentCategoryName = recyclerViewSubjectCategoryRightListAdapter.getParentCategoryName();
                SubjectCategoryModel model = recyclerViewSubjectCategoryRightListAdapter.getItem(position);
                // The video list opens only when checkLogin(true, true) returns true; a false
                // result ends the tap here. The parent fragment must be a MainFragment, or the
                // cast fails.
                if (checkLogin(true, true)) {
                    ((MainFragment) getParentFragment()).startBrotherFragment(VideoListFragment.newInstance(model.getId(), model.getName(), parentCategoryName));
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
    }

    private void loadData() {
        // No parameters are added, so the request body is an empty JSON object; the request is
        // tagged with this fragment.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        OkGo.<BaseResponse<SubjectCategoryListModel>>post(ApiConstant.LIST_VIDEO_LEVEL_V4)
                .tag(this)
                .upJson(new JSONObject(params))
                .execute(new JsonCallback<BaseResponse<SubjectCategoryListModel>>() {
                    @Override
                    public void onStart(Request<BaseResponse<SubjectCategoryListModel>, ? extends Request> request) {
                        Log.d("home-index-start", "start");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<SubjectCategoryListModel>> response) {
                        Log.d("home-index-success", "success");
                        BaseResponse<SubjectCategoryListModel> body = response.body();
                        SubjectCategoryListModel model = body.getData();
                        // Any status other than the normal one shows no toast; a still-loading
                        // empty view turns into a retry view.
                        if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(body.getStatus()))) {
                            // The empty view is hidden before the list is checked; if the list
                            // turns out empty, showEmptyView brings it back with a no-data
                            // message.
                            qmuiEmptyView.hide();
                            List<SubjectCategoryModel> list = model.getList();
                            if (list != null && !list.isEmpty()) {
                                recyclerViewSubjectCategoryLeftListAdapter.setItem(list);
                                // The first category is preselected: for a list [A, B], A's
                                // children fill the right pane and parentCategoryName becomes A
                                // until a left tap changes it.
                                SubjectCategoryModel model0 = list.get(0);
                                parentCategoryName = model0.getName();
                                recyclerViewSubjectCategoryRightListAdapter.setItem(model0.getChildren(), parentCategoryName);
                            } else {
                                // The no-data view gets an empty click handler, so tapping it does
                                // not retry.
                                showEmptyView(false, "没有数据", "", view -> {
                                });
                            }
                        } else if (qmuiEmptyView.isLoading()) {
                            showEmptyView(false, "点击重试", null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Loading is shown again before retrying because both
                                    // callbacks only offer the retry view while isLoading() is
                                    // true; otherwise a second failure would fall through to a
                                    // toast or to nothing.
                                    qmuiEmptyView.setLoadingShowing(true);
                                    loadData();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<SubjectCategoryListModel>> response) {
                        // The exception becomes a user-facing message, used either as the retry
                        // view's detail or as a toast.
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
                            // Once content is showing, a failed request leaves the lists in place
                            // and only shows the message for 3000 ms.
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
