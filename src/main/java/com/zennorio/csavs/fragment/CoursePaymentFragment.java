/*
 * Confirms and pays for one course through the Alipay SDK, then records the payment with the
 * server. initUI fills the thumbnail, title and price from the CourseModel given to newInstance
 * and wires the pay button. After a login check and a confirm dialog, the button posts the user
 * token and course id to COURSE_GET_ORDER and hands the returned order string to PayTask.payV2 on
 * a new thread. The SDK result comes back through mHandler. For resultStatus "9000" it posts
 * out_trade_no and trade_no to COURSE_SAVE_ORDER, and on success it shows a dialog that moves on
 * to UserCourseListFragment. qmuiDialog and qmuiTipDialog keep the latest dialogs so onDestroy can
 * dismiss them, along with the requests tagged with this fragment.
 */
package com.zennorio.csavs.fragment;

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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennorio.csavs.R;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.fragment.user.UserCourseListFragment;
import com.zennorio.csavs.model.CourseGetOrderModel;
import com.zennorio.csavs.model.CourseModel;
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

public class CoursePaymentFragment extends BaseFragment {
    @BindView(R.id.thumbnail_image_view)
    protected ImageView thumbnailImageView;
    @BindView(R.id.title_text_view)
    protected TextView titleTextView;
    @BindView(R.id.price_text_view)
    protected TextView priceTextView;
    @BindView(R.id.payment_round_button)
    protected QMUIRoundButton paymentRoundButton;

    /**
     * Bundle key that newInstance writes the course model under and that onCreate reads it back
     * from.
     */
    static String PARAM_COURSE_MODEL = "COURSE_MODEL";
    private OnFragmentInteractionListener mListener;

    /**
     * The course being bought; it supplies the thumbnail URL, title, price and the id sent when
     * ordering.
     */
    private CourseModel courseModel;
    /**
     * The latest message dialog, either the purchase confirm or the payment-done dialog; each new
     * one overwrites the reference.
     */
    private QMUIDialog qmuiDialog;
    /**
     * The loading indicator shown during either server call and dismissed in that call's onFinish;
     * the second call replaces the first reference.
     */
    private QMUITipDialog qmuiTipDialog;

