/*
 * Lets a logged-in user change the email address on their account from a single text field. Each
 * time the screen becomes visible, the field is filled from the stored session user. The top-bar
 * button posts the user token and the typed address as JSON. On the _正常 status it saves the
 * returned user to the session and pops back. The button is enabled only while the text matches an
 * email pattern, driven by text-change events from the field, and every request is tagged with the
 * fragment so onDestroy can cancel any still pending.
 */
package com.zennorio.csavs.fragment.user;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.model.UserModel;
import com.zennorio.csavs.utils.SessionUtils;
import com.jakewharton.rxbinding2.InitialValueObservable;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;
import org.json.JSONObject;

public class UpdateEmailFragment extends BaseFragment {

    /**
     * onButtonPressed forwards to this listener only while it is non-null; onDetach resets it to
     * null.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Loading dialog for the update request. A new one is created on each click, and it is
     * dismissed in the request's onFinish and again in onDestroy.
     */
    private QMUITipDialog qmuiTipDialog;
    @BindView(R.id.email_edit_text)
    protected EditText emailEditText;
    /**
     * Stream of enable states for the top-bar button, built in initUI and held here so onDestroy
     * can reach it.
     */
    private Observable<Boolean> topBarRightButtonEnableObservable;

    public UpdateEmailFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the fragment with an empty argument bundle; the screen needs no parameters because
     * the current address comes from the session.
     */
    public static UpdateEmailFragment newInstance() {
        UpdateEmailFragment fragment = new UpdateEmailFragment();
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
        View view = inflater.inflate(R.layout.fragment_update_email, container, false);
        // Binding must come before initUI, which reads emailEditText and attaches the text-change
        // stream to it.
        ButterKnife.bind(this, view);
        initUI();
        return attachToSwipeBack(view);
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
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs on every return to this screen, so unsaved edits are replaced by the stored
        // address; with no logged-in user the field keeps whatever text it has.
        if (SessionUtils.isLogin(getActivity())) {
            UserModel userModel = SessionUtils.getUser(getActivity());
            emailEditText.setText(userModel.getEmail());
        }
    }

    @Override
    public void onDestroy() {
        // Cancels pending requests tagged with this fragment so their callbacks do not reach a
        // destroyed screen.
        OkGo.getInstance().cancelTag(this);
        if (topBarRightButtonEnableObservable != null) {
            topBarRightButtonEnableObservable.unsubscribeOn(AndroidSchedulers.mainThread());
        }
        // A loading dialog from a click may still be on screen when the fragment is destroyed.
        if (qmuiTipDialog != null) {
            qmuiTipDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public String getTitle() {
        return "设置电子邮箱";
    }

    @Override
    public String getSubTitle() {
        return null;
    }


    @Override
    protected void initUI() {
        // topBar and qmuiEmptyView are used only after super.initUI has run.
        setLeftBackButtonEnable(true);
        super.initUI();
        qmuiEmptyView.hide();

        // The second argument is the button's id within the top bar.
        Button topBarRightButton = topBar.addRightTextButton("完成", 1);
        topBarRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before the loading dialog appears over the screen.
                hideSoftInput();
                // checkLogin(true) gates the request; the session user and its token are read only
                // after it passes.
                if (checkLogin(true)) {
                    UserModel userModel = SessionUtils.getUser(getActivity());
                    qmuiTipDialog = new QMUITipDialog.Builder(getContext())
                            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                            .create();
                    qmuiTipDialog.show();
                    // LinkedHashMap keeps usertoken before email in the JSON body.
                    Map map = new LinkedHashMap();
                    map.put("usertoken", userModel.getUsertoken());
                    map.put("email", emailEditText.getText().toString());
                    // The tag here is the fragment, so cancelTag(this) in onDestroy matches this
                    // request.
                    OkGo.<BaseResponse<UserModel>>post(ApiConstant.USER_UPDATE_EMAIL)
                            .tag(UpdateEmailFragment.this)
                            .upJson(new JSONObject(map))
                            .execute(new JsonCallback<BaseResponse<UserModel>>() {
                                @Override
                                public void onStart(Request<BaseResponse<UserModel>, ? extends Request> request) {
                                }

                                @Override
                                public void onSuccess(com.lzy.okgo.model.Response<BaseResponse<UserModel>> response) {
                                    BaseResponse<UserModel> baseResponse = response.body();
                                    UserModel userModel = baseResponse.getData();
                                    // The numeric status is mapped to an enumeration element. _正常
                                    // means the change was accepted and the body carries the
                                    // updated user, which replaces the session copy before the
                                    // screen closes.
                                    if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                        SessionUtils.save(getActivity(), userModel);
                                        pop();
                                    } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                        // _未登录 sends the user to the login screen instead of
                                        // showing the server message.
                                        startLoginFragment();
                                    } else {
                                        // Any other status: the message is joined with no
                                        // separator into one string and shown for 3000 ms.
                                        String message = StringUtils.join(baseResponse.getMessage(), "");
                                        toast(message, 3000);
                                    }
                                }

                                @Override
                                public void onError(com.lzy.okgo.model.Response<BaseResponse<UserModel>> response) {
                                    // Transport failures carry no usable body, so the message is
                                    // built from the exception instead.
                                    String message = NetworkUtils.exceptionMessage(response.getException());
                                    toast(message, 3000);

                                }

                                @Override
                                public void onFinish() {
                                    // onFinish follows both success and error, so the dialog
                                    // closes in either case.
                                    qmuiTipDialog.dismiss();
                                }
                            });
                }
            }
        });
        // The stream emits the field's current text on subscription and then on each change, so
        // the button state is right before the first keystroke.
        InitialValueObservable observable = RxTextView.textChanges(emailEditText);
        // Both sources are the same text stream and apply reads only s1, so each result reflects
        // the latest text.
        topBarRightButtonEnableObservable = Observable.combineLatest(
                observable,
                observable,
                new BiFunction<CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence s1, CharSequence s2) throws Exception {
                        // Simplified email verification.
                        return s1.length() > 0 && Pattern.compile("^[a-z0-9]+([._\\\\-]*[a-z0-9])*@([a-z0-9]([-a-z0-9]*[a-z0-9])?\\.){1,63}[a-z0-9]+$", Pattern.CASE_INSENSITIVE).matcher(s1).matches();
                    }
                });

        // Each emitted value enables or disables the top-bar button; errors and completion are
        // ignored.
        topBarRightButtonEnableObservable.subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean value) {
                topBarRightButton.setEnabled(value);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Callback type used by onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
