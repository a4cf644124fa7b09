/*
 * Abstract base for the app's swipe-back fragments, giving each a top bar, an empty view, tip
 * toasts, WebView setup and login and audition gates backed by SessionUtils. Subclasses supply
 * getTitle and getSubTitle and call initUI once the views are bound. Each time the fragment
 * becomes visible it refreshes the stored user from the server, may open the audition screen once
 * for a newly approved user, and checks a remote status that can end the app. Network calls go
 * through OkGo with JsonCallback and write results back through SessionUtils, so the session file
 * is the state shared with the rest of the app.
 */
package org.tormevex.framework;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.githang.statusbar.StatusBarCompat;
import com.zennorio.csavs.R;
import com.zennorio.csavs.activity.AuditionActivity;
import com.zennorio.csavs.activity.LoginActivity;
import com.zennorio.csavs.activity.RegistrationActivity;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.enmuration.UserInfomationAuditionStatusEnumeration;
import com.zennorio.csavs.fragment.user.UserAuditionFragment;
import com.zennorio.csavs.model.UserModel;
import com.zennorio.csavs.utils.SessionUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

import org.tormevex.framework.utils.NetworkUtils;
import org.json.JSONObject;

public abstract class BaseFragment extends SwipeBackFragment {

    /**
     * Set in onCreate from getActivity(); null if read before onCreate runs.
     */
    protected Activity mActivity;

    /**
     * Read only by initTopBar, so it must be set through setLeftBackButtonEnable before initUI
     * runs; otherwise no back button is added.
     */
    protected boolean leftBackButtonEnable = false;

    /**
     * Typeface loaded from the bundled font asset in initUI; null until initUI has run.
     */
    protected Typeface typeface;

    @BindView(R.id.top_bar)
    protected QMUITopBar topBar;

    @BindView(R.id.empty_view)
    protected QMUIEmptyView qmuiEmptyView;

    /**
     * Created only when the back button is enabled, so it stays null otherwise.
     */
    protected QMUIAlphaImageButton topBarBackButton;


    /**
     * 功能描述：获取标题
     */
    public abstract String getTitle();

    /**
     * 功能描述：获取子标题
     */
    public abstract String getSubTitle();


    /**
     * 功能描述：是否启用后退
     */
    protected boolean isEnablePop() {
        // Overriding this to return false keeps the back button visible but makes its click do
        // nothing.
        return true;
    }

