/*
 * Lets a signed-in user edit their username and save it to the server. initUI runs from
 * onCreateView after view binding. It adds a top-bar done button and ties the button's enabled
 * state to the text length through an RxJava stream. onSupportVisible fills the field from the
 * session user each time the page appears. Tapping done posts the token and the text, stores the
 * returned user in the session and pops back on success. onDestroy cancels the tagged request and
 * closes the loading dialog.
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

public class UpdateUsernameFragment extends BaseFragment {
  
  /* =====================================================================================
   * Field
   * =====================================================================================*/

  private OnFragmentInteractionListener mListener;
  
  /**
   * Loading dialog for the save request. It is a field so that onFinish and onDestroy can dismiss
   * it.
   */
  private QMUITipDialog qmuiTipDialog;

  /**
   * Set by the generated UpdateUsernameFragment_ViewBinding during onCreateView, and read by
   * initUI's text stream and by the done handler.
   */
  @BindView(R.id.username_edit_text)
  protected EditText usernameEditText;
  
  /**
   * Holds the stream built in initUI. It is null until initUI runs, which is why onDestroy checks
   * it for null.
   */
  private Observable<Boolean> topBarRightButtonEnableObservable;
  
  /* =====================================================================================
   * Getter Setter
   * =====================================================================================*/
  
  @Override
  public String getTitle() {
    return "设置用户名";
  }
  
  @Override
  public String getSubTitle() {
    return null;
  }
  
  /* =====================================================================================
   * Constructor
   * =====================================================================================*/
  
  /**
   * 获取这个Fragment实例
   */
  public static UpdateUsernameFragment newInstance() {
    UpdateUsernameFragment fragment = new UpdateUsernameFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }
  
  /* =====================================================================================
   * Menthod
   * =====================================================================================*/
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getArguments();
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_update_username, container, false);
    // Must run before initUI, because RxTextView.textChanges needs the bound edit text.
    ButterKnife.bind(this, view);
    
    initUI();
    
    return attachToSwipeBack(view);
  }
  
  @Override
  public void onSupportVisible() {
    super.onSupportVisible();
    if (SessionUtils.isLogin(getActivity())) {
      /* 数据填充 */
      UserModel userModel = SessionUtils.getUser(getActivity());
      // setText emits on the text stream, so the button state is recomputed from the stored name;
      // e.g. a one-character name leaves the button disabled.
      usernameEditText.setText(userModel.getUsername());
    }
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
    /* 取消请求 */
    OkGo.getInstance().cancelTag(this); // 取消以 this 作为 tag 的请求
    /* 取消按钮可用性观察与判断 */
    if (topBarRightButtonEnableObservable != null) {
      topBarRightButtonEnableObservable.unsubscribeOn(AndroidSchedulers.mainThread());
    }
    /* 取消 QmuiTipDialog */
    if (qmuiTipDialog != null) {
      // Closes the loading dialog if one exists, e.g. when the page is destroyed while a save is
      // pending.
      qmuiTipDialog.dismiss();
    }
    super.onDestroy();
  }
  
  @Override
  protected void initUI() {
    /* UI 基本显示 */
    setLeftBackButtonEnable(true);
    super.initUI();
    qmuiEmptyView.hide();
    /* UI 基本组建 */
    Button topBarRightButton = topBar.addRightTextButton("完成", 1);
    topBarRightButton.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        hideSoftInput();
        // When checkLogin(true) returns false, no dialog is shown and no request is sent.
        if (checkLogin(true)) {
          UserModel userModel = SessionUtils.getUser(getActivity());
          /* 展示 QmuiTipDialog */
          qmuiTipDialog = new QMUITipDialog.Builder(getContext()).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).create();
          qmuiTipDialog.show();
          /* 网络请求 */
          Map<String, Object> jsonBody = new LinkedHashMap<>();
          jsonBody.put("usertoken", userModel.getUsertoken());
          // Sends the text exactly as typed, with no trimming. The length rule set up below keeps
          // the button disabled outside 2 to 32 characters.
          jsonBody.put("username", usernameEditText.getText().toString());
          // Tagging the request with this fragment lets onDestroy cancel it through cancelTag.
          PostRequest<BaseResponse<UserModel>> postRequest = OkGo.<BaseResponse<UserModel>>post(ApiConstant.USER_UPDATE_USERNAME).tag(UpdateUsernameFragment.this).upJson(new JSONObject(jsonBody));
          postRequest.execute(new JsonCallback<BaseResponse<UserModel>>() {
            
            @Override
            public void onStart(Request<BaseResponse<UserModel>, ? extends Request> request) {

            }
            
            @Override
            public void onSuccess(Response<BaseResponse<UserModel>> response) {
              BaseResponse<UserModel> httpResponse = response.body();
              UserModel userModel = httpResponse.getData();
              // _正常 saves the returned user and pops back, _未登录 opens the login page, and any
              // other status toasts the server's message.
              if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(httpResponse.getStatus()))) {
                /* 信息保存 */
                SessionUtils.save(getActivity(), userModel);
                /* 返回 */
                pop();
              } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(httpResponse.getStatus()))) {                   
                /* JUMP - Fragment */
                startLoginFragment();
              } else {
                String message = httpResponse.getMessage();
                // StringUtils.join treats null as empty, so a null message becomes "".
                message = StringUtils.join(message, "");
                toast(message, 3000);
              }
            }
            
            @Override
            public void onError(Response<BaseResponse<UserModel>> response) {
              String message = NetworkUtils.exceptionMessage(response.getException());
              toast(message, 3000);
            }
            
            @Override
            public void onFinish() {
              // Runs after onSuccess or onError, so the dialog closes in every outcome.
              qmuiTipDialog.dismiss();
            }
          });
        }
      }
    });
    /* 按钮状态处理 */
    InitialValueObservable<CharSequence> usernameEditTextChangeSource = RxTextView.textChanges(usernameEditText);
    // Both sources are the same stream and apply reads only the first argument, so the result
    // depends on the current text alone. Lengths 2 to 32 give true; e.g. "a" gives false, "ab"
    // true, and 33 characters false.
    topBarRightButtonEnableObservable = Observable.combineLatest(usernameEditTextChangeSource, usernameEditTextChangeSource, new BiFunction<CharSequence, CharSequence, Boolean>() {
      
      @Override
      public Boolean apply(CharSequence sequence1, CharSequence sequence2) throws Exception {
        return sequence1.length() > 1 && sequence1.length() <= 32;
      }
    });
    // Subscribing starts the stream. onNext applies each emitted Boolean to the done button, and
    // the other callbacks do nothing.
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
  
  /* =====================================================================================
   * Interface
   * =====================================================================================*/
  
  public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Uri uri);
  }
  
}
