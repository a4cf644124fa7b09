/*
 * Lets a logged-in user edit their self-introduction and send it to the server. onCreateView
 * inflates the layout, binds the edit text through the view binding, then calls initUI. initUI
 * adds a top-bar button that is enabled only for text of a valid length, and whose click posts the
 * session token and text as JSON. onSupportVisible refills the edit text from the stored session
 * user each time the page is shown. A normal reply replaces the stored user and pops the page, a
 * not-logged-in status opens the login page, and other statuses or network errors show a toast.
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

public class UpdateIntroduceFragment extends BaseFragment {

  /**
   * Filled by UpdateIntroduceFragment_ViewBinding when onCreateView binds the view; its text is
   * sent in the request body and refilled from the session in onSupportVisible.
   */
  @BindView(R.id.introduce_edit_text)
  protected EditText introduceEditText;

  /**
   * The call in onButtonPressed is skipped while this is null, and onDetach sets it back to null.
   */
  private OnFragmentInteractionListener mListener;

  /**
   * A new loading dialog is built on each click; it is kept in a field so that onFinish and
   * onDestroy can dismiss it.
   */
  private QMUITipDialog qmuiTipDialog;

  /**
   * Stream of enable flags for the top-bar button, built in initUI from the edit text's changes.
   */
  private Observable<Boolean> topBarRightButtonEnableObservable;

  public UpdateIntroduceFragment() {
    // Required empty public constructor
  }

  /**
   * @return A new instance of fragment UpdateIntroduceFragment.
   */
  public static UpdateIntroduceFragment newInstance() {
    UpdateIntroduceFragment fragment = new UpdateIntroduceFragment();
    // The Bundle is empty, so getArguments in onCreate is non-null but holds nothing to read.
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
    View view = inflater.inflate(R.layout.fragment_update_introduce, container, false);
    // Binding must come before initUI, because initUI reads introduceEditText and subscribes to
    // its text changes.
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
    // Cancels OkGo requests carrying this fragment as their tag (set when the request is built in
    // the click handler).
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
    // Text button with id 1; the same Button instance is captured by the click listener and the
    // enable subscriber below.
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
          // The current edit text content is read at click time, so what the user sees is what is
          // sent.
          params.put("introduce", introduceEditText.getText().toString());
          // Tagging with the fragment ties the request to the cancelTag call in onDestroy.
          PostRequest<BaseResponse<UserModel>> request = OkGo.<BaseResponse<UserModel>>post(ApiConstant.USER_UPDATE_INTRODUCE).tag(UpdateIntroduceFragment.this);
          request.upJson(new JSONObject(params)).execute(new JsonCallback<BaseResponse<UserModel>>() {
            @Override
            public void onStart(Request<BaseResponse<UserModel>, ? extends Request>
                                    request) {
            }

            @Override
            public void onSuccess(Response<BaseResponse<UserModel>> response) {
              BaseResponse<UserModel> baseResponse = response.body();
              UserModel responseData = baseResponse.getData();
              // getElement maps the raw status to an enum constant; calling equals on the constant
              // means an unmatched status (null) falls to the final else branch.
              if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                // Storing the returned user means the next onSupportVisible shows the saved
                // introduction.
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
              // The request's exception is turned into readable text for a three-second toast.
              String message = NetworkUtils.exceptionMessage(response.getException());
              toast(message, 3000);
            }

            @Override
            public void onFinish() {
              // Runs after both the success and error paths, so the loading dialog is closed
              // either way.
              qmuiTipDialog.dismiss();
            }
          });
        }
      }
    });
    // 简介文本框检测
    Observable<CharSequence> introduceObservable = RxTextView.textChanges(introduceEditText);
    // 可用检测
    topBarRightButtonEnableObservable = Observable.combineLatest(introduceObservable, introduceObservable, new BiFunction<CharSequence, CharSequence, Boolean>() {
      @Override
      public Boolean apply(CharSequence introduce, CharSequence s2) throws Exception {
        return introduce.length() > 0 && introduce.length()<=500;
      }
    });
    // RxTextView emits the current text at subscription, so the button starts disabled for an
    // empty field. After that, each change updates the enabled state.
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
  public void onSupportVisible() {
    super.onSupportVisible();
    // setText here also passes through the text-change stream, so the button's enabled state
    // follows the loaded introduction.
    if (SessionUtils.isLogin(getActivity())) {
      UserModel user = SessionUtils.getUser(getActivity());
      introduceEditText.setText(user.getIntroduce());
    }
  }

  @Override
  public String getSubTitle() {
    return null;
  }

  @Override
  public String getTitle() {
    return "设置简介";
  }

  /**
   * Callback type that onButtonPressed forwards a Uri to.
   */
  public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Uri uri);
  }
}