    protected void initTopBar() {
        //标题
        topBar.setTitle(getTitle());
        if (leftBackButtonEnable) {
            //左边的返回按钮
            topBarBackButton = topBar.addLeftBackImageButton();
            topBarBackButton
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checked on each click rather than once at setup, so an override can
                            // allow or block popping based on current state.
                            if (isEnablePop()) {
                                pop();
                            }
                        }
                    });
        }
    }

    public void setLeftBackButtonEnable(boolean leftBackButtonEnable) {
        this.leftBackButtonEnable = leftBackButtonEnable;
    }

    /**
     * Requires topBar and qmuiEmptyView to be bound already, since it dereferences both; the steps
     * run as status bar colour, top bar, typeface, then the empty view in its loading state.
     */
    protected void initUI() {
        //设置状体栏颜色
        StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.colorPrimary));
        //初始化标题条
        initTopBar();
        //初始化字体
        typeface = Typeface.createFromAsset(getContext().getAssets(), "font/fontawesome-webfont.ttf");
        //加载空视图
        qmuiEmptyView.show(true);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached once here for subclasses; the methods in this class call getActivity() directly
        // instead.
        mActivity = getActivity();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        //可见时提示审核是否通过
        if (!(this instanceof UserAuditionFragment)) {
            auditionPass();
        }

        // Runs regardless of the audition check, so outside UserAuditionFragment a logged-in user
        // triggers two USER_GET posts plus the status GET on every visibility.
        updateUserInfo();
        appIsAvailable();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 功能描述：设置 webView 项
     */
    protected void setWebViewSettings(WebView webView) {
        // Also gives the page a chrome client; JavaScript, wide viewport, file access and overview
        // mode are enabled and the HTTP cache is bypassed on every load.
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 启用js
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //支持混合模型，适配 5.0及以上的版本
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webSettings.setUseWideViewPort(true);
    }

    /**
     * The listener is only attached when non-null, so passing null keeps any listener set by an
     * earlier call.
     */
    protected void showEmptyView(boolean loadingIconVisibility, String title, String subTitle, View.OnClickListener listener) {
        qmuiEmptyView.setLoadingShowing(loadingIconVisibility);
        qmuiEmptyView.setTitleText(title);
        qmuiEmptyView.setDetailText(subTitle);
        if (listener != null) {
            qmuiEmptyView.setOnClickListener(listener);
        }
        qmuiEmptyView.show();
    }

    /**
     * Shorthand for a view with no spinner, titled 无数据, with an empty detail line and no click
     * handler.
     */
    protected void showEmptyView() {
        showEmptyView(false, "无数据", "", null);
    }

    protected void toast(String message, final long timeout) {
        toast(message, timeout, false);
    }

    /**
     * Shows a QMUI tip dialog for timeout milliseconds; with cancelable false the user cannot
     * dismiss it early with back.
     */
    protected void toast(String message, final long timeout, boolean cancelable) {
        final QMUITipDialog qmuiTipDialog = new QMUITipDialog
                .Builder(getContext())
                .setTipWord(message)
                .create();
        qmuiTipDialog.setCancelable(cancelable);
        qmuiTipDialog.show();

        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the main thread; toast(msg, 3000) dismisses the dialog three
        // seconds later.
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                qmuiTipDialog.dismiss();
            }
        };
        handler.postDelayed(runnable, timeout);
    }

    /**
     * Emits a descending count once per second on the main thread, starting immediately:
     * countdown(3) yields 3, 2, 1, 0 over about three seconds and then completes. Negative input
     * is clamped to 0, giving a single 0.
     */
    public static Observable<Integer> countdown(int time) {
        if (time < 0) time = 0;
        final int countTime = time;
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long increaseTime) throws Exception {
                        // interval emits 0, 1, 2 and so on, so subtracting the tick from countTime
                        // counts down; take(time + 1) stops after the tick that maps to 0.
                        return countTime - increaseTime.intValue();
                    }
                })
                .take(time + 1);
    }

    /**
     * Uses the fragment's own activity; returns the login state and optionally opens LoginActivity
     * when logged out.
     */
    protected boolean checkLogin(boolean forwardToLogin) {
        return checkLogin(forwardToLogin, getActivity());
    }

    protected boolean checkLogin(boolean forwardToLogin, FragmentActivity activity) {
        // Login is true exactly when SessionUtils can read a stored user.
        boolean login = SessionUtils.isLogin(activity);
        if (forwardToLogin && !login) {
            startLoginFragment();
        }
        return login;
    }

    protected boolean checkLogin(boolean forwardToLogin, boolean forwardToAudition) {
        boolean login = SessionUtils.isLogin(getActivity());
        // With forwardToLogin false this only reports login and never checks the audition status.
        if (forwardToLogin
                ) {
            if (!login) {
                startLoginFragment();
            } else {
                if (forwardToAudition) {
                    UserModel userModel = SessionUtils.getUser(getActivity());
                    if (userModel != null) {
                        Integer status = userModel.getStatus();
                        // A stored status equal to _未审核, _审核未通过 or _处理中 diverts to
                        // AuditionActivity and returns false even though the user is logged in; a
                        // null status or any other value returns true.
                        if (status != null
                                && (
                                UserInfomationAuditionStatusEnumeration._未审核.getIndex().equals(status)
                                        || UserInfomationAuditionStatusEnumeration._审核未通过.getIndex().equals(status)
                                        || UserInfomationAuditionStatusEnumeration._处理中.getIndex().equals(status)
                        )) {
                            startActivity(new Intent(getActivity(), AuditionActivity.class));
                            getActivity().overridePendingTransition(R.anim.show_from_bottom, R.anim.hide_to_bottom);
                            return false;
                        }
                    }
                }

            }
        }
        // Logged-out users reach here with false after LoginActivity has been started.
        return login;
    }

    /**
     * Despite the name this starts LoginActivity, not a fragment, with the bottom slide animation.
     */
    protected void startLoginFragment() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().overridePendingTransition(R.anim.show_from_bottom, R.anim.hide_to_bottom);
    }

    protected void startRegistrationFragment() {
        startActivity(new Intent(getActivity(), RegistrationActivity.class));
        getActivity().overridePendingTransition(R.anim.show_from_bottom, R.anim.hide_to_bottom);
    }

    protected QMUIDialog confirmLogin() {
        // Builds and immediately shows a two-button dialog and returns it; 取消 just dismisses, 确定
        // dismisses and opens LoginActivity.
        return new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle(null)
                .setMessage("尚未登录，需要登录吗？")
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
                        startLoginFragment();
                    }
                })
                .show();
    }

    /**
     * Refreshes the stored user from USER_GET using the stored token; does nothing when no user is
     * stored.
     */
    protected void updateUserInfo() {

        final UserModel userModel = SessionUtils.getUser(getActivity());
        if (userModel != null) {
            Map<String, String> param = new LinkedHashMap<>();
            param.put("usertoken", userModel.getUsertoken());
            PostRequest<BaseResponse<UserModel>> postRequest = OkGo.<BaseResponse<UserModel>>post(ApiConstant.USER_GET).tag(this);
            postRequest.upJson(new JSONObject(param));
            postRequest.execute(new JsonCallback<BaseResponse<UserModel>>() {

                @Override
                public void onStart(Request<BaseResponse<UserModel>, ? extends Request> request) {
                    Log.d("home-index-start", "start");
                }

                @Override
                public void onSuccess(Response<BaseResponse<UserModel>> body) {
                    Log.d("home-index-success", "success");
                    BaseResponse<UserModel> response = body.body();
                    UserModel newModel = response.getData();
                    ResponseStatusEnumeration status = ResponseStatusEnumeration.getElement(response.getStatus());
                    // Only a _正常 status changes the session: data present overwrites the file,
                    // data absent deletes it and so logs the user out. Any other status leaves the
                    // stored user unchanged.
                    if (ResponseStatusEnumeration._正常.equals(status)) {
                        if (newModel != null) {
                            SessionUtils.save(BaseFragment.this.getActivity(), newModel);
                        } else {
                            SessionUtils.clear(BaseFragment.this.getActivity());
                        }
                    }
                }

                @Override
                public void onError(Response<BaseResponse<UserModel>> body) {
                    // Network failures surface as a three-second tip dialog.
                    String message = NetworkUtils.exceptionMessage(body.getException());
                    toast(message, 3000);
                }

                @Override
                public void onFinish() {
                    Log.d("home-index-finish", "finish");
                }
            });

        }
    }

    /**
     * Fetches the user and, when the server reports status _审核通过 and the alreadyShowSh flag is
     * still false, opens AuditionActivity and records that it was shown.
     */
    protected void auditionPass() {
        Log.d("auditionPass-start", "auditionPass-start");
        final UserModel userModel = SessionUtils.getUser(getActivity());
        if (userModel != null) {
            Map<String, String> param = new LinkedHashMap<>();
            param.put("usertoken", userModel.getUsertoken());
            PostRequest<BaseResponse<UserModel>> postRequest = OkGo.<BaseResponse<UserModel>>post(ApiConstant.USER_GET).tag(this);
            postRequest.upJson(new JSONObject(param));
            postRequest.execute(new JsonCallback<BaseResponse<UserModel>>() {

                @Override
                public void onStart(Request<BaseResponse<UserModel>, ? extends Request> request) {
                    Log.d("home-index-start", "start");

                }

                @Override
                public void onSuccess(Response<BaseResponse<UserModel>> body) {
                    Log.d("home-index-success", "success");
                    BaseResponse<UserModel> response = body.body();
                    ResponseStatusEnumeration status = ResponseStatusEnumeration.getElement(response.getStatus());
                    if (ResponseStatusEnumeration._正常.equals(status)) {
                        final UserModel newModel = response.getData();
                        // The flag is read from the fresh server data, not the local session, so
                        // only the follow-up request below stops the screen from opening again on
                        // the next visibility.
                        if (newModel != null && !newModel.isAlreadyShowSh()) {
                            Integer shStatus = newModel.getStatus();
                            // Also requires an attached activity, since the response can arrive
                            // after the fragment has detached and startActivity needs one.
                            if (shStatus != null && UserInfomationAuditionStatusEnumeration._审核通过.getIndex().equals(shStatus)
                                    && BaseFragment.this.getActivity() != null) {
                                Intent intent = new Intent(BaseFragment.this.getActivity(), AuditionActivity.class);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.show_from_bottom, R.anim.hide_to_bottom);
                                // Marked locally before saving so the session reflects the shown
                                // state right away; the server is then told through
                                // USER_SET_IS_ALREADY_SHOW_SH.
                                newModel.setAlreadyShowSh(true);
                                SessionUtils.save(BaseFragment.this.getActivity(), newModel);

                                if (newModel != null) {
                                    Map<String, String> paramA = new LinkedHashMap<>();
                                    paramA.put("usertoken", newModel.getUsertoken());
                                    PostRequest<BaseResponse<UserModel>> postRequestA = OkGo.<BaseResponse<UserModel>>post(ApiConstant.USER_SET_IS_ALREADY_SHOW_SH).tag(this);
                                    postRequestA.upJson(new JSONObject(paramA));
                                    postRequestA.execute(new JsonCallback<BaseResponse<UserModel>>() {

                                        @Override
                                        public void onStart(Request<BaseResponse<UserModel>, ? extends Request> request) {
                                            Log.d("home-index-start", "start");
                                        }

                                        @Override
                                        public void onSuccess(Response<BaseResponse<UserModel>> body) {
                                            Log.d("home-index-success", "success");
                                            BaseResponse<UserModel> response = body.body();
                                            UserModel newModel = response.getData();
                                            ResponseStatusEnumeration status = ResponseStatusEnumeration.getElement(response.getStatus());
                                            if (ResponseStatusEnumeration._正常.equals(status)) {
                                                if (newModel != null) {
                                                    // A _正常 reply with data replaces the session again
                                                    // with the server's copy; unlike updateUserInfo,
                                                    // missing data here leaves the file alone.
                                                    SessionUtils.save(BaseFragment.this.getActivity(), newModel);
                                                }

                                            }
                                        }

                                        @Override
                                        public void onError(Response<BaseResponse<UserModel>> body) {
                                            String message = NetworkUtils.exceptionMessage(body.getException());
                                            toast(message, 3000);
                                        }

                                        @Override
                                        public void onFinish() {
                                            Log.d("home-index-finish", "finish");
                                        }
                                    });
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(Response<BaseResponse<UserModel>> body) {
                    String message = NetworkUtils.exceptionMessage(body.getException());
                    toast(message, 3000);
                }

                @Override
                public void onFinish() {
                    Log.d("home-index-finish", "finish");
                }
            });

        }
    }

    //判断应用是否可用
    private void appIsAvailable() {
        // The current time appended as t keeps each request URL distinct, so a cached reply is not
        // reused.
        GetRequest<BaseResponse> postRequest = OkGo.<BaseResponse>get("http://app-host.example/license.json?t=" + System.currentTimeMillis()).tag(this);
        postRequest.execute(new JsonCallback<BaseResponse>() {

            @Override
            public void onStart(Request<BaseResponse, ? extends Request> request) {

            }

            @Override
            public void onSuccess(Response<BaseResponse> body) {

                BaseResponse baseResponse = body.body();
                ResponseStatusEnumeration status = ResponseStatusEnumeration.getElement(baseResponse.getStatus());
                // Any status other than _正常 shows a dialog whose only action exits the app with
                // System.exit(0).
                if (!ResponseStatusEnumeration._正常.equals(status)) {
                    new QMUIDialog.MessageDialogBuilder(getActivity())
                            .setTitle("提示")
                            .setMessage("该应用已经终止，请联系运营商。")
                            .addAction("确定", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    System.exit(0);
                                }
                            })
                            .show();
                }
            }

            // Request failures are ignored, so the app keeps running when this status cannot be
            // fetched.
            @Override
            public void onError(Response<BaseResponse> body) {
            }

            @Override
            public void onFinish() {

            }
        });

    }
}
