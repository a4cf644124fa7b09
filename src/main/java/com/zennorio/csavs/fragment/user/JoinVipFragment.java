/*
 * Shows membership options loaded from the server, lets a logged-in user pick one, pays for it
 * through the Alipay SDK, and then reports the payment back to the server. The flow has three
 * network steps. loadData fills the option list. The purchase button asks the server for order
 * info for selectVipOption. A background thread then runs the payment and posts its result map to
 * mHandler, which sends the trade numbers to the save-order endpoint. Every request is tagged with
 * the fragment so onDestroy can cancel it, and all steps share the two dialog fields, each new
 * dialog replacing the previous reference.
 */
package com.zennorio.csavs.fragment.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennorio.csavs.R;
import com.zennorio.csavs.adapter.RecyclerViewJoinVipOptionListAdapter;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.model.UserModel;
import com.zennorio.csavs.model.UserShopGetOrderModel;
import com.zennorio.csavs.model.VipOptionListModel;
import com.zennorio.csavs.model.VipOptionModel;
import com.zennorio.csavs.utils.SessionUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;
import org.json.JSONObject;

/**
 * selectVipOption stays null until a list item is tapped, and the purchase button will not start
 * an order while it is null.
 */
public class JoinVipFragment extends BaseFragment {

    /**
     * The what code for messages that carry the payment result map; handleMessage acts only on
     * this value and ignores every other code.
     */
    private static final int SDK_PAY_FLAG = 1;

    private static final int SDK_AUTH_FLAG = 2;

    @BindView(R.id.purchaseRoundButton)
    protected QMUIRoundButton purchaseRoundButton;

    @BindView(R.id.mobileTextView)
    protected TextView mobileTextView;

    @BindView(R.id.vipOptionRecyclerView)
    protected RecyclerView vipOptionRecyclerView;

    // QMUI提示 Dialog；
    private QMUITipDialog qmuiTipDialog;

    // QMUI消息 Dialog；
    private QMUIDialog qmuiDialog;

    // OnFragmentInteractionListener；
    private OnFragmentInteractionListener mListener;

    // RecyclerViewJoinVipOptionListAdapter；
    private RecyclerViewJoinVipOptionListAdapter recyclerViewJoinVipOptionListAdapter;

    // 选择的VipOptionModel；
    private VipOptionModel selectVipOption;

