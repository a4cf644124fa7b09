/*
 * Drives the sign-up form: a phone number field, a one-time code field and two password fields,
 * which ButterKnife binds in onCreateView before initUI attaches the two button click handlers.
 * The send-code handler posts the number with the registration code type. On a normal status it
 * runs a countdown that relabels the send button each tick, and isTimingRunning blocks repeat
 * requests until the count reaches zero or the request fails. The register handler checks the
 * fields locally, posts mobile, password and code, saves the returned user into the session, then
 * finishes the host activity and may open AuditionActivity depending on the user's audit status.
 * Both requests are tagged with this fragment so onDestroy can cancel them, and both use the
 * qmuiTipDialog field for their loading indicator.
 */
package com.zennorio.csavs.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.zennorio.csavs.activity.AuditionActivity;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.enmuration.SendRadomCodeTypeEnumeration;
import com.zennorio.csavs.enmuration.UserInfomationAuditionStatusEnumeration;
import com.zennorio.csavs.model.UserModel;
import com.zennorio.csavs.utils.SessionUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;
import org.json.JSONObject;

/**
 * initUI, attachToSwipeBack, qmuiEmptyView, toast and countdown are not declared here and come
 * from BaseFragment or its ancestors; getTitle supplies the text the base class shows as the
 * screen title.
 */
public class RegistrationFragment extends BaseFragment {

    /**
     * Cleared in onDetach; onButtonPressed forwards to it only while it is non-null.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Filled by RegistrationFragment_ViewBinding when ButterKnife.bind runs in onCreateView and
     * set back to null by its unbind, so these views are usable only between those two points;
     * ButterKnife writes them directly, which is why they are not private.
     */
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

    @BindView(R.id.registration_round_button)
    protected QMUIRoundButton registrationRoundButton;

    private Observable<CharSequence> mobileObservable;

    private Observable<CharSequence> randomCodeObservable;

    private Observable<CharSequence> passwordObservable;

    private Observable<CharSequence> confirmedPasswordObservable;

    private Observable<Boolean> registrationRoundButtonEnableObservable;

    /**
     * Holds the most recently created loading dialog; each button click replaces it with a fresh
     * one, and each request's onFinish, like onDestroy, dismisses whichever instance the field
     * points to at that moment.
     */
    private QMUITipDialog qmuiTipDialog = null;

    /**
     * Guards the send-code button against a second request: it is set before posting and cleared
     * only when the countdown emits 0, the server returns a non-normal status, or the request
     * errors.
     */
    private boolean isTimingRunning = false;

    public RegistrationFragment() {
        // Required empty public constructor
    }

