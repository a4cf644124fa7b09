/*
 * Registration form that makes two server calls. The send-code button checks the mobile number and
 * posts it with the current country/region code; on a normal reply a countdown runs on the button,
 * and isTimingRunning with the disabled button blocks another request meanwhile. The register
 * button runs registration(), which validates each field before posting the whole form. The
 * country/region code is shared state: it starts as +86, is replaced by EventBus events from the
 * selection list, and goes into both requests. Both calls are tagged with the fragment and reuse
 * one loading-dialog field, which onDestroy cancels and dismisses.
 */
package com.zennorio.csavs.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;
import com.zennorio.csavs.activity.AuditionActivity;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.enmuration.SendRadomCodeTypeEnumeration;
import com.zennorio.csavs.enmuration.UserInfomationAuditionStatusEnumeration;
import com.zennorio.csavs.model.CountryRegionModel;
import com.zennorio.csavs.model.UserModel;
import com.zennorio.csavs.utils.IDCardUtils;
import com.zennorio.csavs.utils.SessionUtils;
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
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;

/**
 * Registration screen with country/region, real name, ID card, e-mail and company: asks the server
 * for a verification code for the chosen country/region, then registers. On success it saves the
 * session, closes its activity and opens the audit screen depending on the audition status.
 * As the root of RegistrationActivity (isRoot true) its top-left "✕" closes the activity; pushed
 * from the login screen (isRoot false) it has a back button.
 */