    /**
     * Receives the payment result from the pay thread. It is built with the no-argument
     * constructor, so it is tied to the looper of the thread that constructs the fragment, and
     * handleMessage runs there, where it can show dialogs and toasts.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> payMap = (Map<String, String>) msg.obj;
                    String payResult = payMap.get("result");
                    String resultStatus = payMap.get("resultStatus");
                    // The "result" entry is a JSON string, and Gson parses it into nested maps so
                    // the inner response object can be read by key. If it parses to null, nothing
                    // at all happens, not even the failure toast.
                    Map<String, Object> responseMap = new Gson().fromJson(payResult, new TypeToken<Map<String, Object>>(){}.getType());
                    if (responseMap != null) {
                        Map<String, Object> response = (Map<String, Object>)responseMap.get("alipay_trade_app_pay_response");
                        // Only a resultStatus equal to "9000" goes on to save the order.
                        // TextUtils.equals accepts a null status and returns false, so that case
                        // falls to the failure toast.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // 判断是否需要登录；
                            if (checkLogin(true)) {
                                // 请求结果Map；
                                Map<String, Object> jsonMap = new LinkedHashMap<>();
                                // 显示加载提示；
                                qmuiTipDialog = new QMUITipDialog.Builder(getContext())
                                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                                        .create();
                                qmuiTipDialog.show();
                                // The save-order body carries the session token plus the
                                // out_trade_no and trade_no values copied from the payment
                                // response map; LinkedHashMap keeps the keys in this insertion
                                // order in the JSON.
                                jsonMap.put("usertoken", SessionUtils.getUser(getActivity()).getUsertoken());
                                jsonMap.put("outTradeNo", response.get("out_trade_no"));
                                jsonMap.put("tradeNo", response.get("trade_no"));

                                // Tagged with the fragment so that cancelTag in onDestroy stops
                                // it. The callback uses the same three-way status check as the
                                // other two requests: normal, not logged in, or any other status.
                                OkGo.<BaseResponse>post(ApiConstant.USER_SHOP_SAVE_ORDER)
                                        .tag(JoinVipFragment.this)
                                        .upJson(new JSONObject(jsonMap))
                                        .execute(new JsonCallback<BaseResponse>() {
                                            @Override
                                            public void onStart(Request<BaseResponse, ? extends Request> request) {

                                            }

                                            @Override
                                            public void onSuccess(Response<BaseResponse> response) {
                                                BaseResponse baseResponse = response.body();
                                                // 判断是否成功；
                                                if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                                    // On success, the user info is refreshed and the
                                                    // fragment is popped only after the user taps the
                                                    // confirm action in this dialog, not when the
                                                    // request completes.
                                                    qmuiDialog = new QMUIDialog.MessageDialogBuilder(getActivity())
                                                            .setTitle(null)
                                                            .setMessage("支付成功。")
                                                            .addAction("确定", new QMUIDialogAction.ActionListener() {
                                                                @Override
                                                                public void onClick(QMUIDialog dialog, int index) {
                                                                    dialog.dismiss();
                                                                    updateUserInfo();
                                                                    pop();
                                                                }
                                                            }).show();
                                                }
                                                // 判断是否需要登录；
                                                else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                                    // A not-logged-in status sends the user to the login
                                                    // screen without showing the server message.
                                                    startLoginFragment();
                                                }
                                                // 失败；
                                                else {
                                                    // Any other status joins the server message with an
                                                    // empty separator into one string and shows it in a
                                                    // toast with duration 3000.
                                                    toast(StringUtils.join(baseResponse.getMessage(), ""), 3000);
                                                }
                                            }

                                            @Override
                                            public void onError(Response<BaseResponse> response) {
                                                // NetworkUtils converts the request exception to
                                                // text, which is toasted. The loading dialog is not
                                                // closed here but in onFinish, which OkGo calls
                                                // after success and after error alike.
                                                String exceptionMessage = NetworkUtils.exceptionMessage(response.getException());
                                                toast(exceptionMessage, 3000);
                                            }

                                            @Override
                                            public void onFinish() {
                                                Log.d("login", "send-random-code");
                                                // Dismisses the loading dialog created just before
                                                // this request; it is reached on both the success
                                                // path and the error path.
                                                qmuiTipDialog.dismiss();
                                            }
                                        });

                            }
                        } else {
                            // resultStatus 非"9000"视为支付失败；
                            Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public JoinVipFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of JoinVipFragment.
     *
     * @return A new instance of fragment JoinVipFragment.
     */
    public static JoinVipFragment newInstance() {
        // The arguments Bundle is empty, because the fragment takes no parameters; all of its data
        // comes from the session and the network.
        JoinVipFragment fragment = new JoinVipFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_join_vip, container, false);

