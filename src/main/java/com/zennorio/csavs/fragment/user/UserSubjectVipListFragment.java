/*
 * Shows the subjects the signed-in user subscribes to, plus a button that opens
 * SubjectJoinVipListFragment. loadData runs on lazy initialisation and on retry taps. It posts the
 * session token to the video-category endpoint with the fragment as tag, so that onDestroy can
 * cancel the request. A _正常 status appends the returned list to the adapter and hides the loading
 * view. Any other status shows a retry view, and so do request errors while loading; once the
 * loading view is gone, request errors show a toast instead.
 */
package com.zennorio.csavs.fragment.user;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;
import com.zennorio.csavs.adapter.RecyclerViewUserSubjectVipAdapter;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.fragment.SubjectJoinVipListFragment;
import com.zennorio.csavs.model.UserSubjectVipModel;
import com.zennorio.csavs.utils.SessionUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;
import org.json.JSONObject;

public class UserSubjectVipListFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;

    /**
     * Bound by the generated view binding. initUI wires it to open SubjectJoinVipListFragment.
     */
    @BindView(R.id.moreRoundButton)
    protected QMUIRoundButton moreRoundButton;


    /**
     * Rows are only appended to this adapter, through addAll.
     */
    private RecyclerViewUserSubjectVipAdapter recyclerViewUserSubjectVipAdapter;

    public UserSubjectVipListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment UserSubjectVipListFragment.
     */
    public static UserSubjectVipListFragment newInstance() {
        UserSubjectVipListFragment fragment = new UserSubjectVipListFragment();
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
        View root = inflater.inflate(R.layout.fragment_user_subject_vip_list, container, false);
        // Binding must come before initUI, which uses both recyclerView and moreRoundButton.
        ButterKnife.bind(this, root);

        initUI();

        return root;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // This is the first load. After it, only the retry taps call loadData again.
        this.loadData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Cancels the request that loadData tagged with this fragment before the fragment is
        // destroyed.
        OkGo.getInstance().cancelTag(this);

        super.onDestroy();
    }

    /**
     * UI组件初始化
     */
    @Override
    protected void initUI() {
        setLeftBackButtonEnable(true);

        super.initUI();

        this.recyclerViewUserSubjectVipAdapter = new RecyclerViewUserSubjectVipAdapter(getContext());

        this.recyclerView.setAdapter(this.recyclerViewUserSubjectVipAdapter);

        // A tap starts SubjectJoinVipListFragment through the base class's start.
        this.moreRoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSubjectVipListFragment.this.start(SubjectJoinVipListFragment.newInstance());
            }
        });

    }

    private void loadData() {
        Map<String, Object> params = new LinkedHashMap<>();

        // Returns without sending a request when checkLogin(true) is false.
        if (!checkLogin(true)) {
            return;
        }

        // Only the session token is sent; there are no paging parameters.
        String token = SessionUtils.getUser(getActivity()).getUsertoken();
        params.put("usertoken", token);

        // The response data here is a plain list of UserSubjectVipModel, with no wrapper object or
        // total.
        OkGo.<BaseResponse<List<UserSubjectVipModel>>>post(ApiConstant.LIST_MY_VIDEO_CATEGORY)
                .tag(this)
                .upJson(new JSONObject(params))
                .execute(new JsonCallback<BaseResponse<List<UserSubjectVipModel>>>() {
                    @Override
                    public void onStart(Request<BaseResponse<List<UserSubjectVipModel>>, ? extends Request> request) {
                        Log.d("home-index-start", "start");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<List<UserSubjectVipModel>>> response) {
                        Log.d("home-index-success", "success");

                        BaseResponse<List<UserSubjectVipModel>> result = response.body();
                        List<UserSubjectVipModel> resultList = null;
                        // Only a normal status fills the list; every other status shows a
                        // tap-to-retry view.
                        if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(result.getStatus()))) {
                            resultList = result.getData();
                            // addAll appends the returned subscriptions after any rows the adapter
                            // already holds.
                            UserSubjectVipListFragment.this.recyclerViewUserSubjectVipAdapter.addAll(resultList);

                            //隐藏加载框
                            UserSubjectVipListFragment.this.qmuiEmptyView.hide();
                        } else {
                            // Unlike onError, this branch does not check isLoading. Any non-normal
                            // status replaces the screen with a retry view that carries fixed
                            // detail text.
                            UserSubjectVipListFragment.this.showEmptyView(false, "点击重试", "加载失败", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //显示加载
                                    UserSubjectVipListFragment.this.qmuiEmptyView.setLoadingShowing(true);
                                    //重试
                                    UserSubjectVipListFragment.this.loadData();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<List<UserSubjectVipModel>>> response) {
                        String message = NetworkUtils.exceptionMessage(response.getException());
                        // While the empty view is loading, it becomes a retry view that carries
                        // the exception text. Otherwise the existing rows stay, and the text is
                        // shown as a toast.
                        if (UserSubjectVipListFragment.this.qmuiEmptyView.isLoading()) {
                            UserSubjectVipListFragment.this.showEmptyView(false, "点击重试", message, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //显示加载
                                    UserSubjectVipListFragment.this.qmuiEmptyView.setLoadingShowing(true);
                                    //重试
                                    UserSubjectVipListFragment.this.loadData();
                                }
                            });
                        } else {
                            UserSubjectVipListFragment.this.toast(message, 3000L);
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
        return "我的订阅";
    }

    @Override
    public String getSubTitle() {
        return null;
    }

}
