/*
 * Lets a user sign in with an account and password, then routes them according to the audit status
 * the server returns. onCreateView inflates and binds the layout, then initUI wires the top-bar
 * buttons, the find-password button and the login button. Pressing login checks both fields and
 * shows a loading tip dialog. It then posts a JSON request tagged with this fragment. The callback
 * saves the session and finishes the hosting activity, sometimes opening AuditionActivity.
 * onDestroy cancels requests carrying this tag and dismisses the tip dialog.
 */
package com.zennorio.csavs.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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
import com.zennorio.csavs.enmuration.LoginTypeEnumeration;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.enmuration.UserInfomationAuditionStatusEnumeration;
import com.zennorio.csavs.model.UserModel;
import com.zennorio.csavs.utils.SessionUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.DeviceUtils;
import org.tormevex.framework.utils.NetworkUtils;
import org.json.JSONObject;

public class LoginFragment extends BaseFragment {

    @BindView(R.id.mobile_edit_text)
    protected EditText mobileEditText;

    private Observable<Boolean> loginRoundButtonEnableObservable;

    @BindView(R.id.password_edit_text)
    protected EditText passwordEditText;

    @BindView(R.id.login_round_button)
    protected QMUIRoundButton loginRoundButton;

    @BindView(R.id.find_password_round_button)
    protected QMUIRoundButton findPasswordRoundButton;

    private OnFragmentInteractionListener mListener;

    private Button topBarLeftButton;

    /**
     * Loading dialog created anew on each login press; the latest instance is the one that
     * onFinish and onDestroy dismiss.
     */
    private QMUITipDialog qmuiTipDialog;

    private Observable<CharSequence> mobileObservable;

    private Observable<CharSequence> passwordObservable;

    public LoginFragment() {
    }

