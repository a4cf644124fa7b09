/*
 * Lets a logged-in user edit their real name in a single text field, which is refilled from the
 * session each time the fragment becomes visible. Tapping the top-bar button posts the session
 * token and typed name as JSON under a loading dialog. On success it stores the returned user in
 * the session and pops back; otherwise it opens login or shows a toast, depending on the response
 * status. A text-change stream keeps that button enabled only while the name is 2 to 32
 * characters. Requests are tagged with the fragment so onDestroy can cancel them.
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
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;
import org.json.JSONObject;

public class UpdateRealnameFragment extends BaseFragment {

    /**
     * Cleared in onDetach; onButtonPressed forwards to it only while it is non-null.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Replaced by a new dialog on each button tap; onFinish and onDestroy dismiss whichever one is
     * current.
     */
    private QMUITipDialog qmuiTipDialog;

    /**
     * Kept as a field so onDestroy can reach the stream built in initUI.
     */
    private Observable<Boolean> topBarRightButtonEnableObservable;

    @BindView(R.id.realname_edit_text)
    protected EditText realnameEditText;

    public UpdateRealnameFragment() {
        // Required empty public constructor
    }

    public static UpdateRealnameFragment newInstance() {
        UpdateRealnameFragment fragment = new UpdateRealnameFragment();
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
        View view = inflater.inflate(R.layout.fragment_update_realname, container, false);
        // Must run before initUI, because initUI reads realnameEditText to build the text-change
        // stream and would hit a null field otherwise.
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
    public String getTitle() {
        return "设置真实姓名";
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        // Runs on every return to this screen, so unsaved edits are replaced by the session value;
        // setting the text also emits a text change that updates the button's enabled state.
        if (SessionUtils.isLogin(getActivity())) {
            UserModel user = SessionUtils.getUser(getActivity());
            realnameEditText.setText(user.getRealname());
        }
    }

    @Override
    public void onDestroy() {
        // Matches the tag(UpdateRealnameFragment.this) on the update request, so a request still
        // in flight is cancelled and its callbacks do not touch a destroyed fragment.
        OkGo.getInstance().cancelTag(this);
        if (topBarRightButtonEnableObservable != null) {
            topBarRightButtonEnableObservable.unsubscribeOn(AndroidSchedulers.mainThread());
        }
        if (qmuiTipDialog != null) {
            qmuiTipDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void initUI() {
        setLeftBackButtonEnable(true);
        super.initUI();
        qmuiEmptyView.hide();

        // Adds the button with id 1; the stream at the end of initUI toggles its enabled state.
        final Button topBarRightButton = topBar.addRightTextButton("完成", 1);
        topBarRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();

                // When checkLogin(true) returns false, nothing is sent and the tap only hides the
                // soft keyboard.
                if (checkLogin(true)) {
                    final UserModel user = SessionUtils.getUser(getActivity());
                    qmuiTipDialog = new QMUITipDialog.Builder(getContext())
                            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                            .create();
                    qmuiTipDialog.show();

                    // LinkedHashMap keeps insertion order, so the JSON body lists usertoken before
                    // realname.
                    Map map = new LinkedHashMap();
                    map.put("usertoken", user.getUsertoken());
                    map.put("realname", realnameEditText.getText().toString());
                    OkGo.<BaseResponse<UserModel>>post(ApiConstant.USER_UPDATE_REALNAME).tag(UpdateRealnameFragment.this)
                            .upJson(new JSONObject(map))
                            .execute(new JsonCallback<BaseResponse<UserModel>>() {
                                @Override
                                public void onStart(Request<BaseResponse<UserModel>, ? extends Request> request) {

                                }

                                @Override
                                public void onSuccess(Response<BaseResponse<UserModel>> response) {
                                    BaseResponse<UserModel> res = response.body();
                                    UserModel userModel = res.getData();
                                    // getElement maps the raw status to an enum element; calling
                                    // equals on the constant means an unmapped status just falls
                                    // through to the next branch.
                                    if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(res.getStatus()))) {
                                        // Saving the returned user makes later reads of
                                        // SessionUtils.getUser, including onSupportVisible here,
                                        // show the new name.
                                        SessionUtils.save(getActivity(), userModel);

                                        pop();
                                    } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(res.getStatus()))) {
                                        startLoginFragment();
                                    } else {
                                        // Any status other than the two handled above shows the
                                        // server's message as a toast and leaves the screen open.
                                        toast(StringUtils.join(res.getMessage(), ""), 3000);
                                    }
                                }

                                @Override
                                public void onError(Response<BaseResponse<UserModel>> response) {
                                    // Network or parse failures carry no server status, so the
                                    // message is built from the response's exception instead.
                                    String message = NetworkUtils.exceptionMessage(response.getException());
                                    toast(message, 3000);
                                }

                                @Override
                                public void onFinish() {
                                    // Called after either onSuccess or onError, so the loading
                                    // dialog opened before the request is closed in both cases.
                                    qmuiTipDialog.dismiss();
                                }
                            });
                }
            }
        });
        // textChanges emits the current text on subscribe, so the button's state is set
        // immediately and not only after the first edit.
        Observable<CharSequence> realnameObservable = RxTextView.textChanges(realnameEditText);
        // Both inputs are the same stream and only the first argument is read. For example, "Li"
        // (length 2) enables the button, "L" disables it, and a 33-character name disables it.
        topBarRightButtonEnableObservable = Observable.combineLatest(realnameObservable,
                realnameObservable, new BiFunction<CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence charSequence, CharSequence charSequence2) throws Exception {
                        int minLength = 2;
                        int maxLength = 32;
                        boolean isEnable = charSequence.length() >= minLength && charSequence.length() <= maxLength;
                        return isEnable;
                    }
                }
        );
        topBarRightButtonEnableObservable.subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean enable) {
                // Text changes come from the EditText on the main thread, so the button can be
                // updated directly.
                topBarRightButton.setEnabled(enable);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
