/*
 * Lets a signed-in user say whether they trained elsewhere and, if so, pick one option from a
 * list, then saves that choice to the server. initUI runs from onCreateView and builds the list
 * adapter and the top-bar done button, and it wires the switch and list listeners.
 * onSupportVisible refills the switch and list from the session user each time the page is shown.
 * The done button is enabled when the switch is off or when a list item is checked. Tapping it
 * posts the token, the chosen item and the switch state; on success it stores the returned user in
 * the session and pops back.
 */
package com.zennorio.csavs.fragment.user;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;
import com.zennorio.csavs.adapter.RecyclerViewUpdateTrainingAdapter;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.model.UserModel;
import com.zennorio.csavs.utils.SessionUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;
import org.json.JSONObject;

public class UpdateTrainingFragment extends BaseFragment {
  
  /* =====================================================================================
   * Field
   * =====================================================================================*/

  private RecyclerViewUpdateTrainingAdapter recyclerViewUpdateTrainingAdapter;
  private OnFragmentInteractionListener mListener;
  
  /**
   * Loading dialog for the save request. It is kept in a field so that onFinish and onDestroy can
   * dismiss it.
   */
  private QMUITipDialog qmuiTipDialog;

  /**
   * Set by the generated UpdateTrainingFragment_ViewBinding when ButterKnife.bind runs in
   * onCreateView. It is null before that and again after unbind.
   */
  @BindView(R.id.training_switch)
  protected Switch trainingSwitch;
  @BindView(R.id.recycler_view)
  protected RecyclerView recyclerView;
  /**
   * Container for the option list. It is visible only while the switch is on.
   */
  @BindView(R.id.training_constraint_layout)
  protected ConstraintLayout trainingConstraintLayout;
  
  /**
   * Created in initUI and read by onSupportVisible and by both listeners, so initUI must run
   * before any of them.
   */
  private Button topBarRightButton;
  private Observable<Boolean> topBarRightButtonEnableObservable;
  
  /* =====================================================================================
   * Getter Setter
   * =====================================================================================*/
  
  @Override
  public String getTitle() {
    return "设置培训经历";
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
  public static UpdateTrainingFragment newInstance() {
    UpdateTrainingFragment fragment = new UpdateTrainingFragment();
    // An empty Bundle means getArguments returns non-null, although no parameters are passed.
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
    View view = inflater.inflate(R.layout.fragment_update_training, container, false);
    // Must come before initUI, which uses the bound switch, list and layout straight away.
    ButterKnife.bind(this, view);
    
    initUI();
    
    return attachToSwipeBack(view);
  }
  
  @Override
  public void onSupportVisible() {
    super.onSupportVisible();
    // When no user is logged in nothing is filled, and the form keeps whatever it showed before.
    if (SessionUtils.isLogin(getActivity())) {
      /* 数据填充 */
      UserModel userModel = SessionUtils.getUser(getActivity());
      // If this changes the value, the switch listener fires now and computes the button state
      // against the old list contents, so the state is computed again further down after the
      // refill.
      trainingSwitch.setChecked(userModel.isOtherTrain());
      List<String> fromOtherTrainList = userModel.getFromOtherTrainList();
      // If the user has no option list, only the switch is updated; the list, the layout
      // visibility and the button state are left as they were.
      if (fromOtherTrainList != null) {
        // Clearing first stops repeated visits from appending duplicates. Each option is re-added
        // with a flag that is true when it equals the saved fromOtherTrain, e.g. options A and B
        // with saved B marks only B.
        recyclerViewUpdateTrainingAdapter.clear();
        for (String string : fromOtherTrainList) {
          recyclerViewUpdateTrainingAdapter.add(string, StringUtils.equals(string, userModel.getFromOtherTrain()));
        }
        trainingConstraintLayout.setVisibility(trainingSwitch.isChecked() ? View.VISIBLE : View.GONE);
        // With the switch on, the button is enabled only if an item is checked. With it off, the
        // expression reduces to !false, so it is enabled. E.g. switch on with nothing checked
        // gives disabled.
        topBarRightButton.setEnabled(trainingSwitch.isChecked() ? (recyclerViewUpdateTrainingAdapter.getCheckedItem() == null ? false : true) : !trainingSwitch.isChecked());
      }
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
      // Closes the loading dialog if one was created, e.g. when the page is destroyed while a save
      // is still running.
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
    recyclerViewUpdateTrainingAdapter = new RecyclerViewUpdateTrainingAdapter(getContext());
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.setAdapter(recyclerViewUpdateTrainingAdapter);
    // Adds the done button to the top bar with view id 1.
    topBarRightButton = topBar.addRightTextButton("完成", 1);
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
          // Sends the checked item's name, or null when none is checked. This value is sent
          // whatever the switch state is.
          jsonBody.put("fromOtherTrain", recyclerViewUpdateTrainingAdapter.getCheckedItem() != null ? recyclerViewUpdateTrainingAdapter.getCheckedItem().getName() : null);
          jsonBody.put("isOtherTrain", trainingSwitch.isChecked());
          // Tagging the request with this fragment lets onDestroy cancel it through cancelTag.
          PostRequest<BaseResponse<UserModel>> postRequest = OkGo.<BaseResponse<UserModel>>post(ApiConstant.USER_UPDATE_FROM_OTHER_TRAIN).tag(UpdateTrainingFragment.this).upJson(new JSONObject(jsonBody));
          postRequest.execute(new JsonCallback<BaseResponse<UserModel>>() {
            
            @Override
            public void onStart(Request<BaseResponse<UserModel>, ? extends Request> request) {

            }
            
            @Override
            public void onSuccess(Response<BaseResponse<UserModel>> response) {
              BaseResponse<UserModel> httpResponse = response.body();
              UserModel userModel = httpResponse.getData();
              // getElement maps the response status to an enum constant. _正常 saves the returned
              // user as the session user and pops back, _未登录 opens the login page, and any other
              // status shows the server's message.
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
                // StringUtils.join concatenates its arguments and treats null as empty, so a null
                // message becomes "" instead of null.
                message = StringUtils.join(message, "");
                toast(message, 3000);
              }
            }
            
            @Override
            public void onError(Response<BaseResponse<UserModel>> response) {
              // Failed requests land here. NetworkUtils turns the exception into the text that is
              // toasted with duration 3000.
              String message = NetworkUtils.exceptionMessage(response.getException());
              toast(message, 3000);
            }
            
            @Override
            public void onFinish() {
              // OkGo calls this after onSuccess or onError, so the loading dialog closes whatever
              // the outcome.
              qmuiTipDialog.dismiss();
            }
          });
        }
      }
    });
    trainingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Hides the option list while the switch is off. This also runs when onSupportVisible
        // changes the switch through setChecked.
        trainingConstraintLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        topBarRightButton.setEnabled(isChecked ? (recyclerViewUpdateTrainingAdapter.getCheckedItem() == null ? false : true) : !isChecked);
      }
    });
    recyclerViewUpdateTrainingAdapter.setOnCheckedItemListener(new RecyclerViewUpdateTrainingAdapter.OnCheckedItemListener() {
      
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position) {
        if (isChecked) {
          // Only a newly checked item counts. Both branches of the ternary then give true, so the
          // button is enabled in either switch state, and unchecking an item leaves it unchanged.
          topBarRightButton.setEnabled(trainingSwitch.isChecked() ? isChecked : !trainingSwitch.isChecked());
        }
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
