/*
 * FAQ home screen: it shows the signed-in user's mobile number or a placeholder, a button to
 * create a new entry, a search entry point and two lists, a two-column grid of common entries and
 * a list of guessed entries. initUI builds both adapters and their click handlers, and
 * onLazyInitView then calls loadData, which posts an empty JSON body and fills the adapters from
 * the FQAListModel it gets back. A non-normal status or a transport error in the first load shows
 * a retry view that calls loadData again. Tapping an item with a non-empty body URL opens it in
 * WebviewFragment.
 */
package com.zennorio.csavs.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;
import com.zennorio.csavs.adapter.RecyclerViewFQAListGridAdapter;
import com.zennorio.csavs.adapter.RecyclerViewFQAListGuessAdapter;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.decorator.DividerItemDecoration;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.model.FQAListModel;
import com.zennorio.csavs.model.FQAModel;
import com.zennorio.csavs.model.UserModel;
import com.zennorio.csavs.utils.SessionUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;
import org.json.JSONObject;

/**
 * The two adapters are created in initUI and filled by loadData, so initUI must run before any
 * response arrives.
 */
public class FqaListFragment extends BaseFragment {

    @BindView(R.id.mobileTextView)
    protected TextView mobileTextView;

    @BindView(R.id.createAdviceRoundButton)
    protected QMUIRoundButton createAdviceRoundButton;

    @BindView(R.id.searchTextView)
    protected TextView searchTextView;

    @BindView(R.id.guessRecyclerView)
    protected RecyclerView guessRecyclerView;

    @BindView(R.id.fqaRecyclerView)
    protected RecyclerView fqaRecyclerView;

    /**
     * Attached to fqaRecyclerView only in loadData, and only when the common list is non-empty.
     */
    private RecyclerViewFQAListGridAdapter recyclerViewFQAListGridAdapter;

    /**
     * Attached to guessRecyclerView in initUI, so that list shows nothing until loadData supplies
     * items.
     */
    private RecyclerViewFQAListGuessAdapter recyclerViewFQAListGuessAdapter;

    public FqaListFragment() {
        // Required empty public constructor
    }

    public static FqaListFragment newInstance() {
        FqaListFragment fragment = new FqaListFragment();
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
        View rootView = inflater.inflate(R.layout.fragment_fqa_list, container, false);
        ButterKnife.bind(this, rootView);
        // initUI must come first so that loadData, started later from onLazyInitView, finds the
        // adapters it fills.
        initUI();
        return attachToSwipeBack(rootView);
    }

    /**
     * Loading starts here, after onCreateView has bound the views and built the adapters.
     */
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        loadData();
    }

    @Override
    protected void initUI() {
        setLeftBackButtonEnable(true);
        super.initUI();

        // A null user means no session, and the placeholder text is shown instead of a number.
        UserModel user = SessionUtils.getUser(getActivity());
        if (null != user) {
            mobileTextView.setText(user.getMobile());
        } else {
            mobileTextView.setText("未登录");
        }

        createAdviceRoundButton.setOnClickListener(v -> {
            // The create screen opens only when checkLogin(true) returns true.
            if (FqaListFragment.this.checkLogin(true)) {
                FqaListFragment.this.start(CreateFqaFragment.newInstance());
            }
        });

        recyclerViewFQAListGridAdapter = new RecyclerViewFQAListGridAdapter(getContext());
        recyclerViewFQAListGridAdapter.setOnItemClickListener(new RecyclerViewFQAListGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                FQAModel item = recyclerViewFQAListGridAdapter.getItem(position);
                // Items whose body URL is null or empty do nothing when tapped.
                if (StringUtils.isNotEmpty(item.getBodyUrl())) {
                    FqaListFragment.this.start(WebviewFragment.newInstance(item.getTitle(), item.getBodyUrl()));
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });

        searchTextView.setOnClickListener(v -> FqaListFragment.this.start(FqaSearchListFragment.newInstance()));

        // Created and attached now but empty, so a later setItem call is enough to fill the list.
        recyclerViewFQAListGuessAdapter= new RecyclerViewFQAListGuessAdapter(getContext());
        recyclerViewFQAListGuessAdapter.setOnItemClickListener(new RecyclerViewFQAListGuessAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                FQAModel item = recyclerViewFQAListGuessAdapter.getItem(position);
                if (StringUtils.isNotEmpty(item.getBodyUrl())) {
                    FqaListFragment.this.start(WebviewFragment.newInstance(item.getTitle(), item.getBodyUrl()));
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
        guessRecyclerView.setAdapter(recyclerViewFQAListGuessAdapter);
    }

    private void loadData() {
        // 入参
        Map<String, String> params = new LinkedHashMap<>();
        OkGo.<BaseResponse<FQAListModel>>post(ApiConstant.FQA_LIST)
                .tag(this)
                .upJson(new JSONObject(params))
                .execute(new JsonCallback<BaseResponse<FQAListModel>>() {

                    @Override
                    public void onStart(Request<BaseResponse<FQAListModel>, ? extends Request> request) {
                        Log.d("home-index-start", "start");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<FQAListModel>> response) {
                        Log.d("home-index-success", "success");
                        BaseResponse<FQAListModel> body = response.body();
                        // Read before the status check, but used only in the normal branch.
                        FQAListModel data = body.getData();
                        ResponseStatusEnumeration enmuration = ResponseStatusEnumeration.getElement(body.getStatus());
                        // A non-normal status shows a retry view in place of the loading view.
                        if (ResponseStatusEnumeration._正常.equals(enmuration)) {
                            qmuiEmptyView.hide();

                            List<FQAModel> listCommon = data.getListCommon();
                            // With an empty common list, fqaRecyclerView gets no adapter, layout
                            // manager or divider, and stays blank.
                            if (!listCommon.isEmpty()) {
                                recyclerViewFQAListGridAdapter.setItem(listCommon);

                                fqaRecyclerView.setAdapter(recyclerViewFQAListGridAdapter);
                                //设置布局管理器
                                GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
                                fqaRecyclerView.setLayoutManager(layoutManager);
                                fqaRecyclerView.addItemDecoration(new DividerItemDecoration(FqaListFragment.this.getContext(), 0));
                            }

                            List<FQAModel> listGuess = data.getListGuess();
                            // An empty guess list leaves the adapter's existing items in place.
                            if (!listGuess.isEmpty()) {
                                recyclerViewFQAListGuessAdapter.setItem(listGuess);
                            }
                        } else {
                            // The retry handler puts the view back into loading before calling
                            // loadData again, so a later onError sees isLoading() as true and
                            // shows the retry view again.
                            FqaListFragment.this.showEmptyView(false, "点击重试", "加载失败", v -> {
                                qmuiEmptyView.setLoadingShowing(true);
                                loadData();
                            });
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<FQAListModel>> response) {
                        String message = NetworkUtils.exceptionMessage(response.getException());
                        // While the loading view is still up, the error replaces it with a retry
                        // prompt carrying the exception text; otherwise the content is already
                        // visible and a toast is enough.
                        if (qmuiEmptyView.isLoading()) {
                            FqaListFragment.this.showEmptyView(false, "点击重试", message, new View.OnClickListener(){

                                @Override
                                public void onClick(View v) {
                                    qmuiEmptyView.setLoadingShowing(true);
                                    loadData();
                                }
                            });
                        } else {
                            FqaListFragment.this.toast(message, 3000l);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Only logs; no view state changes here.
                        Log.d("home-index-finish", "finish");
                    }

                });

    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public String getTitle() {
        return "常见问题";
    }
}