    /**
     * The arguments bundle is empty because the fragment takes no input, but setting it keeps
     * getArguments non-null.
     */
    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, since the fragment manager adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Binding has to come before initUI, which sets listeners on the bound buttons.
        ButterKnife.bind(this, view);
        initUI();
        // The swipe-back wrapper, not the inflated layout, becomes the fragment's root view.
        return attachToSwipeBack(view);
    }

    /**
     * Forwards to the listener only when one is set; with no listener the call does nothing.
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
        // Dropping the listener means a detached fragment keeps no reference to it.
        mListener = null;
    }

    @Override
    public void onDestroy() {
        // Cancels any login request still in flight, matched by the tag given when it was posted.
        OkGo.getInstance().cancelTag(this);
        if (loginRoundButtonEnableObservable != null) loginRoundButtonEnableObservable.unsubscribeOn(AndroidSchedulers.mainThread());
        // Only set once a login has been pressed, hence the null check.
        if (qmuiTipDialog != null) qmuiTipDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void initUI() {
        // The flag is set before super.initUI() runs, so the base setup starts with back
        // navigation turned off.
        setLeftBackButtonEnable(false);
        super.initUI();
        // The login form is usable at once, so the base empty or loading view is hidden rather
        // than waiting for data.
        qmuiEmptyView.hide();
        // 添加toolbar的右面按钮
        topBar.addRightTextButton("注册", 1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The keyboard is hidden before pushing the next page so it does not stay open
                // over it.
                hideSoftInput();
                start(RegistrationNewFragment.newInstance(false));
            }
        });

        // Left text button with id 2 serves as the close control, while the right button uses id
        // 1.
        topBarLeftButton = topBar.addLeftTextButton("✕", 2);
        topBarLeftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        topBarLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing finishes the whole hosting activity rather than popping this fragment;
                // the transition call right after swaps in the slide-down animation pair.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.show_from_bottom, R.anim.hide_to_bottom);
            }
        });

        findPasswordRoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                start(FindPasswordFragment.newInstance());
            }
        });



        loginRoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Field values are read fresh on every press and are not trimmed, so only a truly
                // empty string fails the checks below.
                final String mobile = mobileEditText.getText().toString();
                String password = passwordEditText.getText().toString();

                // Each failed check shows a one-button dialog and returns before the loading
                // dialog or request is created; the account is checked first, then the password.
                if (StringUtils.isEmpty(mobile)) {
                    new QMUIDialog.MessageDialogBuilder(LoginFragment.this.getActivity())
                            .setTitle("提示")
                            .setMessage("请输入登录账号")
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
                    new QMUIDialog.MessageDialogBuilder(LoginFragment.this.getActivity())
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

                // Shown before the request is sent and dismissed in onFinish, which OkGo calls
                // after either onSuccess or onError.
                qmuiTipDialog = new QMUITipDialog.Builder(getContext())
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                        .create();
                qmuiTipDialog.show();

                // The login type is the index of the mobile-number entry of LoginTypeEnumeration,
                // and the two terminal fields identify the device.
                Map<String, Object> params = new LinkedHashMap<>();
                params.put("username", mobile);
                params.put("password", password);
                params.put("type", LoginTypeEnumeration._手机号码.getIndex());
                params.put("terminalNo", DeviceUtils.getUniqueId());
                // Model and OS release joined by a space, e.g. model X1 on release 10 gives "X1
                // 10".
                params.put("terminalName", String.format("%s %s", DeviceUtils.getModel(), DeviceUtils.getOSRelease()));



                // The tag is what lets cancelTag(this) in onDestroy find this request.
                OkGo.<BaseResponse<UserModel>>post(ApiConstant.USER_LOGIN)
                        .tag(LoginFragment.this)
                        .upJson(new JSONObject(params))
                        .execute(new JsonCallback<BaseResponse<UserModel>>() {

                            @Override
                            public void onStart(Request<BaseResponse<UserModel>, ? extends Request> request) {
                            }

                            @Override
                            public void onSuccess(Response<BaseResponse<UserModel>> response) {

                                BaseResponse<UserModel> body = response.body();
                                UserModel data = body.getData();
                                // Only a status that maps to the normal element counts as success;
                                // any other status shows the server message as a 3000 ms toast.
                                if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(body.getStatus()))) {
                                    if (data != null) {
                                        // The session is stored before routing, so it is saved
                                        // whichever branch follows.
                                        SessionUtils.save(LoginFragment.this.getActivity(), data);
                                        // A null status just finishes the activity. The
                                        // audit-passed index finishes it and opens
                                        // AuditionActivity only when isAlreadyShowSh is false. Any
                                        // other status finishes it and opens AuditionActivity.
                                        Integer sessionUserAuditionStatus = data.getStatus();
                                        if (sessionUserAuditionStatus != null) {
                                            // Both sides are compared as int values, avoiding a
                                            // reference comparison between two Integer objects.
                                            if (UserInfomationAuditionStatusEnumeration._审核通过.getIndex().intValue() == sessionUserAuditionStatus.intValue()) {
                                                if (data.isAlreadyShowSh()) {
                                                    LoginFragment.this.getActivity().finish();
                                                    getActivity().overridePendingTransition(R.anim.show_from_bottom, R.anim.hide_to_bottom);
                                                } else {
                                                    LoginFragment.this.getActivity().finish();
                                                    Intent intent = new Intent(LoginFragment.this.getActivity(), AuditionActivity.class);
                                                    LoginFragment.this.startActivity(intent);
                                                    getActivity().overridePendingTransition(R.anim.show_from_bottom, R.anim.hide_to_bottom);
                                                }
                                            } else {
                                                LoginFragment.this.getActivity().finish();
                                                Intent intent = new Intent(LoginFragment.this.getActivity(), AuditionActivity.class);
                                                LoginFragment.this.startActivity(intent);
                                                getActivity().overridePendingTransition(R.anim.show_from_bottom, R.anim.hide_to_bottom);
                                            }
                                        } else {
                                            LoginFragment.this.getActivity().finish();
                                        }
                                    } else {
                                        // A normal status that carries no user data is treated as
                                        // a server error.
                                        LoginFragment.this.toast("服务器异常，请联系运营商", 3000);
                                    }
                                } else {
                                    LoginFragment.this.toast(StringUtils.join(body.getMessage(), ""), 3000);
                                }


                            }


                            @Override
                            public void onError(Response<BaseResponse<UserModel>> response) {
                                // NetworkUtils turns the failure into a message shown for 3000 ms,
                                // and the form stays open for another try.
                                String message = NetworkUtils.exceptionMessage(response.getException());
                                LoginFragment.this.toast(message, 3000);
                            }

                            @Override
                            public void onFinish() {
                                Log.d("login", "send-random-code");
                                qmuiTipDialog.dismiss();
                            }
                        });


            }
        });
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public String getTitle() {
        return "登录";
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
