/*
 * Shows the course categories as a list and opens the course list of the category the user taps.
 * Once the enter animation ends, loadData posts the course category type to the category list
 * endpoint. A reply with the _正常 status replaces the adapter rows. Other statuses and request
 * errors turn a still-loading empty view into a retry screen whose click runs loadData again. A
 * request error on a screen that already shows data only raises a toast. Requests carry the
 * fragment as their OkGo tag and are cancelled in onDestroy.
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
import com.zennorio.csavs.adapter.RecyclerViewActivityListAdapter;
import com.zennorio.csavs.adapter.RecyclerViewCategoryListAdapter;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.enmuration.CategoryTypeEnumeration;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.model.CategoryListModel;
import com.zennorio.csavs.model.CategoryModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.LinkedHashMap;
import java.util.Map;

import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;
import org.json.JSONObject;

public class CourseCategoryFragment extends BaseFragment {

    private OnFragmentInteractionListener mListener;

    public CourseCategoryFragment() {

    }

    /**
     * Builds the fragment with an empty arguments bundle; no parameters are needed because
     * loadData always asks for the fixed course category type.
     */
    public static CourseCategoryFragment newInstance() {
        CourseCategoryFragment fragment = new CourseCategoryFragment();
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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_course_category, container, false);
        // Binding must run before initUI, because initUI configures the recyclerView field that
        // CourseCategoryFragment_ViewBinding fills.
        ButterKnife.bind(this, view);
        initUI();

        return attachToSwipeBack(view);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        // Loading waits for the enter animation callback instead of starting in onCreateView, so
        // the first request runs once the screen has finished entering.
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
        // With the listener cleared, onButtonPressed skips its call instead of reaching a host
        // that is no longer attached.
        this.mListener = null;
    }

    @Override
    public String getTitle() {
        return "课程";
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    private RecyclerViewCategoryListAdapter recyclerViewCategoryListAdapter = null;

    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;

    @Override
    public void onDestroy() {
        // Cancels every OkGo request tagged with this fragment, which is the tag loadData sets, so
        // pending category requests end together with the fragment.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    protected void initUI() {
        this.setLeftBackButtonEnable(true);
        super.initUI();

        recyclerViewCategoryListAdapter = new RecyclerViewCategoryListAdapter(this.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        recyclerViewCategoryListAdapter.setOnItemClickListener(new RecyclerViewActivityListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {

                // The tapped row's id and name become the arguments of CourseListFragment, which
                // uses them to load and title the courses of that category.
                CategoryModel categoryModel = recyclerViewCategoryListAdapter.getItem(index);
                CourseCategoryFragment.this.start(CourseListFragment.newInstance(categoryModel.getId(), categoryModel.getName()));
            }

            @Override
            public void onItemLongClick(View view, int index) {
            }
        });
        recyclerView.setAdapter(recyclerViewCategoryListAdapter);

    }

    private void loadData() {

        Map map = new LinkedHashMap();
        // The request body is a JSON object with a single type key, set to the index of the course
        // category constant.
        map.put("type", CategoryTypeEnumeration._课程.getIndex());

        OkGo.<BaseResponse<CategoryListModel>>post(ApiConstant.CATEGORY_LIST)
                .tag(this)
                .upJson(new JSONObject(map))
                .execute(new JsonCallback<BaseResponse<CategoryListModel>>() {
                    @Override
                    public void onStart(Request<BaseResponse<CategoryListModel>, ? extends Request> request) {
                        Log.d("home-index-start", "start");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<CategoryListModel>> result) {
                        Log.d("home-index-success", "success");

                        BaseResponse<CategoryListModel> jsonObject = result.body();
                        CategoryListModel categoryListModel = jsonObject.getData();

                        // Only a normal status replaces the list; any other status leaves the rows
                        // as they were, and turns a still-loading view into a retry screen.
                        if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(jsonObject.getStatus()))) {

                            // The empty view is hidden, and the rows are cleared before the new
                            // list is added, so a retry or reload replaces the rows instead of
                            // appending to them.
                            CourseCategoryFragment.this.qmuiEmptyView.hide();
                            recyclerViewCategoryListAdapter.clear();
                            recyclerViewCategoryListAdapter.addAll(categoryListModel.getList());

                        } else if (qmuiEmptyView.isLoading() == true) {

                            // The retry handler turns the loading indicator back on before it
                            // calls loadData. This makes isLoading true when the next reply
                            // arrives, so a second failure shows this screen again instead of
                            // doing nothing.
                            CourseCategoryFragment.this.showEmptyView(false, "点击重试", null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    qmuiEmptyView.setLoadingShowing(true);
                                    loadData();
                                }
                            });

                        }


                    }

                    @Override
                    public void onError(Response<BaseResponse<CategoryListModel>> result) {

                        // NetworkUtils turns the exception into display text. During a first load
                        // that text becomes the detail of the retry screen. Once data is shown, it
                        // only appears as a toast and the existing rows stay in place.
                        String message = NetworkUtils.exceptionMessage(result.getException());
                        if (qmuiEmptyView.isLoading() == true) {

                            CourseCategoryFragment.this.showEmptyView(false, "点击重试", message, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    qmuiEmptyView.setLoadingShowing(true);
                                    loadData();
                                }
                            });

                        } else {
                            CourseCategoryFragment.this.toast(message, 3000);
                        }

                    }

                    @Override
                    public void onFinish() {
                        Log.d("home-index-finish", "finish");
                    }

                });

    }

    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }
}