    /**
     * Attaches an empty Bundle so getArguments() is non-null for the new fragment; no argument is
     * read from it.
     */
    public static RegistrationFragment newInstance() {
        RegistrationFragment fragment = new RegistrationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) ;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_registration, container, false);
        // Binding must come before initUI, which dereferences the bound buttons and text fields;
        // if the order were reversed those fields would still be null.
        ButterKnife.bind(this, view);
        initUI();
        // The view returned is the one wrapped by attachToSwipeBack, not the raw layout.
        return attachToSwipeBack(view);
    }

    /**
     * Does nothing when no listener is set, which includes any time after onDetach.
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

    @Override
    public void onDestroy() {
        // Cancels every OkGo request tagged with this fragment, which covers both the send-code
        // and the register requests posted from initUI.
        OkGo.getInstance().cancelTag(this);
        if (mobileObservable != null) {
            mobileObservable.unsubscribeOn(AndroidSchedulers.mainThread());
        }
        if (registrationRoundButtonEnableObservable != null) {
            registrationRoundButtonEnableObservable.unsubscribeOn(AndroidSchedulers.mainThread());
        }
        // Null until a button click has created a loading dialog; otherwise dismisses the last one
        // created.
        if (qmuiTipDialog != null) {
            qmuiTipDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public String getTitle() {
        return "用户注册";
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    protected void initUI() {
        setLeftBackButtonEnable(true);
        super.initUI();
        // Hides the inherited empty-state view; nothing in this fragment shows it again.
        qmuiEmptyView.hide();

        // Validation comes before the isTimingRunning check, so an empty number only shows a
        // dialog and leaves the flag alone; once past both checks, the flag and the disabled
        // button stay in place until a callback below releases them.
        sendRandomCodeRoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mobileEditText.getText().toString();
                // isEmpty treats only null and "" as empty, so a number made of spaces passes
                // through to the server.
                if (StringUtils.isEmpty(mobile)) {
                    new QMUIDialog.MessageDialogBuilder(getActivity())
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
                // A tap during the countdown or while the request is in flight returns here
                // without feedback.
                if (isTimingRunning) {
                    return;
                }
                isTimingRunning = true;
                sendRandomCodeRoundButton.setEnabled(false);
                qmuiTipDialog = new QMUITipDialog.Builder(getContext())
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                        .create();
                // If the loading dialog is cancelled, the button is re-enabled and its label
                // restored, but the posted request keeps running and isTimingRunning is left as it
                // is.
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
                // type is the index of SendRadomCodeTypeEnumeration._注册, sent next to the mobile
                // number in the JSON body built from this map.
                params.put("type", SendRadomCodeTypeEnumeration._注册.getIndex());
                // Tagged with the fragment so the cancelTag(this) call in onDestroy can cancel it;
                // upJson sends the params map as a JSON body.
                OkGo.<BaseResponse>post(ApiConstant.COMMON_GET_RANDOM_CODE)
                        .tag(RegistrationFragment.this)
                        .upJson(new JSONObject(params)).execute(new JsonCallback<BaseResponse>() {
                    @Override
                    public void onStart(Request<BaseResponse, ? extends Request> request) {
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse> response) {
                        BaseResponse baseResponse = response.body();
                        // The countdown starts only when the status maps to _正常; any other status
                        // re-enables the button and clears the flag here, since onError is not
                        // called for a response that parsed.
                        if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                            // Each emitted value becomes the button label, and the button is
                            // released only when 0 arrives; with countdown(60) the label starts
                            // from the first value emitted and ends back at the original text.
                            countdown(60).subscribe(new Observer<Integer>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Integer value) {
                                    if (value == 0) {
                                        isTimingRunning = false;
                                        sendRandomCodeRoundButton.setEnabled(true);
                                        sendRandomCodeRoundButton.setText("发送验证码");
                                    } else {
                                        // %02d pads to two digits, so 7 becomes "07s" and 60 stays
                                        // "60s".
                                        sendRandomCodeRoundButton.setText(String.format("%02ds", value));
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
                            // Non-normal status: the guard and the button are released at once
                            // with no countdown; the label was not changed on this path, so it
                            // needs no reset.
                            isTimingRunning = false;
                            sendRandomCodeRoundButton.setEnabled(true);
                        }
                        // The server message is toasted whichever branch ran, so the user sees the
                        // reason for a refusal as well as a confirmation.
                        toast(StringUtils.join(baseResponse.getMessage(), ""), 3000L);
                    }

                    @Override
                    public void onError(Response<BaseResponse> response) {
                        // Transport and parse failures arrive here instead of onSuccess; releasing
                        // the flag and the button lets the user retry straight away.
                        String message = NetworkUtils.exceptionMessage(response.getException());
                        toast(message, 3000L);
                        isTimingRunning = false;
                        sendRandomCodeRoundButton.setEnabled(true);
                    }

                    @Override
                    public void onFinish() {
                        Log.d("registration", "send-random-code");
                        qmuiTipDialog.dismiss();
                    }
                });

            }
        });
        // Checks run in a fixed order (mobile, code, password, confirmation, equality, length),
        // and the first failure shows its dialog and returns, so only one message appears per tap.
        registrationRoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mobileEditText.getText().toString();
                String randomCode = randomCodeEditText.getText().toString();
                String password = passwordEditText.getText().toString();
                String confirmedPassword = confirmedPasswordEditText.getText().toString();
                if (StringUtils.isEmpty(mobile)) {
                    new QMUIDialog.MessageDialogBuilder(getActivity())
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
                    new QMUIDialog.MessageDialogBuilder(getActivity())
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
                    new QMUIDialog.MessageDialogBuilder(getActivity())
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
                    new QMUIDialog.MessageDialogBuilder(getActivity())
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
                // Case-sensitive comparison; both values are already known to be non-empty here.
                if (!StringUtils.equals(password, confirmedPassword)) {
                    new QMUIDialog.MessageDialogBuilder(getActivity())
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
                // Runs after the equality check: a password "abc1234" that matches its
                // confirmation passes equality but fails here because 7 < 8.
                if (password.length() < 8) {
                    new QMUIDialog.MessageDialogBuilder(getActivity())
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
                qmuiTipDialog = new QMUITipDialog.Builder(getContext())
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                        .create();
                qmuiTipDialog.show();
                // The confirmation field is used only for the local check above and is not sent.
                Map<String, Object> params = new LinkedHashMap<>();
                params.put("mobile", mobile);
                params.put("password", password);
                params.put("randomCode", randomCode);
                // Typed with BaseResponse<UserModel> so getData() below yields the registered
                // user.
                OkGo.<BaseResponse<UserModel>>post(ApiConstant.USER_REGIST)
                        .tag(RegistrationFragment.this)
                        .upJson(new JSONObject(params)).execute(new JsonCallback<BaseResponse<UserModel>>() {
                    @Override
                    public void onStart(Request<BaseResponse<UserModel>, ? extends Request> request) {
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<UserModel>> response) {
                        BaseResponse<UserModel> baseResponse = response.body();
                        UserModel user = baseResponse.getData();
                        // A saved session needs both a normal status and a non-null user; a normal
                        // status with null data shows a generic server-error toast instead.
                        if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                            if (user != null) {
                                // The session is saved before any navigation, so whichever screen
                                // comes next can read the user.
                                SessionUtils.save(getActivity(), user);
                                Integer status = user.getStatus();
                                if (status != null) {
                                    // Both sides are unboxed with intValue(), so the comparison is
                                    // by value rather than by Integer reference.
                                    if (UserInfomationAuditionStatusEnumeration._审核通过.getIndex().intValue() == status.intValue()) {
                                        // An approved user for whom isAlreadyShowSh() is true just
                                        // closes the host activity; otherwise AuditionActivity is
                                        // started.
                                        if (user.isAlreadyShowSh()) {
                                            getActivity().finish();
                                            getActivity().overridePendingTransition(R.anim.show_from_bottom, R.anim.hide_to_bottom);
                                        } else {
                                            // finish() only marks the activity as finishing, so
                                            // getActivity() still returns it for the startActivity
                                            // and transition calls that follow.
                                            getActivity().finish();
                                            Intent intent = new Intent(getActivity(), AuditionActivity.class);
                                            startActivity(intent);
                                            // overridePendingTransition applies to the transition
                                            // just requested, so it has to come after finish() and
                                            // startActivity.
                                            getActivity().overridePendingTransition(R.anim.show_from_bottom, R.anim.hide_to_bottom);
                                        }
                                    } else {
                                        // 其他情况则始终到审核界面
                                        getActivity().finish();
                                        Intent intent = new Intent(getActivity(), AuditionActivity.class);
                                        startActivity(intent);
                                        getActivity().overridePendingTransition(R.anim.show_from_bottom, R.anim.hide_to_bottom);
                                    }
                                } else {
                                    // 当审核状态为空的时候，默认用户通过
                                    getActivity().finish();
                                    getActivity().overridePendingTransition(R.anim.show_from_bottom, R.anim.hide_to_bottom);
                                }

                            } else {
                                toast("服务器异常，请联系运营商", 3000L);
                            }
                        } else {
                            // A non-normal status shows the server's message and leaves the form
                            // as typed, so the user can correct it and tap again.
                            toast(StringUtils.join(baseResponse.getMessage(), ""), 3000L);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<UserModel>> response) {
                        // Only a toast here: unlike the send-code path, the register button was
                        // never disabled, so there is nothing to release.
                        String message = NetworkUtils.exceptionMessage(response.getException());
                        toast(message, 3000L);
                    }

                    @Override
                    public void onFinish() {
                        Log.d("registration", "send-random-code");
                        // Dismisses the loading dialog whether the registration request succeeded
                        // or failed.
                        qmuiTipDialog.dismiss();
                    }
                });

            }
        });
    }

    /**
     * A host can implement this to receive the Uri passed to onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
