/*
 * Fetches the server's list of video categories into a ListView and, when a logged-in user taps an
 * entry, opens a video list for that category. onCreateView inflates the layout, binds the views
 * and runs initUI, which installs an empty adapter and the click handler. The fetch waits until
 * onLazyInitView. loadData posts a JSON body with the category type and tags the request with this
 * fragment so onDestroy can cancel it. A normal response appends the returned categories and sizes
 * the list to fit them; other responses and errors lead to the empty view's retry action or a
 * toast.
 */
package com.zennorio.csavs.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;
import com.zennorio.csavs.adapter.ListViewCategoryAdapter;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.enmuration.CategoryTypeEnumeration;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.model.CategoryListModel;
import com.zennorio.csavs.model.CategoryModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;
import org.json.JSONObject;

public class VideoCategoryFragment extends BaseFragment {

    @BindView(R.id.list_view)
    protected ListView listView;

    private ListViewCategoryAdapter listViewCategoryAdapter;

    private OnFragmentInteractionListener mListener;

    public VideoCategoryFragment() {
        // Required empty public constructor
    }

    /**
     * The Bundle is empty, so getArguments() is non-null in onCreate but carries no keys.
     */
    public static VideoCategoryFragment newInstance() {
        VideoCategoryFragment fragment = new VideoCategoryFragment();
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
        View view = inflater.inflate(R.layout.fragment_video_category, container, false);
        // Binding has to happen before initUI, which dereferences listView straight away.
        ButterKnife.bind(this, view);
        initUI();
        return view;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first fetch starts here and appends to the adapter that initUI created in
        // onCreateView.
        loadData();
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
        // Clearing the listener makes onButtonPressed a no-op after detach and drops the reference
        // to the host.
        mListener = null;
    }

    @Override
    public void onDestroy() {
        // Cancels the request that loadData tagged with this fragment, so its callbacks do not
        // touch the views of a destroyed fragment.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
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
        // The adapter starts with an empty ArrayList; loadData fills it once the server answers.
        listViewCategoryAdapter = new ListViewCategoryAdapter(getContext(), R.layout.list_view_item_category, new ArrayList<CategoryModel>());
        listView.setAdapter(listViewCategoryAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CategoryModel categoryModel = listViewCategoryAdapter.getItem(i);
                // The next screen is started through the parent, so the parent must be a
                // MainFragment; any other parent type throws ClassCastException on this cast.
                MainFragment parentFragment = (MainFragment) getParentFragment();
                // When checkLogin returns false nothing is started, so only a passing check leads
                // to the category's video list.
                if (checkLogin(true, true)) {
                    // Passes the tapped category's id and name plus a fixed label string.
                    parentFragment.startBrotherFragment(VideoListFragment.newInstance(categoryModel.getId(), categoryModel.getName(), "在线视频"));
                }
            }
        });
    }

    private void loadData() {
        final Map<String, Object> params = new LinkedHashMap<>();
        // The body carries only the type field, set to the index of CategoryTypeEnumeration._视频,
        // giving JSON of the form {"type": index}.
        params.put("type", CategoryTypeEnumeration._视频.getIndex());
        OkGo.<BaseResponse<CategoryListModel>>post(ApiConstant.CATEGORY_LIST) //
                .tag(this) //
                .upJson(new JSONObject(params))
                .execute(new JsonCallback<BaseResponse<CategoryListModel>>() {
                    @Override
                    public void onStart(Request<BaseResponse<CategoryListModel>, ? extends Request> request) {
                        Log.d("home-index-start", "start");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<CategoryListModel>> response) {
                        Log.d("home-index-success", "success");
                        BaseResponse<CategoryListModel> baseResponse = response.body();
                        CategoryListModel categoryListModel = baseResponse.getData();
                        // Any status other than the normal one adds nothing and replaces the
                        // empty view's spinner with a tap-to-retry view.
                        if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                            qmuiEmptyView.hide();
                            // addAll appends to whatever the adapter already holds rather than
                            // replacing it.
                            listViewCategoryAdapter.addAll(categoryListModel.getList());
                            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
                            // The fixed height is the per-item dimension times the row count, so
                            // the list is tall enough to lay out every row at once; for example, 8
                            // categories at 56 px each give 448 px.
                            layoutParams.height = (getResources().getDimensionPixelSize(R.dimen.list_view_item_category_height)) * listViewCategoryAdapter.getCount();
                            listView.setLayoutParams(layoutParams);
                            listView.setFocusable(false);
                        } else {
                            showEmptyView(false, "点击重试", null, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The spinner is turned back on before retrying, so a second
                                    // network failure again takes the isLoading branch in onError
                                    // and shows the retry view instead of a toast.
                                    qmuiEmptyView.setLoadingShowing(true);
                                    loadData();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<CategoryListModel>> response) {
                        String errorMessage = NetworkUtils.exceptionMessage(response.getException());
                        // A visible spinner marks a failed first load, which gets the retry view
                        // with the error text; otherwise the list is left as it is and only a
                        // toast of 3000 ms is shown.
                        if (qmuiEmptyView.isLoading()) {
                            showEmptyView(false, "点击重试", errorMessage, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    qmuiEmptyView.setLoadingShowing(true);
                                    loadData();
                                }
                            });
                        } else {
                            toast(errorMessage, 3000);
                        }
                    }

                    @Override
                    public void onFinish() {

                        Log.d("home-index-finish", "finish");

                    }
                });
    }
}
