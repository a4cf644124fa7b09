/*
 * Lists the specialist categories fetched from the server and, when one is tapped, opens the
 * specialist list for it through the parent MainFragment. onCreateView binds the ListView, and
 * initUI attaches an empty adapter with a click listener. Loading waits until onLazyInitView,
 * which calls loadData. loadData posts the category type as JSON through OkGo with this fragment
 * as the tag, appends the returned categories and sizes the ListView to fit every row. Failures
 * show a retry action in the empty view when it is loading, and a toast otherwise.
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

public class SpecialistCategoryFragment extends BaseFragment {

    @BindView(R.id.list_view)
    protected ListView listView;

    private ListViewCategoryAdapter listViewCategoryAdapter;

    /**
     * onButtonPressed reads this and skips the call while it is null; onDetach resets it to null.
     */
    private OnFragmentInteractionListener mListener;

    public SpecialistCategoryFragment() {
        // Required empty public constructor
    }

    /**
     * No arguments bundle is attached, so the getArguments call in onCreate returns null.
     */
    public static SpecialistCategoryFragment newInstance() {
        return new SpecialistCategoryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_specialist_category, container, false);
        // Binding must happen before initUI, which uses listView.
        ButterKnife.bind(this, view);
        initUI();
        return view;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        // The category request is sent from this hook, not from onCreateView.
        super.onLazyInitView(savedInstanceState);
        // 获取专家分类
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
        mListener = null;
    }

    @Override
    public void onDestroy() {
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public String getTitle() {
        // 专家分类
        return getString(R.string.title_fragment_specialist_category);
    }

    @Override
    protected void initUI() {
        super.initUI();
        // The adapter starts with an empty list; loadData appends the fetched categories to it.
        listViewCategoryAdapter = new ListViewCategoryAdapter(getContext(), R.layout.list_view_item_category, new ArrayList<CategoryModel>());
        listView.setAdapter(listViewCategoryAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The parent fragment must be a MainFragment, or this cast throws. The specialist
                // list receives the id and name of the tapped category.
                CategoryModel categoryModel = listViewCategoryAdapter.getItem(position);
                ((MainFragment) getParentFragment()).startBrotherFragment(SpecialistListFragment.newInstance(categoryModel.getId(), categoryModel.getName()));
            }
        });
    }

    private void loadData() {

        Map<String, Object> params = new LinkedHashMap<>();
        // The request body becomes {"type": the index of _专家}.
        params.put("type", CategoryTypeEnumeration._专家.getIndex());

        final JSONObject jsonObject = new JSONObject(params);

        OkGo.<BaseResponse<CategoryListModel>>post(ApiConstant.CATEGORY_LIST)
                .tag(this)
                .upJson(jsonObject)
                .execute(new JsonCallback<BaseResponse<CategoryListModel>>() {

                    @Override
                    public void onStart(Request<BaseResponse<CategoryListModel>, ? extends Request> request) {
                        Log.d("home-index-start", "start");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<CategoryListModel>> response) {

                        Log.d("home-index-success", "success");
                        BaseResponse<CategoryListModel> entity = response.body();
                        CategoryListModel categoryListModel = entity.getData();
                        if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(entity.getStatus()))) {
                            qmuiEmptyView.hide();
                            // addAll appends to the rows already in the adapter instead of
                            // replacing them.
                            listViewCategoryAdapter.addAll(categoryListModel.getList());

                            // 按条目数重新计算 listView 的高度
                            ViewGroup.LayoutParams params = listView.getLayoutParams();
                            // For example, if the item height dimension resolves to 48 px and the
                            // adapter holds 5 categories, the height becomes 240 px, so all rows
                            // fit without the list scrolling on its own.
                            params.height = getResources().getDimensionPixelSize(R.dimen.list_view_item_category_height) * listViewCategoryAdapter.getCount();
                            listView.setLayoutParams(params);
                            listView.setFocusable(false);
                        } else if (qmuiEmptyView.isLoading()) {
                            showEmptyView(false, "点击重试", null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    qmuiEmptyView.setLoadingShowing(true);
                                    loadData();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<CategoryListModel>> response) {
                        // The failure is turned into readable text that is shown either in the
                        // empty view or as a toast.
                        String exceptionMessage = NetworkUtils.exceptionMessage(response.getException());
                        // The retry action re-sends the same category request and shows the
                        // loading state again.
                        if (qmuiEmptyView.isLoading()) {
                            showEmptyView(false, "点击重试", exceptionMessage, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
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
                        // Only logs; unlike the search screen, this one has no dialog to close.
                        Log.d("home-index-finish", "finish");
                    }
                });
    }

    /**
     * Callback for interaction events of this fragment.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the Uri passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public String getSubTitle() {
        return null;
    }

}
