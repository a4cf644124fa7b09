/*
 * Lets the logged-in user edit the company value stored on their UserModel and submit it. Each
 * time the fragment becomes visible, the text field is filled from the session user. The top bar's
 * done button posts the token and the field text to the update endpoint, and on `_正常` saves the
 * returned user to the session and pops. An RxTextView text-change stream enables or disables that
 * button based on the text length. Requests are tagged with the fragment so onDestroy can cancel
 * them and dismiss the loading tip.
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

public class UpdateCompanyFragment extends BaseFragment {

    private OnFragmentInteractionListener mListener;

    @BindView(R.id.company_edit_text)
    protected EditText companyEditText;

    /**
     * Loading tip for the update request; it is dismissed in onFinish and again in onDestroy.
     */
    private QMUITipDialog qmuiTipDialog;
    /**
     * Kept as a field so onDestroy can reach the enabled-state stream.
     */
    private Observable<Boolean> topBarRightButtonEnableObservable;

    /**
     * The arguments Bundle is empty; this screen takes no parameters.
     */
    public static UpdateCompanyFragment newInstance() {
        UpdateCompanyFragment fragment = new UpdateCompanyFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    public UpdateCompanyFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_update_company, container, false);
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
        // Refilling on every return to visibility replaces any unsaved typing with the company
        // value held in the session.
        if (SessionUtils.isLogin(getActivity())) {
            UserModel user = SessionUtils.getUser(getActivity());
            companyEditText.setText(user.getCompany());
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the update request tagged with this fragment so its callbacks do not run after
        // destruction.
        OkGo.getInstance().cancelTag(this);
        if(topBarRightButtonEnableObservable != null){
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
        // This form has no loading phase, so the empty view is hidden at once.
        qmuiEmptyView.hide();

        final Button topBarRightButton = topBar.addRightTextButton("完成", 1);
        topBarRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput();
                // The request is sent only after checkLogin(true) passes; otherwise the click does
                // nothing more.
                if (checkLogin(true)) {
                    UserModel user = SessionUtils.getUser(getActivity());
                    qmuiTipDialog = new QMUITipDialog.Builder(getContext()).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).create();
                    qmuiTipDialog.show();
                    // 常规参数
                    Map<String, Object> params = new LinkedHashMap<>();
                    params.put("usertoken", user.getUsertoken());
                    // The field text is sent as typed, without trimming.
                    params.put("company", companyEditText.getText().toString());

                    // The tag is the outer fragment, not the anonymous click listener, so
                    // onDestroy's cancelTag(this) matches it.
                    OkGo.<BaseResponse<UserModel>>post(ApiConstant.USER_UPDATE_COMPANY)
                            .tag(UpdateCompanyFragment.this)
                            .upJson(new JSONObject(params))
                            .execute(new JsonCallback<BaseResponse<UserModel>>() {

                                @Override
                                public void onStart(Request<BaseResponse<UserModel>, ? extends Request> request) {
                                }

                                @Override
                                public void onSuccess(Response<BaseResponse<UserModel>> response) {
                                    BaseResponse<UserModel> baseResponse = response.body();
                                    // The returned user replaces the session copy only on `_正常`,
                                    // then the screen pops back. On `_未登录` the login screen opens;
                                    // any other status shows the server message and keeps the form
                                    // open.
                                    UserModel user = baseResponse.getData();
                                    if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                        SessionUtils.save(getActivity(), user);
                                        pop();
                                    }else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                        startLoginFragment();
                                    } else {
                                        toast(StringUtils.join(baseResponse.getMessage(), ""), 3000);
                                    }
                                }

                                @Override
                                public void onError(Response<BaseResponse<UserModel>> response) {
                                    String message = NetworkUtils.exceptionMessage(response.getException());
                                    toast(message, 3000);
                                }

                                @Override
                                public void onFinish() {
                                    // Runs after success or error, so the loading tip closes on
                                    // both paths.
                                    qmuiTipDialog.dismiss();
                                }

                            });

                }
            }
        });

        // RxTextView's textChanges emits the current text on subscribe and then once per edit.
        Observable<CharSequence> companyEditObservable = RxTextView.textChanges(companyEditText);

        // The done button is enabled only for a company name of 2 to 32 characters
        topBarRightButtonEnableObservable = Observable.combineLatest(companyEditObservable, companyEditObservable, new BiFunction<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean apply(CharSequence companyEditEmpty, CharSequence replyButtonEnable) {
                // Both arguments come from the same stream, and only the first is read. For
                // example, "AB" (length 2) enables the button, "A" (length 1) disables it, and 33
                // characters disable it.
                boolean savePasswordButtonEnable = companyEditEmpty.length() > 1 && companyEditEmpty.length() <= 32;
                return savePasswordButtonEnable;
            }
        });
        topBarRightButtonEnableObservable.subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean isOnline) {
                // Because textChanges emits right away, the button state matches the field from
                // the first subscription, and again after onSupportVisible refills the text.
                topBarRightButton.setEnabled(isOnline);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }

        });


    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public String getTitle() {
        // Title shown for this screen.
        return "设置所在单位";
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
