/*
 * Password-recovery screen: the user picks a country or region, enters a mobile number, asks the
 * server to send a verification code, and then submits the number, the code and a new password.
 * Region selection starts a separate list fragment, and the chosen CountryRegionModel comes back
 * over EventBus into setCountryRegionCodeAndName, which sets the code that the send request uses.
 * The isTimingRunning flag and the disabled button stop repeat sends while a request or a 60-step
 * countdown is active. Both requests are tagged with this fragment so that onDestroy can cancel
 * them, and both use the shared qmuiTipDialog as their loading indicator.
 */
package com.zennorio.csavs.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.enmuration.SendRadomCodeTypeEnumeration;
import com.zennorio.csavs.model.CountryRegionModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;
import org.json.JSONObject;

/**
 * Registers with EventBus in initUI and unregisters in onDestroy, so region updates reach it only
 * while that pairing holds.
 */
public class FindPasswordFragment extends BaseFragment {

    @BindView(R.id.country_region_edit_text)
    protected EditText countryRegionEditText;

    @BindView(R.id.mobile_edit_text)
    protected EditText mobileEditText;

    @BindView(R.id.random_code_edit_text)
    protected EditText randomCodeEditText;

    @BindView(R.id.password_edit_text)
    protected EditText passwordEditText;

    @BindView(R.id.confirmed_password_edit_text)
    protected EditText confirmedPasswordEditText;

    @BindView(R.id.send_random_code_round_button)
    protected QMUIRoundButton sendRandomCodeRoundButton;

    @BindView(R.id.find_password_round_button)
    protected QMUIRoundButton findPasswordRoundButton;

    /**
     * onButtonPressed forwards to this listener only when it is non-null, and onDetach clears it.
     */
    private OnFragmentInteractionListener mListener;

    public FindPasswordFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments Bundle is empty, and onCreate reads it without using the result.
     */
    public static FindPasswordFragment newInstance() {
        FindPasswordFragment fragment = new FindPasswordFragment();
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
        View rootView = inflater.inflate(R.layout.fragment_find_password, container, false);
        // Views must be bound before initUI runs, because initUI wires listeners onto these fields
        // and would hit null references otherwise.
        ButterKnife.bind(this, rootView);
        initUI();
        return attachToSwipeBack(rootView);
    }

    /**
     * Does nothing unless a listener is set.
     */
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

    /**
     * Starts as "+86" in initUI and is replaced whenever a CountryRegionModel event arrives; it is
     * sent as shortCountryCode with the send-code request only.
     */
    private String countryRegionCode;

    /**
     * Each request creates a new dialog and overwrites this reference, so onFinish and onDestroy
     * dismiss whichever dialog was created last.
     */
    private QMUITipDialog qmuiTipDialog;

    /**
     * True from a valid send tap until the countdown reaches 0, the server rejects the send, or
     * the request fails; while it is true, taps on the send button return early.
     */
    private boolean isTimingRunning = false;

