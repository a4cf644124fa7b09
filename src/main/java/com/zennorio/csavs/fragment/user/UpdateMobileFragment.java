/*
 * Lets a logged-in user change their mobile number. After binding, initUI adds a top-bar button
 * that is enabled only when the field holds exactly 11 characters. Its click posts the session
 * token and the number as JSON. onSupportVisible fills the field from the stored session user
 * whenever the page is shown. A normal reply replaces the stored user and pops the page, a
 * not-logged-in status opens the login page, and other statuses or network errors show a toast.
 * onDestroy cancels tagged requests and dismisses the loading dialog.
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
import com.lzy.okgo.request.PostRequest;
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

public class UpdateMobileFragment extends BaseFragment {

  /**
   * Filled by UpdateMobileFragment_ViewBinding during onCreateView; its text is sent as the mobile
   * field.
   */
  @BindView(R.id.mobile_edit_text)
  protected EditText mobileEditText;

  /**
   * Skipped by onButtonPressed while null, and reset to null in onDetach.
   */
  private OnFragmentInteractionListener mListener;

  /**
   * Rebuilt on each click and kept so that onFinish and onDestroy can close it.
   */
  private QMUITipDialog qmuiTipDialog;

  /**
   * Enable flags for the top-bar button, derived in initUI from the mobile field's changes.
   */
  private Observable<Boolean> topBarRightButtonEnableObservable;

  public UpdateMobileFragment() {
    // Required empty public constructor
  }

  /**
   * @return A new instance of fragment UpdateMobileFragment.
   */
  public static UpdateMobileFragment newInstance() {
    UpdateMobileFragment fragment = new UpdateMobileFragment();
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
    View view = inflater.inflate(R.layout.fragment_update_mobile, container, false);
    // Must precede initUI, which reads mobileEditText and subscribes to its changes.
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
    // Only a logged-in session has a user to read; setText also re-runs the enable check.
    if (SessionUtils.isLogin(getActivity())) {
      UserModel user = SessionUtils.getUser(getActivity());
      mobileEditText.setText(user.getMobile());
    }
  }

  @Override
  public void onDestroy() {
    // Cancels OkGo requests tagged with this fragment, as the update request is in the click
    // handler.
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
          // 获取用户token
          UserModel user = SessionUtils.getUser(getActivity());
          qmuiTipDialog = new QMUITipDialog.Builder(getContext())
              .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
              .create();
          qmuiTipDialog.show();
          Map<String, String> params = new LinkedHashMap<>();
          params.put("usertoken", user.getUsertoken());
          params.put("mobile", mobileEditText.getText().toString());
          // The fragment tag links this request to cancelTag in onDestroy.
          PostRequest<BaseResponse<UserModel>> request = OkGo.<BaseResponse<UserModel>>post(ApiConstant.USER_UPDATE_MOBILE).tag(UpdateMobileFragment.this);
          request.upJson(new JSONObject(params)).execute(new JsonCallback<BaseResponse<UserModel>>() {
            @Override
            public void onStart(Request<BaseResponse<UserModel>, ? extends Request>
                                    request) {
            }

            @Override
            public void onSuccess(Response<BaseResponse<UserModel>> response) {
              BaseResponse<UserModel> baseResponse = response.body();
              UserModel responseData = baseResponse.getData();
              // An unmatched status maps to null, and null is never equal to the constant, so it
              // ends in the toast branch.
              if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                // The server's user model replaces the session copy, so the next onSupportVisible
                // shows the new number.
                SessionUtils.save(getActivity(), responseData);
                pop();
              } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                startLoginFragment();
              } else {
                toast(StringUtils.join(baseResponse.getMessage(), ""), 3000);
              }
            }

            @Override
            public void onError(Response<BaseResponse<UserModel>> response) {
              // The request's exception becomes text for a three-second toast.
              String message = NetworkUtils.exceptionMessage(response.getException());
              toast(message, 3000);
            }

            @Override
            public void onFinish() {
              // Reached after success or error, closing the dialog shown before the request.
              qmuiTipDialog.dismiss();
            }
          });
        }
      }
    });
    // 手机文本框检测
    Observable<CharSequence> mobileObservable = RxTextView.textChanges(mobileEditText);
    // 可用检测
    topBarRightButtonEnableObservable = Observable.combineLatest(mobileObservable, mobileObservable, new BiFunction<CharSequence, CharSequence, Boolean>() {
      @Override
      public Boolean apply(CharSequence oldMobile, CharSequence s2) throws Exception {
        // Only the character count is checked. Example: 10 characters gives false, 11 gives true,
        // and 12 gives false.
        return oldMobile.length() == 11;
      }
    });
    // The current text is emitted at subscription, so the button starts disabled for an empty
    // field.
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
    return "设置手机";
  }

  /**
   * Callback type that onButtonPressed forwards a Uri to.
   */
  public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Uri uri);
  }
}
