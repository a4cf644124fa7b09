/*
 * Screen where a logged-in user types feedback of 1 to 500 characters and submits it from the
 * top-bar button. The submit posts the session token and the text as JSON and shows a loading
 * dialog until the request finishes. On success it shows a thank-you message whose button closes
 * the screen. The request is tagged with the fragment so onDestroy can cancel it, and onDestroy
 * also dismisses whichever dialogs were created.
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
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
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

/**
 * 创建意见反馈
 * <p>
 * Use the {@link CreateFeedbackFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CreateFeedbackFragment extends BaseFragment {

    @BindView(R.id.feedback_edit_text)
    protected EditText feedbackEditRText;

    private Observable<Boolean> topBarRightButtonEnableObservable;

    /**
     * Loading dialog shown while the submit request runs.
     */
    private QMUITipDialog qmuiTipDialog;
    /**
     * Thank-you dialog shown on success, kept so onDestroy can dismiss it.
     */
    private QMUIDialog qmuiDialog;

    private OnFragmentInteractionListener mListener;

    public CreateFeedbackFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment CreateFeedbackFragment.
     */
    public static CreateFeedbackFragment newInstance() {
        CreateFeedbackFragment fragment = new CreateFeedbackFragment();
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
        View view = inflater.inflate(R.layout.fragment_create_feedback, container, false);

        // Binding must come before initUI, which reads feedbackEditRText.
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
    public void onDestroy() {
        // Cancels the submit request if it is still pending.
        OkGo.getInstance().cancelTag(this);
        if (topBarRightButtonEnableObservable != null) {
            topBarRightButtonEnableObservable.unsubscribeOn(AndroidSchedulers.mainThread());
        }
        if (qmuiTipDialog != null) {
            qmuiTipDialog.dismiss();
        }
        if (qmuiDialog != null) {
            qmuiDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void initUI() {
        setLeftBackButtonEnable(true);
        super.initUI();
        qmuiEmptyView.hide();

        // Local button captured by both the click handler and the enable observer.
        Button topBarRightButton = topBar.addRightTextButton("完成", 1);
        topBarRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the login check, so it closes even when the check
                // fails.
                hideSoftInput();
                if (checkLogin(true)) {
                    UserModel user = SessionUtils.getUser(getActivity());
                    qmuiTipDialog = new QMUITipDialog.Builder(getContext()).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).create();
                    qmuiTipDialog.show();
                    Map<String, Object> params = new LinkedHashMap<>();
                    // The JSON body carries usertoken and content. Unlike the customer-service
                    // screen, there is no veterinary check.
                    params.put("usertoken", user.getUsertoken());
                    params.put("content", feedbackEditRText.getText().toString());
                    OkGo.<BaseResponse>post(ApiConstant.USER_FEEDBACK_SAVE)
                            .tag(CreateFeedbackFragment.this)
                            .upJson(new JSONObject(params))
                            .execute(new JsonCallback<BaseResponse>() {
                                @Override
                                public void onStart(Request<BaseResponse, ? extends Request> request) {

                                }

                                @Override
                                public void onSuccess(Response<BaseResponse> response) {
                                    BaseResponse baseResponse = response.body();
                                    // Normal status shows the thank-you dialog, which pops the
                                    // screen only when its button is tapped. Not-logged-in opens
                                    // the login screen, and any other status shows the joined
                                    // server message as a toast.
                                    if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                        qmuiDialog = new QMUIDialog.MessageDialogBuilder(getActivity())
                                                .setTitle(null)
                                                .setMessage("感谢您的意见反馈。")
                                                .addAction("确定", new QMUIDialogAction.ActionListener() {
                                                    @Override
                                                    public void onClick(QMUIDialog dialog, int index) {
                                                        pop();
                                                    }
                                                }).show();
                                    } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                        startLoginFragment();
                                    } else {
                                        toast(StringUtils.join(baseResponse.getMessage(), ""), 3000L);
                                    }
                                }

                                @Override
                                public void onError(Response<BaseResponse> response) {
                                    String exceptionMessage = NetworkUtils.exceptionMessage(response.getException());
                                    toast(exceptionMessage, 3000L);
                                }

                                @Override
                                public void onFinish() {
                                    // Runs after success or error, so the loading dialog closes in
                                    // both cases.
                                    qmuiTipDialog.dismiss();
                                }
                            });
                }
            }
        });
        Observable<CharSequence> feedbackObservable = RxTextView.textChanges(feedbackEditRText);
        // The same text stream is combined with itself, and apply reads only its first argument,
        // so the rule depends on the feedback text alone. Example: an empty field gives false, 500
        // characters give true and 501 give false.
        topBarRightButtonEnableObservable = Observable.combineLatest(feedbackObservable, feedbackObservable, new BiFunction<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean apply(CharSequence feedbackCharSequence, CharSequence charSequence2) throws Exception {
                return feedbackCharSequence.length() > 0 && feedbackCharSequence.length() <= 500;
            }
        });

        topBarRightButtonEnableObservable.subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean value) {
                // Applies the latest length check to the button on each text change.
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
     * 此方法用于初始化标题。
     *
     * @return 标题
     */
    @Override
    public String getTitle() {
        // Fixed title supplied to the base fragment.
        return "意见反馈";
    }

    /**
     * 此方法用于初始化副标题。
     *
     * @return 副标题
     */
    @Override
    public String getSubTitle() {
        return null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