    @Override
    public void onDestroy() {
        // Cancels any send-code or reset request still in flight, because both were tagged with
        // this fragment.
        OkGo.getInstance().cancelTag(this);
        if (qmuiTipDialog != null) {
            qmuiTipDialog.dismiss();
        }
        super.onDestroy();
        // Matches the register call in initUI.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initUI() {
        setLeftBackButtonEnable(true);
        super.initUI();
        // The screen loads nothing up front, so the loading and empty view is hidden at once.
        qmuiEmptyView.hide();

        // Required for setCountryRegionCodeAndName to receive the region picked in the selection
        // list.
        EventBus.getDefault().register(this);

        // The default code and label use the same "%s（%s）" format as setCountryRegionCodeAndName,
        // so both paths display alike.
        countryRegionCode = "+86";
        countryRegionEditText.setText(String.format("%s（%s）", "中国大陆", "+86"));
        countryRegionEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is returned here; the chosen region arrives later as an EventBus
                // event.
                FindPasswordFragment.this.start(CountryRegionSelectionListFragment.newInstance());
            }
        });

        sendRandomCodeRoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mobileEditText.getText().toString();
                // An empty number only shows a prompt dialog, and neither the guard nor the button
                // state is touched.
                if (StringUtils.isEmpty(mobile)) {
                    new QMUIDialog.MessageDialogBuilder(FindPasswordFragment.this.getActivity())
                            .setTitle("提示")
                            .setMessage("请输入手机号码")
                            .addAction("确定", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    return;
                }
                // Guard against double sends: a second tap while a send or countdown is active is
                // ignored.
                if (FindPasswordFragment.this.isTimingRunning) {
                    return;
                } else {
                    FindPasswordFragment.this.isTimingRunning = true;
                }

                // The button stays disabled until the server answers, the countdown ends, or the
                // loading dialog is cancelled.
                sendRandomCodeRoundButton.setEnabled(false);

                qmuiTipDialog = new QMUITipDialog.Builder(FindPasswordFragment.this.getContext()).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).create();
                // Cancelling the loading dialog re-enables the button and restores its label, but
                // it leaves isTimingRunning and the request alone. Taps therefore still return
                // early until a callback resets the flag.
                qmuiTipDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        sendRandomCodeRoundButton.setEnabled(true);
                        sendRandomCodeRoundButton.setText("发送验证码");
                    }
                });
                qmuiTipDialog.show();

                Map<String, Object> params = new LinkedHashMap<>();
                params.put("mobile", mobile);
                // The type value tells the server which purpose the code is for, taken from the
                // enumeration's index.
                params.put("type", SendRadomCodeTypeEnumeration._找回密码.getIndex());
                params.put("shortCountryCode", countryRegionCode);

                // Tagging with the fragment lets onDestroy cancel this call through cancelTag.
                OkGo.<BaseResponse>post(ApiConstant.COMMON_GET_RANDOM_CODE_GLOBAL)
                        .tag(FindPasswordFragment.this)
                        .upJson(new JSONObject(params))
                        .execute(new JsonCallback<BaseResponse>() {
                            @Override
                            public void onStart(Request<BaseResponse, ? extends Request> request) {
                            }

                            @Override
                            public void onSuccess(Response<BaseResponse> response) {
                                BaseResponse body = response.body();
                                // Maps the raw status to the enumeration; only the _正常 element
                                // counts as success.
                                ResponseStatusEnumeration enmuration = ResponseStatusEnumeration.getElement(body.getStatus());
                                if (ResponseStatusEnumeration._正常.equals(enmuration)) {

                                    // Starts the resend countdown only after the server accepts
                                    // the send. Each emitted integer updates the button, and 0
                                    // ends the lock.
                                    FindPasswordFragment.countdown(60).subscribe(new Observer<Integer>() {

                                        @Override
                                        public void onSubscribe(Disposable d) {
                                        }

                                        @Override
                                        public void onNext(Integer integer) {
                                            // At 0 the guard is cleared and the button is
                                            // restored, so the user can request another code.
                                            if (0 == integer.intValue()) {
                                                FindPasswordFragment.this.isTimingRunning = false;
                                                sendRandomCodeRoundButton.setEnabled(true);
                                                sendRandomCodeRoundButton.setText("发送验证码");
                                            } else {
                                                // Pads to two digits, e.g. 7 is shown as "07s" and
                                                // 45 as "45s".
                                                sendRandomCodeRoundButton.setText(String.format("%02ds", integer));
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                        }

                                        @Override
                                        public void onComplete() {
                                        }
                                    });
                                } else {
                                    // When the server rejects the send, no countdown starts, so
                                    // the guard is cleared and the button enabled at once; its
                                    // label was never changed.
                                    FindPasswordFragment.this.isTimingRunning = false;
                                    sendRandomCodeRoundButton.setEnabled(true);
                                }
                                // The server message is toasted whether or not the status was
                                // normal. A rejected send therefore shows the reason, and resets
                                // the guard and re-enables the button, as a transport failure does.
                                FindPasswordFragment.this.toast(StringUtils.join(body.getMessage(), ""), 3000L);
                            }

                            @Override
                            public void onError(Response<BaseResponse> response) {
                                // Turns the transport exception into a user-facing message; the
                                // guard and button are then reset so the user can retry.
                                String message = NetworkUtils.exceptionMessage(response.getException());
                                FindPasswordFragment.this.toast(message, 3000l);
                                FindPasswordFragment.this.isTimingRunning = false;
                                sendRandomCodeRoundButton.setEnabled(true);
                            }

                            @Override
                            public void onFinish() {
                                Log.d("registration", "send-random-code");
                                // Runs after either onSuccess or onError, so the loading dialog
                                // closes on every outcome.
                                qmuiTipDialog.dismiss();
                            }
                        });
            }
        });

        findPasswordRoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order: mobile, code, password, confirmation, equality,
                // then length. The first failure shows a dialog and returns before any request is
                // made.
                String mobile = mobileEditText.getText().toString();
                String randomCode = randomCodeEditText.getText().toString();
                String password = passwordEditText.getText().toString();
                String confirmedPassword = confirmedPasswordEditText.getText().toString();
                if (StringUtils.isEmpty(mobile)) {
                    new QMUIDialog.MessageDialogBuilder(FindPasswordFragment.this.getActivity())
                            .setTitle("提示")
                            .setMessage("请输入手机号码")
                            .addAction("确定", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    return;
                }
                if (StringUtils.isEmpty(randomCode)) {
                    new QMUIDialog.MessageDialogBuilder(FindPasswordFragment.this.getActivity())
                            .setTitle("提示")
                            .setMessage("请输入验证码")
                            .addAction("确定", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    return;
                }
                if (StringUtils.isEmpty(password)) {
                    new QMUIDialog.MessageDialogBuilder(FindPasswordFragment.this.getActivity())
                            .setTitle("提示")
                            .setMessage("请输入密码")
                            .addAction("确定", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    return;
                }
                if (StringUtils.isEmpty(confirmedPassword)) {
                    new QMUIDialog.MessageDialogBuilder(FindPasswordFragment.this.getActivity())
                            .setTitle("提示")
                            .setMessage("请输入确认密码")
                            .addAction("确定", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    return;
                }
                // Equality is checked before length, so "abc" vs "abd" reports a mismatch rather
                // than a short password.
                if (!StringUtils.equals(password, confirmedPassword)) {
                    new QMUIDialog.MessageDialogBuilder(FindPasswordFragment.this.getActivity())
                            .setTitle("提示")
                            .setMessage("密码与确认密码不相同")
                            .addAction("确定", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    return;
                }

                // The length counts UTF-16 chars: a 7-character password is rejected and an
                // 8-character one passes. The confirmation is equal by this point, so it needs no
                // separate check.
                if (password.length() < 8) {
                    new QMUIDialog.MessageDialogBuilder(FindPasswordFragment.this.getActivity())
                            .setTitle("提示")
                            .setMessage("密码不能小于8个字符。")
                            .addAction("确定", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    return;
                }

                // This dialog has no cancel listener, unlike the send-code one.
                FindPasswordFragment.this.qmuiTipDialog = new QMUITipDialog.Builder(FindPasswordFragment.this.getContext()).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).create();
                FindPasswordFragment.this.qmuiTipDialog.show();

                // The reset payload carries the mobile, password and code only; countryRegionCode
                // is not included.
                Map<String, Object> params = new LinkedHashMap<>();
                params.put("mobile", mobile);
                params.put("password", password);
                params.put("randomCode", randomCode);

                OkGo.<BaseResponse>post(ApiConstant.USER_FIND_PASSWORD)
                        .tag(FindPasswordFragment.this)
                        .upJson(new JSONObject(params))
                        .execute(new JsonCallback<BaseResponse>() {
                            @Override
                            public void onStart(Request<BaseResponse, ? extends Request> request) {
                            }

                            @Override
                            public void onSuccess(Response<BaseResponse> response) {
                                BaseResponse body = response.body();
                                ResponseStatusEnumeration enmuration = ResponseStatusEnumeration.getElement(body.getStatus());
                                if (ResponseStatusEnumeration._正常.equals(enmuration)) {
                                    // On success the screen pops back to the previous fragment and
                                    // shows no message.
                                    FindPasswordFragment.this.pop();
                                } else {
                                    // On a rejected reset the server's message is toasted and the
                                    // form keeps its contents for another try.
                                    FindPasswordFragment.this.toast(StringUtils.join(body.getMessage(), ""), 3000L);
                                }
                            }

                            @Override
                            public void onError(Response<BaseResponse> response) {
                                String message = NetworkUtils.exceptionMessage(response.getException());
                                // Transport failures show the exception text; the dialog is closed
                                // in onFinish.
                                FindPasswordFragment.this.toast(message, 3000l);
                            }

                            @Override
                            public void onFinish() {
                                Log.d("registration", "send-random-code");
                                // Closes the loading dialog after success or failure alike.
                                qmuiTipDialog.dismiss();
                            }
                        });
            }
        });
    }

    /**
     * Callback through which this fragment reports interactions to its host.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * EventBus calls this for each posted CountryRegionModel while the fragment is registered. The
     * new code is used by the next send-code request.
     */
    @Subscribe
    public void setCountryRegionCodeAndName(CountryRegionModel countryRegionModel) {
        this.countryRegionCode = countryRegionModel.getCountryRegionCode();
        countryRegionEditText.setText(String.format("%s（%s）", countryRegionModel.getCountryRegionName(), countryRegionCode));
    }

    @Override
    public String getSubTitle() {
        // Returns null, so this screen sets no subtitle.
        return null;
    }

    @Override
    public String getTitle() {
        return "找回密码";
    }

}
