/*
 * Lists the signed-in user's subject orders as an expandable tree, loaded when the fragment is
 * lazily initialised. loadData posts only the session token to the order-list endpoint and tags
 * the request with the fragment, so onDestroy can cancel it. On a _正常 status, each order becomes a
 * MySubjectOrderHeaderNode whose children are MySubjectOrderContentNode rows, one per string in
 * the order's list. These nodes are appended to the adapter. Request errors turn the loading view
 * into a tap-to-retry view, or show a toast once the loading view is gone.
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

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.zennorio.csavs.R;
import com.zennorio.csavs.adapter.mysubjectorder.adapter.RecyclerViewMySubjectOrderListAdapter;
import com.zennorio.csavs.adapter.mysubjectorder.node.MySubjectOrderContentNode;
import com.zennorio.csavs.adapter.mysubjectorder.node.MySubjectOrderHeaderNode;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.model.SubjectOrderListModel;
import com.zennorio.csavs.model.SubjectOrderModel;
import com.zennorio.csavs.utils.SessionUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;
import org.json.JSONObject;

public class UserSubjectOrderListFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;

    /**
     * Node adapter that receives the header and content tree. In this fragment it is only ever
     * appended to, through addData.
     */
    private RecyclerViewMySubjectOrderListAdapter recyclerViewSubjectJoinVipListAdapter;

    public UserSubjectOrderListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment UserSubjectOrderListFragment.
     */
    public static UserSubjectOrderListFragment newInstance() {
        UserSubjectOrderListFragment fragment = new UserSubjectOrderListFragment();
        Bundle args = new Bundle();
        // An empty Bundle is attached, so getArguments() returns a non-null, empty bundle.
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
        View root = inflater.inflate(R.layout.fragment_user_subject_order_list, container, false);
        // Binding must come before initUI, because initUI sets the adapter on the bound
        // recyclerView.
        ButterKnife.bind(this, root);

        initUI();

        // The plain root is returned here, without the attachToSwipeBack wrapping used by the
        // question list.
        return root;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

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

        this.recyclerViewSubjectJoinVipListAdapter = new RecyclerViewMySubjectOrderListAdapter();

        this.recyclerView.setAdapter(this.recyclerViewSubjectJoinVipListAdapter);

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

        // tag(this) lets cancelTag in onDestroy find this request.
        OkGo.<BaseResponse<SubjectOrderListModel>>post(ApiConstant.LIST_MY_SUBJECT_VIP_ORDER_V4)
                .tag(this)
                .upJson(new JSONObject(params))
                .execute(new JsonCallback<BaseResponse<SubjectOrderListModel>>() {
                    @Override
                    public void onStart(Request<BaseResponse<SubjectOrderListModel>, ? extends Request> request) {
                        Log.d("home-index-start", "start");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<SubjectOrderListModel>> response) {
                        Log.d("home-index-success", "success");

                        BaseResponse<SubjectOrderListModel> result = response.body();
                        List<SubjectOrderModel> resultList = null;
                        // Any status other than normal shows no toast and no login redirect; the
                        // loading view turns into a retry view.
                        if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(result.getStatus()))) {
                            SubjectOrderListModel subjectOrderListModel = result.getData();
                            resultList = subjectOrderListModel.getList();

                            //隐藏加载框
                            UserSubjectOrderListFragment.this.qmuiEmptyView.hide();

                            // each order becomes a header node with its items as child nodes
                            List<BaseNode> expandableNodeList = new ArrayList<>();
                            // For example, two orders with three items and one item give two
                            // header nodes holding three and one content nodes, which is four
                            // child rows under two headers.
                            for (SubjectOrderModel subjectOrderModel : resultList) {
                                List<BaseNode> listNodes = new ArrayList<>();
                                for (String item : subjectOrderModel.getList()) {
                                    listNodes.add(new MySubjectOrderContentNode(item));
                                }
                                MySubjectOrderHeaderNode mySubjectOrderHeaderNode = new MySubjectOrderHeaderNode(subjectOrderModel, listNodes);
                                expandableNodeList.add(mySubjectOrderHeaderNode);
                            }

                            // addData appends to the adapter's current nodes rather than replacing
                            // them.
                            UserSubjectOrderListFragment.this.recyclerViewSubjectJoinVipListAdapter.addData(expandableNodeList);
                        } else if (UserSubjectOrderListFragment.this.qmuiEmptyView.isLoading()) {
                            // The retry view is given a null message, and the branch only acts
                            // while the empty view is still loading. Once the loading view has
                            // been hidden, a non-normal status changes nothing on screen.
                            UserSubjectOrderListFragment.this.showEmptyView(false, "点击重试", null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The loading state is shown again before loadData, so a
                                    // second failure still finds isLoading true and offers retry
                                    // again.
                                    UserSubjectOrderListFragment.this.qmuiEmptyView.setLoadingShowing(true);
                                    UserSubjectOrderListFragment.this.loadData();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<SubjectOrderListModel>> response) {
                        String message = NetworkUtils.exceptionMessage(response.getException());
                        // While the empty view is loading, it becomes a retry view that carries
                        // the exception text. Otherwise the existing rows stay, and the text is
                        // shown as a toast.
                        if (UserSubjectOrderListFragment.this.qmuiEmptyView.isLoading()) {
                            UserSubjectOrderListFragment.this.showEmptyView(false, "点击重试", message, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //显示加载
                                    UserSubjectOrderListFragment.this.qmuiEmptyView.setLoadingShowing(true);
                                    //重试
                                    UserSubjectOrderListFragment.this.loadData();
                                }
                            });
                        } else {
                            UserSubjectOrderListFragment.this.toast(message, 3000L);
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
        return "我的订单";
    }

    @Override
    public String getSubTitle() {
        return null;
    }

}
