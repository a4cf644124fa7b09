/*
 * Lists the categories a user can subscribe to, each with its price options, and turns the options
 * the user ticks into a subscription order. On lazy init it posts the optional category id and
 * converts each returned category into a header node, with one content node per price as its
 * children, before handing the nodes to the adapter. The purchase button reads the adapter's
 * selected ids and requires at least one plus a logged-in user. It then posts the ids with the
 * user token; a _正常 reply shows the order number and pops back, and a _未登录 reply opens login.
 * onDestroy cancels pending requests and dismisses any open dialog.
 */
package com.zennorio.csavs.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.zennorio.csavs.R;
import com.zennorio.csavs.adapter.subject.adapter.RecyclerViewSubjectJoinVipListAdapter;
import com.zennorio.csavs.adapter.subject.node.SubjectJoinVipContentNode;
import com.zennorio.csavs.adapter.subject.node.SubjectJoinVipHeaderNode;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.model.SubjectJoinVipModel;
import com.zennorio.csavs.model.SubjectJoinVipPriceModel;
import com.zennorio.csavs.model.SubjectOrderModel;
import com.zennorio.csavs.utils.IntegerUtils;
import com.zennorio.csavs.utils.SessionUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;
import org.json.JSONObject;

public class SubjectJoinVipListFragment extends BaseFragment {

    /**
     * Bundle key for the optional category filter.
     */
    private static final String ARG_CATEGORY_ID = "ARG_CATEGORY_ID";

    /**
     * Most recently shown dialog, kept so onDestroy can dismiss it; each new dialog replaces the
     * reference.
     */
    private QMUIDialog qmuiDialog;

    /**
     * Stays null when the no-argument factory was used, since that attaches no Bundle.
     */
    private Integer categoryId;

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;

    @BindView(R.id.purchaseRoundButton)
    protected QMUIRoundButton purchaseRoundButton;

    private RecyclerViewSubjectJoinVipListAdapter recyclerViewSubjectJoinVipListAdapter;

    /**
     * With no arguments categoryId stays null and loadData sends no id.
     */
    public static SubjectJoinVipListFragment newInstance() {
        SubjectJoinVipListFragment fragment = new SubjectJoinVipListFragment();
        return fragment;
    }

