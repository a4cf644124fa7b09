/*
 * Lets a logged-in user change their password. The old, new and confirmation fields feed one
 * combined check that enables the top-bar button. A click posts the session token with the old and
 * new passwords as JSON. A normal reply carrying a user replaces the stored session user and pops
 * the page. A normal reply without data shows a server-error toast, a not-logged-in status opens
 * the login page, and other statuses or network errors show a toast. onDestroy cancels tagged
 * requests and dismisses the loading dialog.
 */
package com.zennorio.csavs.fragment.user;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function3;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;
import org.json.JSONObject;

public class UpdatePasswordFragment extends BaseFragment {

  /**
   * Sent as oldPassword; it needs at least one character to enable the button.
   */
  @BindView(R.id.old_password_edit_text)
  protected EditText oldPasswordEditText;

  /**
   * Sent as newPassword; it needs at least eight characters and must match the confirmation.
   */
  @BindView(R.id.new_password_edit_text)
  protected EditText newPasswordEditText;

  /**
   * Used only in the local match check and never sent to the server.
   */
  @BindView(R.id.confirmed_password_edit_text)
  protected EditText confirmedPasswordEditText;

  private OnFragmentInteractionListener mListener;

  /**
   * Created on each click and kept so that onFinish and onDestroy can dismiss it.
   */
  private QMUITipDialog qmuiTipDialog;

  private Observable<Boolean> topBarRightButtonEnableObservable;

  /**
   * The three text streams are stored in fields and combined in initUI into
   * topBarRightButtonEnableObservable.
   */
  private Observable<CharSequence> oldPasswordObservable;

  private Observable<CharSequence> newPasswordObservable;

  private Observable<CharSequence> confirmedPasswordObservable;

  public UpdatePasswordFragment() {
    // Required empty public constructor
  }

  /**
   * @return A new instance of fragment UpdatePasswordFragment.
   */
  public static UpdatePasswordFragment newInstance() {
    UpdatePasswordFragment fragment = new UpdatePasswordFragment();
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
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_update_password, container, false);
    // Binding must happen before initUI, which reads all three fields and subscribes to their
    // changes.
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
    // Cancels OkGo requests tagged with this fragment, including a pending password update.
    OkGo.getInstance().cancelTag(this);
    if (topBarRightButtonEnableObservable != null) {
      topBarRightButtonEnableObservable.unsubscribeOn(AndroidSchedulers.mainThread());
    }
    if (qmuiTipDialog != null) {
      qmuiTipDialog.dismiss();
    }
    super.onDestroy();
  }

  /**
   * 进行界面初始化
   */
  @Override
  protected void initUI() {
    setLeftBackButtonEnable(true);
    super.initUI();
    qmuiEmptyView.hide();
    // Text button with id 1, shared by the click listener and the enable subscriber.
    Button topBarRightButton = topBar.addRightTextButton("完成", 1);
    // 重新设置用户信息
    topBarRightButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // 隐藏键盘
        hideSoftInput();
        // 检查是否登录
        if (checkLogin(true)) {
          // 获取用户信息
          UserModel user = SessionUtils.getUser(getActivity());
          // 显示加载提示
          qmuiTipDialog = new QMUITipDialog.Builder(getContext())
              .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
              .create();
          qmuiTipDialog.show();
          // 配置请求参数
          Map<String, String> params = new LinkedHashMap<>();
          params.put("usertoken", user.getUsertoken());
          params.put("oldPassword", oldPasswordEditText.getText().toString());
          params.put("newPassword", newPasswordEditText.getText().toString());
          // The fragment tag lets cancelTag in onDestroy reach this request.
          PostRequest<BaseResponse<UserModel>> request = OkGo.<BaseResponse<UserModel>>post(ApiConstant.USER_UPDATE_PASSWORD).tag(UpdatePasswordFragment.this);
          request.upJson(new JSONObject(params)).execute(new JsonCallback<BaseResponse<UserModel>>() {
            @Override
            public void onStart(Request<BaseResponse<UserModel>, ? extends Request>
                                    request) {
            }

            @Override
            public void onSuccess(Response<BaseResponse<UserModel>> response) {
              BaseResponse<UserModel> baseResponse = response.body();
              UserModel responseData = baseResponse.getData();
              // An unmatched status maps to null, which never equals the constant, so it ends in
              // the last toast branch.
              if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                // A normal status without a user model is shown as a server error instead of being
                // saved, and the page stays open.
                if (responseData != null) {
                  SessionUtils.save(getActivity(), responseData);
                  pop();
                } else {
                  toast("服务器异常，请联系运营商", 3000);
                }
              } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                startLoginFragment();
              } else {
                toast(StringUtils.join(baseResponse.getMessage(), ""), 3000);
              }
            }

            @Override
            public void onError(Response<BaseResponse<UserModel>> response) {
              // The exception is turned into text for a three-second toast.
              String message = NetworkUtils.exceptionMessage(response.getException());
              toast(message, 3000);
            }

            @Override
            public void onFinish() {
              Log.d("login", "send-random-code");
              // Runs after success or error, so the dialog closes on every completed request.
              qmuiTipDialog.dismiss();
            }
          });
        }
      }
    });
    // 旧密码文本框检测
    oldPasswordObservable = RxTextView.textChanges(oldPasswordEditText);
    // 新密码文本框检测
    newPasswordObservable = RxTextView.textChanges(newPasswordEditText);
    // 确认密码文本框检测
    confirmedPasswordObservable = RxTextView.textChanges(confirmedPasswordEditText);
    // 可用检测
    topBarRightButtonEnableObservable = Observable.combineLatest(oldPasswordObservable, newPasswordObservable, confirmedPasswordObservable, new Function3<CharSequence, CharSequence, CharSequence, Boolean>() {
      @Override
      public Boolean apply(CharSequence oldPassword, CharSequence newPassword, CharSequence confirmedPassword) throws Exception {
        // Example: old "a", new "abcdefgh", confirm "abcdefgh" gives true; changing the
        // confirmation to "abcdefg", or shortening the new password to seven characters, gives
        // false.
        return oldPassword.length() >= 1 &&
            newPassword.length() >= 8 &&
            StringUtils.equals(newPassword, confirmedPassword);
      }
    });
    // Each combined flag sets the button state, so the button starts disabled while the fields are
    // empty.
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

  @Override
  public String getSubTitle() {
    return null;
  }

  @Override
  public String getTitle() {
    return "修改密码";
  }

  /**
   * Callback type that onButtonPressed forwards a Uri to.
   */
  public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Uri uri);
  }
}