public class RegistrationNewFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores isRoot and onCreate reads it back.
     */
    private static final String ARG_IS_ROOT = "isRoot";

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

    @BindView(R.id.realname_edit_text)
    protected EditText realnameEditText;

    @BindView(R.id.id_card_number_edit_text)
    protected EditText idCardNumberEditText;

    @BindView(R.id.email_edit_text)
    protected EditText emailEditText;

    @BindView(R.id.company_edit_text)
    protected EditText companyEditText;

    @BindView(R.id.send_random_code_round_button)
    protected QMUIRoundButton sendRandomCodeRoundButton;

    @BindView(R.id.registration_round_button)
    protected QMUIRoundButton registrationRoundButton;

    /**
     * Stays false when the fragment has no arguments.
     */
    private boolean isRoot;

    /**
     * Dialing code sent as shortCountryCode in both requests; set in initUI and by
     * setCountryRegionCodeAndName.
     */
    private String countryRegionCode;

    /**
     * Loading dialog of the latest request; each request creates a new one here, and onFinish and
     * onDestroy dismiss whatever this field holds at the time.
     */
    private QMUITipDialog qmuiTipDialog;

    /**
     * True from a send-code click until the countdown reaches 0 or the request fails, so further
     * clicks return early.
     */
    private boolean isTimingRunning = false;

    public RegistrationNewFragment() {
        // Required empty public constructor
    }

    /**
     * Pass true when the fragment is an activity's root and false when it is pushed onto another
     * screen.
     */
    public static RegistrationNewFragment newInstance(boolean isRoot) {
        RegistrationNewFragment fragment = new RegistrationNewFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_ROOT, isRoot);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before onCreateView, because initUI chooses between the back and close
        // buttons by isRoot.
        if (getArguments() != null) {
            isRoot = getArguments().getBoolean(ARG_IS_ROOT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration_new, container, false);
        // Binding comes before initUI, which sets listeners and text on the bound views.
        ButterKnife.bind(this, view);
        initUI();
        return attachToSwipeBack(view);
    }

    @Override
    public void onDestroy() {
        // Cancels pending requests tagged with this fragment, that is the code and registration
        // calls.
        OkGo.getInstance().cancelTag(this);
        if (qmuiTipDialog != null) {
            qmuiTipDialog.dismiss();
        }
        super.onDestroy();
        // Pairs with the register call in initUI.
        EventBus.getDefault().unregister(this);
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
        setLeftBackButtonEnable(!isRoot);
        super.initUI();
        qmuiEmptyView.hide();

        // Only the root form gets this close button; it finishes the whole activity rather than
        // popping a fragment.
        if (isRoot) {
            Button closeButton = topBar.addLeftTextButton("✕", 2);
            closeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                    // Called right after finish() so the activity leaves with these animations
                    // instead of the default ones.
                    getActivity().overridePendingTransition(R.anim.show_from_bottom, R.anim.hide_to_bottom);
                }
            });
        }

        // Needed for setCountryRegionCodeAndName to receive the chosen country/region.
        EventBus.getDefault().register(this);

        // Default code, kept in step with the text set on the next line.
        countryRegionCode = "+86";
        countryRegionEditText.setText(String.format("%s（%s）", "中国大陆", "+86"));
        countryRegionEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                start(CountryRegionSelectionListFragment.newInstance());
            }
        });

        sendRandomCodeRoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mobileEditText.getText().toString();
                // An empty mobile number is reported before the busy check, so it alerts even
                // during a countdown.
                if (StringUtils.isEmpty(mobile)) {
                    alert("请输入手机号码");
                    return;
                }
                // A click while a request or countdown is under way does nothing.
                if (isTimingRunning) {
                    return;
                }
                // Flag and button are set before the request so a double tap cannot send twice.
                isTimingRunning = true;
                sendRandomCodeRoundButton.setEnabled(false);
                qmuiTipDialog = new QMUITipDialog.Builder(getContext())
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                        .create();
                // If the user cancels the loading dialog, the button becomes usable again with its
                // original label.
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
                // Marks the code as meant for registration, using the enumeration's index.
                params.put("type", SendRadomCodeTypeEnumeration._注册.getIndex());
                params.put("shortCountryCode", countryRegionCode);
                // Tagged with the fragment so onDestroy can cancel it.
                OkGo.<BaseResponse>post(ApiConstant.COMMON_GET_RANDOM_CODE_GLOBAL)
                        .tag(RegistrationNewFragment.this)
                        .upJson(new JSONObject(params))
                        .execute(new JsonCallback<BaseResponse>() {
                            @Override
                            public void onStart(Request<BaseResponse, ? extends Request> request) {
                            }

                            @Override
                            public void onSuccess(Response<BaseResponse> response) {
                                BaseResponse baseResponse = response.body();
                                // The numeric status is mapped to an enumeration element and
                                // compared with the normal one; any other status counts as
                                // failure.
                                if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                    // Each emitted value other than 0 is shown on the button
                                    // padded to two digits, e.g. 5 becomes "05s"; 0 ends the wait
                                    // and restores the button.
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
                                    // Refused request: no countdown, the button is usable again at
                                    // once.
                                    isTimingRunning = false;
                                    sendRandomCodeRoundButton.setEnabled(true);
                                }
                                // The server's message is shown whether the code was sent or
                                // refused.
                                toast(StringUtils.join(baseResponse.getMessage(), ""), 3000L);
                            }

                            @Override
                            public void onError(Response<BaseResponse> response) {
                                // Failed request: the exception is turned into a message, then the
                                // guard and button are reset.
                                toast(NetworkUtils.exceptionMessage(response.getException()), 3000L);
                                isTimingRunning = false;
                                sendRandomCodeRoundButton.setEnabled(true);
                            }

                            @Override
                            public void onFinish() {
                                // Runs after onSuccess or onError, so the loading dialog closes in
                                // both cases.
                                qmuiTipDialog.dismiss();
                            }
                        });
            }
        });

        registrationRoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                registration();
            }
        });
    }

    /**
     * Checks the form fields in order (the first failing one is shown and stops it), then registers.
     */
    private void registration() {
        // Fields are read as typed, without trimming, so a value of only spaces passes the empty
        // checks.
        String mobile = mobileEditText.getText().toString();
        String randomCode = randomCodeEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        String confirmedPassword = confirmedPasswordEditText.getText().toString();
        String realname = realnameEditText.getText().toString();
        String idCardNo = idCardNumberEditText.getText().toString();
        String email = emailEditText.getText().toString();
        String company = companyEditText.getText().toString();
        if (StringUtils.isEmpty(mobile)) {
            alert("请输入手机号码");
            return;
        }
        if (StringUtils.isEmpty(randomCode)) {
            alert("请输入验证码");
            return;
        }
        if (StringUtils.isEmpty(password)) {
            alert("请输入密码");
            return;
        }
        if (StringUtils.isEmpty(confirmedPassword)) {
            alert("请输入确认密码");
            return;
        }
        if (!StringUtils.equals(password, confirmedPassword)) {
            alert("密码与确认密码不相同");
            return;
        }
        // Checked after equality: e.g. "abc12345" twice passes (8 characters) while "abc1234"
        // twice fails here.
        if (password.length() < 8) {
            alert("密码不能小于8个字符。");
            return;
        }
        if (StringUtils.isEmpty(realname)) {
            alert("请输入真实姓名");
            return;
        }
        // An empty or malformed number stops here; the rule lives in IDCardUtils.validateIdCard18.
        if (!IDCardUtils.validateIdCard18(idCardNo)) {
            alert("请输入有效的身份证号码");
            return;
        }
        if (!Pattern.compile("^[a-z0-9]+([._\\\\-]*[a-z0-9])*@([a-z0-9]([-a-z0-9]*[a-z0-9])?\\.){1,63}[a-z0-9]+$", Pattern.CASE_INSENSITIVE).matcher(email).matches()) {
            alert("请输入有效的电子邮箱");
            return;
        }
        // Last check; after it the form is sent.
        if (StringUtils.isEmpty(company)) {
            alert("请输入所在单位");
            return;
        }
        // Unlike the send-code dialog, this one has no cancel listener.
        qmuiTipDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create();
        qmuiTipDialog.show();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("mobile", mobile);
        params.put("shortCountryCode", countryRegionCode);
        params.put("randomCode", randomCode);
        params.put("password", password);
        params.put("realname", realname);
        params.put("idCardNo", idCardNo);
        params.put("email", email);
        params.put("company", company);
        // The reply's data is read as a UserModel; the tag lets onDestroy cancel the call.
        OkGo.<BaseResponse<UserModel>>post(ApiConstant.USER_REGIST_NEW)
                .tag(RegistrationNewFragment.this)
                .upJson(new JSONObject(params))
                .execute(new JsonCallback<BaseResponse<UserModel>>() {
                    @Override
                    public void onStart(Request<BaseResponse<UserModel>, ? extends Request> request) {
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<UserModel>> response) {
                        BaseResponse<UserModel> baseResponse = response.body();
                        UserModel user = baseResponse.getData();
                        // User data is used only when the status is normal; otherwise the server's
                        // message is shown.
                        if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                            if (user != null) {
                                SessionUtils.save(getActivity(), user);
                                // The check below unboxes with intValue() so equal numbers compare
                                // equal, not just the same Integer objects.
                                Integer status = user.getStatus();
                                // finish() only schedules the close, so getActivity() still serves
                                // the audit screen start and the transition below.
                                getActivity().finish();
                                // Just closes when the audit has passed and was already shown, or the
                                // status is null; otherwise opens the audit screen.
                                if (status != null && !(UserInfomationAuditionStatusEnumeration._审核通过.getIndex().intValue() == status.intValue() && user.isAlreadyShowSh())) {
                                    startActivity(new Intent(getActivity(), AuditionActivity.class));
                                }
                                // Set after finish() and any startActivity so this transition
                                // replaces the default one.
                                getActivity().overridePendingTransition(R.anim.show_from_bottom, R.anim.hide_to_bottom);
                            } else {
                                // Normal status but no user data.
                                toast("服务器异常，请联系运营商", 3000L);
                            }
                        } else {
                            toast(StringUtils.join(baseResponse.getMessage(), ""), 3000L);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<UserModel>> response) {
                        // Failed request; the loading dialog still closes in onFinish.
                        toast(NetworkUtils.exceptionMessage(response.getException()), 3000L);
                    }

                    @Override
                    public void onFinish() {
                        qmuiTipDialog.dismiss();
                    }
                });
    }

    private void alert(String message) {
        // Modal message with one confirm action that only closes it; used for every form check.
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle("提示")
                .setMessage(message)
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Receives the country/region chosen on the selection list (posted on EventBus).
     */
    @Subscribe
    public void setCountryRegionCodeAndName(CountryRegionModel countryRegionModel) {
        // No thread mode is given, so EventBus calls this on the posting thread; the event must
        // come from the main thread because a view's text is changed.
        this.countryRegionCode = countryRegionModel.getCountryRegionCode();
        // Same format as the default, e.g. code "+852" shows as the name followed by "（+852）".
        countryRegionEditText.setText(String.format("%s（%s）", countryRegionModel.getCountryRegionName(), countryRegionCode));
    }
}