    public static SubjectJoinVipListFragment newInstance(Integer categoryId) {
        SubjectJoinVipListFragment fragment = new SubjectJoinVipListFragment();
        Bundle args = new Bundle();
        // categoryId must be non-null because putInt unboxes it.
        args.putInt(ARG_CATEGORY_ID, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent, which loadData treats the same as no
            // filter.
            categoryId = getArguments().getInt(ARG_CATEGORY_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subject_join_vip_list, container, false);
        ButterKnife.bind(this, view);
        initUI();
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        loadData();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Both the list request and any order request are tagged with this fragment, so one
        // cancelTag stops both; the dialog is dismissed so it does not stay up after the fragment
        // is gone.
        OkGo.getInstance().cancelTag(this);
        if (qmuiDialog != null) {
            qmuiDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void initUI() {
        setLeftBackButtonEnable(true);
        super.initUI();

        // The adapter owns the selection; the purchase click reads it back through
        // getSelectOptionSet.
        recyclerViewSubjectJoinVipListAdapter = new RecyclerViewSubjectJoinVipListAdapter();
        recyclerView.setAdapter(recyclerViewSubjectJoinVipListAdapter);

        purchaseRoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A LinkedHashSet holds each selected id once, in the order it was added.
                LinkedHashSet<Integer> ids = recyclerViewSubjectJoinVipListAdapter.getSelectOptionSet();
                //非空校验
                if (ids.isEmpty()) {
                    qmuiDialog = new QMUIDialog.MessageDialogBuilder(getActivity())
                            .setTitle(null)
                            .setMessage("请至少选择一个订阅项目。")
                            .addAction("确定", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    // Returning here sends no order when nothing is selected.
                    return;
                }

                // The login check must pass before SessionUtils.getUser is read for the token.
                if (checkLogin(true)) {
                    LinkedHashMap<String, Object> params = new LinkedHashMap<>();
                    params.put("usertoken", SessionUtils.getUser(getActivity()).getUsertoken());
                    params.put("ids", ids);
                    // Tagged with the fragment rather than the anonymous listener, so onDestroy's
                    // cancelTag(this) also cancels a pending order.
                    OkGo.<BaseResponse<SubjectOrderModel>>post(ApiConstant.CREATE_SUBJECT_VIP_ORDER_V4)
                            .tag(SubjectJoinVipListFragment.this)
                            .upJson(new JSONObject(params))
                            .execute(new JsonCallback<BaseResponse<SubjectOrderModel>>() {

                                @Override
                                public void onStart(Request<BaseResponse<SubjectOrderModel>, ? extends Request> request) {
                                }

                                @Override
                                public void onSuccess(Response<BaseResponse<SubjectOrderModel>> response) {
                                    BaseResponse<SubjectOrderModel> body = response.body();
                                    SubjectOrderModel data = body.getData();
                                    if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(body.getStatus()))) {
                                        // The order number from getOutTradeNo is formatted into
                                        // the message; confirming dismisses the dialog and pops
                                        // this fragment.
                                        qmuiDialog = new QMUIDialog.MessageDialogBuilder(getActivity())
                                                .setTitle(null)
                                                .setMessage(String.format("已生成订阅订单，订单号：%s，稍后会有客服与您联络，订单状态在[我的订单]里进行查看。", data.getOutTradeNo()))
                                                .addAction("确定", new QMUIDialogAction.ActionListener() {
                                                    @Override
                                                    public void onClick(QMUIDialog dialog, int index) {
                                                        dialog.dismiss();
                                                        // 退出到上一级
                                                        pop();
                                                    }
                                                })
                                                .show();
                                    } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(body.getStatus()))) {
                                        // On _未登录 the login screen opens instead of a message.
                                        startLoginFragment();
                                    } else {
                                        // Any other status shows the server's message for 3000 ms
                                        // and leaves the selection as it is.
                                        toast(StringUtils.join(body.getMessage(), ""), 3000L);
                                    }
                                }

                                @Override
                                public void onError(Response<BaseResponse<SubjectOrderModel>> response) {
                                    String message = NetworkUtils.exceptionMessage(response.getException());
                                    // A network failure while ordering only toasts; the selection
                                    // stays, so purchase can be pressed again.
                                    toast(message, 3000L);
                                }

                                @Override
                                public void onFinish() {
                                    Log.d("login", "send-random-code");
                                }

                            });
                }
            }
        });
    }


    private void loadData() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // Only an id above zero is sent; otherwise the request body is an empty JSON object.
        if (IntegerUtils.getInteger(categoryId) > 0) {
            params.put("id", categoryId);
        }
        OkGo.<BaseResponse<List<SubjectJoinVipModel>>>post(ApiConstant.VIDEO_CATEGORY_V4)
                .tag(this)
                .upJson(new JSONObject(params))
                .execute(new JsonCallback<BaseResponse<List<SubjectJoinVipModel>>>() {

                    @Override
                    public void onStart(Request<BaseResponse<List<SubjectJoinVipModel>>, ? extends Request> request) {
                        Log.d("home-index-start", "start");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<List<SubjectJoinVipModel>>> response) {
                        Log.d("home-index-success", "success");
                        BaseResponse<List<SubjectJoinVipModel>> body = response.body();
                        List<SubjectJoinVipModel> data = body.getData();
                        // As with order creation, non-normal statuses leave the list unchanged; a
                        // still-loading empty view turns into a retry view.
                        if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(body.getStatus()))) {
                            qmuiEmptyView.hide();
                            // Example: two categories with 3 and 1 prices become two header nodes
                            // holding 3 and 1 content nodes, and the list passed to the adapter
                            // has 2 entries.
                            List<BaseNode> list = new ArrayList<>();
                            for (SubjectJoinVipModel model : data) {
                                List<BaseNode> baseNodeList = new ArrayList<>();
                                for (SubjectJoinVipPriceModel priceModel : model.getPriceList()) {
                                    SubjectJoinVipContentNode node = new SubjectJoinVipContentNode();
                                    node.setId(priceModel.getId());
                                    node.setTitle(priceModel.getTitle());
                                    node.setPrice(priceModel.getPrice());
                                    baseNodeList.add(node);
                                }
                                // The header node keeps the category model itself, with its price
                                // nodes as children.
                                SubjectJoinVipHeaderNode node = new SubjectJoinVipHeaderNode(model, baseNodeList);
                                list.add(node);
                            }
                            // addData appends; it runs only on a _正常 reply, so a retry after a
                            // failed load starts from an empty adapter.
                            recyclerViewSubjectJoinVipListAdapter.addData(list);
                        } else if (qmuiEmptyView.isLoading()) {
                            showEmptyView(false, "点击重试", null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Loading is shown again so that a further failure still finds
                                    // isLoading() true and shows the retry view rather than a
                                    // toast.
                                    qmuiEmptyView.setLoadingShowing(true);
                                    loadData();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<List<SubjectJoinVipModel>>> response) {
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
                            // Once content is showing, a failed reload only toasts for 3000 ms and
                            // leaves the list as it is.
                            toast(message, 3000L);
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
        // Fixed title shown for this screen.
        return "可订阅的分类";
    }

    @Override
    public String getSubTitle() {
        return null;
    }

}