    public CoursePaymentFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param courseModel Parameter 1.
     * @return A new instance of fragment CoursePaymentFragment.
     */
    public static CoursePaymentFragment newInstance(CourseModel courseModel) {
        CoursePaymentFragment fragment = new CoursePaymentFragment();
        Bundle args = new Bundle();
        args.putSerializable(PARAM_COURSE_MODEL, courseModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.courseModel = (CourseModel) getArguments().getSerializable(PARAM_COURSE_MODEL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mView = inflater.inflate(R.layout.fragment_course_payment, container, false);
        // Binding must run before initUI, which writes into the bound views.
        ButterKnife.bind(this, mView);
        initUI();
        return attachToSwipeBack(mView);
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
        // Cancels the order and save requests tagged with this fragment and dismisses any open
        // dialogs before the fragment is destroyed.
        OkGo.getInstance().cancelTag(this);
        if (null != qmuiDialog) {
            qmuiDialog.dismiss();
        }
        if (null != qmuiTipDialog) {
            qmuiTipDialog.dismiss();
        }
        super.onDestroy();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public String getTitle() {
        return "支付确认";
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    protected void initUI() {
        super.setLeftBackButtonEnable(true);
        super.initUI();
        // Everything shown comes from the passed model, so no loading state is needed and the
        // empty view is hidden at once.
        qmuiEmptyView.hide();
        Glide.with(getContext()).load(this.courseModel.getThumbnailUrl()).into(thumbnailImageView);
        titleTextView.setText(this.courseModel.getTitle());
        // setScale(2, 4) fixes two decimal places; on a BigDecimal, mode 4 is ROUND_HALF_UP, so
        // 19.995 shows as "20.00元".
        priceTextView.setText(String.format("%s元", this.courseModel.getPrice().setScale(2, 4).toString()));
        paymentRoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin(true)) {
                    qmuiDialog = new QMUIDialog.MessageDialogBuilder(getActivity())
                            .setTitle(null)
                            .setMessage("确定购买该课程吗？")
                            .addAction("取消", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            })
                            .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    Map<String, Object> params = new LinkedHashMap<>();

                                    // The loading dialog is shown before the request, and onFinish
                                    // closes it after either success or error.
                                    qmuiTipDialog = new QMUITipDialog.Builder(getContext())
                                            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                                            .create();
                                    qmuiTipDialog.show();

                                    // The order request sends the session user's token and the
                                    // course id.
                                    params.put("usertoken", SessionUtils.getUser(getActivity()).getUsertoken());
                                    params.put("id", courseModel.getId());

                                    ((PostRequest) ((PostRequest<BaseResponse<CourseGetOrderModel>>) OkGo
                                            .<BaseResponse<CourseGetOrderModel>>post(ApiConstant.COURSE_GET_ORDER)
                                            .tag(CoursePaymentFragment.this))
                                            .upJson(new JSONObject(params)))
                                            .execute(new JsonCallback<BaseResponse<CourseGetOrderModel>>() {
                                                @Override
                                                public void onStart(Request<BaseResponse<CourseGetOrderModel>, ? extends Request> request) {

                                                }

                                                @Override
                                                public void onSuccess(Response<BaseResponse<CourseGetOrderModel>> response) {
                                                    BaseResponse<CourseGetOrderModel> baseResponse = response.body();
                                                    CourseGetOrderModel courseGetOrderModel = baseResponse.getData();
                                                    if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                                        // The order string from the server is passed
                                                        // unchanged to payV2.
                                                        String orderInfo = courseGetOrderModel.getOrderInfo();
                                                        Runnable payRunnable = new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // payV2 blocks until the payment flow returns, which
                                                                // is why it runs on its own thread and not on the
                                                                // thread running this callback.
                                                                PayTask alipay = new PayTask(getActivity());
                                                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                                                Log.d("alipay-result", result.toString());
                                                                // The result map goes back through mHandler with
                                                                // SDK_PAY_FLAG, so the follow-up dialogs and request
                                                                // run on the handler's thread.
                                                                Message msg = new Message();
                                                                msg.what = SDK_PAY_FLAG;
                                                                msg.obj = result;
                                                                mHandler.sendMessage(msg);
                                                            }
                                                        };
                                                        Thread payThread = new Thread(payRunnable);
                                                        payThread.start();
                                                    } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                                        // An expired login here opens the login page
                                                        // directly, with no prompt in between.
                                                        startLoginFragment();
                                                    } else {
                                                        toast(StringUtils.join(baseResponse.getMessage(), "")
                                                                , 3000L);
                                                    }
                                                }

                                                @Override
                                                public void onError(Response<BaseResponse<CourseGetOrderModel>> response) {
                                                    String errorMessages = NetworkUtils.exceptionMessage(response.getException());
                                                    toast(errorMessages, 3000L);
                                                }

                                                @Override
                                                public void onFinish() {
                                                    Log.d("login", "send-random-code");
                                                    // This runs after success or error. The payment
                                                    // thread started in onSuccess keeps running after
                                                    // the loading dialog has closed.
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

    /**
     * Message code that routes the payment result in mHandler. SDK_AUTH_FLAG has a case that does
     * nothing.
     */
    private static final int SDK_PAY_FLAG = 1;
    @SuppressWarnings("unused")
    private static final int SDK_AUTH_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> resultMap = (Map<String, String>) msg.obj;

                    // "result" holds a JSON string. If it is null or empty, Gson returns null and
                    // the whole branch is skipped without any message to the user.
                    String resultInfo = resultMap.get("result");// 同步返回需要验证的信息

                    String resultStatus = resultMap.get("resultStatus");

                    Gson gson = new Gson();
                    Map<String, Object> alipayResultMap = gson.fromJson(resultInfo,
                            new TypeToken<Map<String, Object>>() {}.getType());

                    if (null != alipayResultMap) {
                        // The trade numbers sent to the server come from the map nested under
                        // alipay_trade_app_pay_response.
                        Map<String, Object> alipayResponseMap = (Map<String, Object>) alipayResultMap.get("alipay_trade_app_pay_response");

                        // Only an exact resultStatus of "9000" goes on to save the order. Any
                        // other value, including null, shows the 支付失败 toast.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            if (checkLogin(true)) {
                                Map<String, Object> params = new LinkedHashMap<>();

                                // A new loading dialog replaces the reference kept from the order
                                // request.
                                qmuiTipDialog = new QMUITipDialog.Builder(getContext())
                                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                                        .create();
                                qmuiTipDialog.show();

                                // The save request sends the user token plus out_trade_no and
                                // trade_no from the SDK response.
                                params.put("usertoken", SessionUtils.getUser(getActivity()).getUsertoken());
                                params.put("outTradeNo", alipayResponseMap.get("out_trade_no"));
                                params.put("tradeNo", alipayResponseMap.get("trade_no"));

                                ((PostRequest) ((PostRequest<BaseResponse>) OkGo
                                        .<BaseResponse>post(ApiConstant.COURSE_SAVE_ORDER)
                                        .tag(CoursePaymentFragment.this))
                                        .upJson(new JSONObject(params)))
                                        .execute(new JsonCallback<BaseResponse>() {
                                            @Override
                                            public void onStart(Request<BaseResponse, ? extends Request> request) {

                                            }

                                            @Override
                                            public void onSuccess(Response<BaseResponse> response) {
                                                BaseResponse baseResponse = response.body();
                                                if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                                    // The stored dialog reference lets onDestroy close
                                                    // this dialog too.
                                                    qmuiDialog = new QMUIDialog.MessageDialogBuilder(getActivity())
                                                            .setTitle(null)
                                                            .setMessage("支付成功。")
                                                            .addAction("确定", new QMUIDialogAction.ActionListener() {
                                                                @Override
                                                                public void onClick(QMUIDialog dialog, int index) {
                                                                    dialog.dismiss();
                                                                    // startWithPop opens the user's course list and pops
                                                                    // this payment page, so going back does not return
                                                                    // to it.
                                                                    startWithPop(UserCourseListFragment.newInstance());
                                                                }
                                                            })
                                                            .show();
                                                } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                                    // As with the order request, an expired login opens
                                                    // the login page.
                                                    startLoginFragment();
                                                } else {
                                                    toast(StringUtils.join(baseResponse.getMessage(), "")
                                                            , 3000L);
                                                }
                                            }

                                            @Override
                                            public void onError(Response<BaseResponse> response) {
                                                String errorMessages = NetworkUtils.exceptionMessage(response.getException());
                                                toast(errorMessages, 3000L);
                                            }

                                            @Override
                                            public void onFinish() {
                                                Log.d("login", "send-random-code");
                                                // Closes the loading dialog created before the save
                                                // request, whether it succeeded or failed.
                                                qmuiTipDialog.dismiss();
                                            }
                                        });
                            }
                        } else {
                            Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                // Authorization results are accepted but do nothing.
                case SDK_AUTH_FLAG: {
                    break;
                }
                default:
                    break;
            }
        };
    };
}