        // 初始化ButterKnife；
        ButterKnife.bind(this, view);
        // 初始化界面；
        initUI();
        // ButterKnife must bind before initUI runs, because initUI uses the bound recycler view,
        // text view and button right away.
        return attachToSwipeBack(view);
    }

    /**
     * Forwards a URI to mListener and does nothing while mListener is null; onAttach in this class
     * does not assign it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /*
     * 重载基方法组；
     ****************/
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener reference so that the detached fragment no longer holds its host.
        mListener = null;
    }

    /**
     * Cancels every pending OkGo request tagged with this fragment so that its callbacks do not
     * reach dialogs or views afterwards, then dismisses whichever message and tip dialogs were
     * created last. Earlier dialogs whose references were overwritten are not touched here.
     */
    @Override
    public void onDestroy() {
        // 取消Request请求；
        OkGo.getInstance().cancelTag(this);
        // 隐藏消息Dialog；
        if (qmuiDialog != null) {
            qmuiDialog.dismiss();
        }
        // 隐藏提示Dialog；
        if (qmuiTipDialog != null) {
            qmuiTipDialog.dismiss();
        }
        super.onDestroy();
    }

    /*
     * 其他方法组；
     **************/
    @Override
    protected void initUI() {
        // 显示LeftBackButton；
        setLeftBackButtonEnable(true);

        super.initUI();

        // The adapter starts empty and is attached at once; loadData fills it later through
        // setItem.
        recyclerViewJoinVipOptionListAdapter = new RecyclerViewJoinVipOptionListAdapter(getContext());
        vipOptionRecyclerView.setAdapter(recyclerViewJoinVipOptionListAdapter);
        // 列表点击事件；
        recyclerViewJoinVipOptionListAdapter.setOnItemClickListener(new RecyclerViewJoinVipOptionListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 获取选择项；
                VipOptionModel vipOption = recyclerViewJoinVipOptionListAdapter.getItem(position);
                // A tap only records the chosen option. No order is requested until the purchase
                // button is pressed, and a later tap simply replaces the earlier choice.
                selectVipOption = vipOption;
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // Returning false leaves long clicks unhandled.
                return false;
            }
        });

        // 判断是否需要登录；
        if (checkLogin(true)) {
            UserModel userModel = SessionUtils.getUser(getActivity());
            // The mobile number is read from the session user, the same source that supplies the
            // token for both payment requests.
            mobileTextView.setText(userModel.getMobile());

            loadData();

            // 办理会员按键点击事件；
            purchaseRoundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 判断是否需要登录；
                    if (checkLogin(true)) {
                        // 判断是否选择办理会员；
                        if (selectVipOption == null) {
                            // With no option chosen, an information dialog is shown and the click
                            // handler returns before any dialog for confirmation or request.
                            qmuiDialog = new QMUIDialog.MessageDialogBuilder(getActivity())
                                    .setTitle(null)
                                    .setMessage("请选择您要办理的会员。")
                                    .addAction("确定", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();

                            return;
                        }

                        // The confirmation shows the price via setScale(2, 4), which keeps two
                        // decimals using BigDecimal rounding mode 4 (half-up); for example, 29.9
                        // shows as 29.90 and 12.345 as 12.35.
                        qmuiDialog = new QMUIDialog.MessageDialogBuilder(getActivity())
                                .setTitle(null)
                                .setMessage(String.format("您确定花%s元购买CSAVS会员吗？", selectVipOption.getPrice().setScale(2, 4)))
                                .addAction("取消", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                    }
                                })
                                .addAction(0, "确定", 2, new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        // Confirming closes this dialog, then shows a loading
                                        // dialog that the get-order request's onFinish closes.
                                        dialog.dismiss();
                                        // 请求结果Map；
                                        Map<String, Object> jsonMap = new LinkedHashMap<>();
                                        // 显示加载提示；
                                        qmuiTipDialog = new QMUITipDialog.Builder(getContext())
                                                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                                                .create();
                                        qmuiTipDialog.show();

                                        jsonMap.put("usertoken", SessionUtils.getUser(getActivity()).getUsertoken());
                                        // The chosen option is identified by its id alone; the
                                        // price shown above is not sent.
                                        jsonMap.put("id", selectVipOption.getId());

                                        OkGo.<BaseResponse<UserShopGetOrderModel>>post(ApiConstant.USER_SHOP_GET_ORDER)
                                                .tag(JoinVipFragment.this)
                                                .upJson(new JSONObject(jsonMap))
                                                .execute(new JsonCallback<BaseResponse<UserShopGetOrderModel>>() {
                                                    @Override
                                                    public void onStart(Request<BaseResponse<UserShopGetOrderModel>, ? extends Request> request) {

                                                    }

                                                    @Override
                                                    public void onSuccess(Response<BaseResponse<UserShopGetOrderModel>> response) {
                                                        BaseResponse<UserShopGetOrderModel> baseResponse = response.body();
                                                        // getData is read before the status check but is
                                                        // used only in the success branch, where it supplies
                                                        // the order string.
                                                        UserShopGetOrderModel userShopGetOrderModel = baseResponse.getData();
                                                        // 判断是否成功；
                                                        if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                                            // payV2 returns only once the payment ends, so it
                                                            // runs on a new thread. Its result map then goes
                                                            // back through mHandler, and handleMessage does the
                                                            // UI work and the save-order request.
                                                            Runnable payRunnable = new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    PayTask alipay = new PayTask(getActivity());
                                                                    // The server's order string is passed to the SDK as
                                                                    // is; true as the second argument asks the SDK to
                                                                    // show its own loading indicator.
                                                                    Map<String, String> result = alipay.payV2(userShopGetOrderModel.getOrderInfo(), true);
                                                                    Log.d("alipay-result", result.toString());

                                                                    Message msg = new Message();
                                                                    // SDK_PAY_FLAG makes the switch in handleMessage
                                                                    // take the payment branch; any other value would be
                                                                    // ignored there.
                                                                    msg.what = SDK_PAY_FLAG;
                                                                    msg.obj = result;
                                                                    mHandler.sendMessage(msg);
                                                                }
                                                            };
                                                            Thread payThread = new Thread(payRunnable);
                                                            payThread.start();
                                                        }
                                                        // 判断是否需要登录；
                                                        else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                                            startLoginFragment();
                                                        }
                                                        // 失败；
                                                        else {
                                                            toast(StringUtils.join(baseResponse.getMessage(), ""), 3000);
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Response<BaseResponse<UserShopGetOrderModel>> response) {
                                                        String exceptionMessage = NetworkUtils.exceptionMessage(response.getException());
                                                        toast(exceptionMessage, 3000);
                                                    }

                                                    @Override
                                                    public void onFinish() {
                                                        Log.d("login", "send-random-code");
                                                        // This loading dialog closes as soon as the
                                                        // get-order request ends, while the payment may
                                                        // still be running; the save-order step shows its
                                                        // own loading dialog.
                                                        qmuiTipDialog.dismiss();
                                                    }
                                                });
                                    }
                                })
                                .show();
                    }
                }
            });
        }
    }

    /**
     * 加载数据；
     */
    private void loadData() {
        // 请求结果Map；
        Map<String, Object> jsonMap = new LinkedHashMap<>();
        // The option list is requested with an empty JSON object as the body and without the user
        // token that the two payment requests send.
        OkGo.<BaseResponse<VipOptionListModel>>post(ApiConstant.USER_SHOP_LIST)
                .tag(this)
                .upJson(new JSONObject(jsonMap))
                .execute(new JsonCallback<BaseResponse<VipOptionListModel>>() {
                    @Override
                    public void onStart(Request<BaseResponse<VipOptionListModel>, ? extends Request> request) {
                        Log.d("home-index-start", "start");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<VipOptionListModel>> response) {
                        Log.d("home-index-success", "success");
                        BaseResponse<VipOptionListModel> baseResponse = response.body();
                        VipOptionListModel data = baseResponse.getData();
                        // 判断是否成功；
                        if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                            // A null or empty list shows the empty view instead of an empty list,
                            // and the adapter keeps whatever items it had before.
                            if (data.getList() == null || data.getList().isEmpty()) {
                                showEmptyView();
                            } else {
                                // setItem hands the options to the adapter, and then the empty
                                // view, including its loading state, is hidden.
                                recyclerViewJoinVipOptionListAdapter.setItem(data.getList());
                                qmuiEmptyView.hide();
                            }
                        }
                        // 判断是否需要登录；
                        else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                            startLoginFragment();
                        }
                        // 失败；
                        else {
                            toast(StringUtils.join(baseResponse.getMessage(), ""), 3000);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<VipOptionListModel>> response) {
                        String exceptionMessage = NetworkUtils.exceptionMessage(response.getException());
                        // If the empty view is still in its loading state, the error becomes a
                        // retry prompt whose click turns loading back on and calls loadData again;
                        // otherwise only a toast is shown and the current view is left as it is.
                        if (qmuiEmptyView.isLoading()) {
                            showEmptyView(false, "点击重试", exceptionMessage, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    qmuiEmptyView.setLoadingShowing(true);
                                    loadData();
                                }
                            });
                        } else {
                            toast(exceptionMessage, 3000);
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
        // Fixed title string for this screen; getSubTitle returns null, so no subtitle text is
        // supplied.
        return "加入会员";
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    /**
     * 接口：OnFragmentInteractionListener
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the URI passed to onButtonPressed when a listener is set.
         */
        void onFragmentInteraction(Uri uri);
    }
}
