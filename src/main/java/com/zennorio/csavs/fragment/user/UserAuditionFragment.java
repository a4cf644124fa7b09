/*
 * Shows a page whose layout depends on the session user's status value. onCreateView reads that
 * status into a field and inflates one of four layouts from it, then calls initUI. initUI reads
 * the same field to decide whether to add a next-step button that opens ProfileFragment. A left
 * close button ends the hosting activity with a slide-to-bottom animation.
 */
package com.zennorio.csavs.fragment.user;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;

import com.zennorio.csavs.R;
import com.zennorio.csavs.enmuration.UserInfomationAuditionStatusEnumeration;
import com.zennorio.csavs.model.UserModel;
import com.zennorio.csavs.utils.SessionUtils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.tormevex.framework.BaseFragment;

public class UserAuditionFragment extends BaseFragment {

  /* =====================================================================================
   * Field
   * =====================================================================================*/

  private OnFragmentInteractionListener mListener;

  private QMUITipDialog qmuiTipDialog;

  private Button topBarLeftButton;
  private Button topBarRightButton;
  /**
   * Set in onCreateView before initUI reads it, so the two must keep that order. A null value
   * means the user model had no status.
   */
  private Integer status;

  /* =====================================================================================
   * Getter Setter
   * =====================================================================================*/

  @Override
  public String getTitle() {
    return "实名认证";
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
  public static UserAuditionFragment newInstance() {
    UserAuditionFragment fragment = new UserAuditionFragment();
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
    UserModel userModel = SessionUtils.getUser(getActivity());
    status = userModel.getStatus();
    // The init layout is the default, so a null status or a value that matches none of the four
    // constants shows the init page. E.g. a status equal to _处理中's index picks the processing
    // layout.
    int layout = R.layout.fragment_user_audition_init;
    if (status != null) {
      // Comparing with intValue on both sides compares numbers, not Integer references.
      if (UserInfomationAuditionStatusEnumeration._未审核.getIndex().intValue() == status.intValue()) {
        layout = R.layout.fragment_user_audition_init;
      } else if (UserInfomationAuditionStatusEnumeration._处理中.getIndex().intValue() == status.intValue()) {
        layout = R.layout.fragment_user_audition_processing;
      } else if (UserInfomationAuditionStatusEnumeration._审核未通过.getIndex().intValue() == status.intValue()) {
        layout = R.layout.fragment_user_audition_fail;
      } else if (UserInfomationAuditionStatusEnumeration._审核通过.getIndex().intValue() == status.intValue()) {
        layout = R.layout.fragment_user_audition_pass;
      }      
    }
    View view = inflater.inflate(layout, container, false);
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
  protected void initUI() {
    /* UI 基本显示 */
    setLeftBackButtonEnable(false);
    super.initUI();
    qmuiEmptyView.hide();
    /* UI 基本组建 */
    if (status != null) {
      // Only _未审核 and _审核未通过 get the next-step button. A processing, passed or null status shows
      // no right button.
      if ((UserInfomationAuditionStatusEnumeration._未审核.getIndex().intValue() == status.intValue() || UserInfomationAuditionStatusEnumeration._审核未通过.getIndex().intValue() == status.intValue())) {
        topBarRightButton = topBar.addRightTextButton("下一步", 1);
        topBarRightButton.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            // When checkLogin(true) returns false, ProfileFragment is not started.
            if (checkLogin(true)) {
              /* JUMP - Fragment */
              start(ProfileFragment.newInstance());
            }
          }
        });
      }
    }
    // The left button gets id 2, which keeps it distinct from the right button's id 1.
    topBarLeftButton = topBar.addLeftTextButton("关闭", 2);
    topBarLeftButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Closes the whole hosting activity, not just this fragment. overridePendingTransition
        // must follow finish to swap in the bottom slide animations.
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.show_from_bottom, R.anim.hide_to_bottom);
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
