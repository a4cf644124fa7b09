/*
 * Presents the settings screen: five item rows that open the password screen or web pages, and a
 * logout button. Each row reports clicks to onItemClick with the id given in initUI, and the
 * switch there picks the screen to start. Logout asks for confirmation, checks the session, shows
 * a loading tip and posts the session token; on a _正常 status it clears the session and pops back
 * to MainFragment with its first tab selected. The confirmation and loading dialogs are held in
 * fields so onDestroy can dismiss them, and it also cancels any request tagged with the fragment.
 */
package com.zennorio.csavs.fragment.user;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;
import com.zennorio.csavs.component.ItemView;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.fragment.MainFragment;
import com.zennorio.csavs.fragment.WebviewFragment;
import com.zennorio.csavs.model.UserModel;
import com.zennorio.csavs.utils.SessionUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;
import org.json.JSONObject;

public class SettingFragment extends BaseFragment implements ItemView.OnItemClickListener {

    /**
     * Host callback used by onButtonPressed; cleared in onDetach so no reference to the old host
     * remains.
     */
    private OnFragmentInteractionListener mListener;

    @BindView(R.id.password_item_view)
    protected ItemView passswordItemView;
    @BindView(R.id.about_csavs_item_view)
    protected ItemView aboutCsavsItemView;
    @BindView(R.id.cooperation_agency_item_view)
    protected ItemView cooperationAgencyItemView;
    @BindView(R.id.training_base_item_view)
    protected ItemView trainingBaseItemView;
    @BindView(R.id.contact_us_item_view)
    protected ItemView contactUsItemView;
    @BindView(R.id.logout_round_button)
    protected QMUIRoundButton logoutRoundButton;

    /**
     * Logout confirmation; reassigned on each tap of the logout button, so onDestroy dismisses the
     * latest one.
     */
    private QMUIDialog qmuiDialog;
    /**
     * Loading tip shown for the logout request; onFinish dismisses it after either success or
     * error.
     */
    private QMUITipDialog qmuiTipDialog;

    public SettingFragment() {
    }


    public static SettingFragment newInstance() {
        SettingFragment fragment = new SettingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle() {
        return "设置";
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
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
        OkGo.getInstance().cancelTag(this);
        if (qmuiDialog != null) {
            qmuiDialog.dismiss();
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
        // Each row gets a title, an empty second text and the shared typeface, and registers this
        // fragment with the id that onItemClick switches on; ids 1 to 5 follow the row order.
        passswordItemView.initData("修改密码", "", typeface).setOnItemClickListener(this, 1);
        aboutCsavsItemView.initData("关于CSAVS", "", typeface).setOnItemClickListener(this, 2);
        cooperationAgencyItemView.initData("合作机构", "", typeface).setOnItemClickListener(this, 3);
        trainingBaseItemView.initData("培训基地", "", typeface).setOnItemClickListener(this, 4);
        contactUsItemView.initData("联系我们", "", typeface).setOnItemClickListener(this, 5);

        // Looked up once here so the logout callback can change MainFragment's tab after popTo
        // returns to it.
        final MainFragment mainFragment = findFragment(MainFragment.class);

        logoutRoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap; the null title leaves only the message.
                qmuiDialog = new QMUIDialog.MessageDialogBuilder(getActivity()).setTitle(null)
                        .setMessage("确定退出登录吗？")
                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                // The confirmation closes first, whatever checkLogin(true) then
                                // decides.
                                dialog.dismiss();
                                if (checkLogin(true)) {
                                    final UserModel user = SessionUtils.getUser(getActivity());
                                    // The tip stays up for the whole request.
                                    qmuiTipDialog = new QMUITipDialog.Builder(getContext()).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).create();
                                    qmuiTipDialog.show();
                                    Map<String, Object> map = new LinkedHashMap<>();
                                    map.put("usertoken", user.getUsertoken());
                                    JSONObject object = new JSONObject(map);
                                    OkGo.<BaseResponse>post(ApiConstant.USER_LOGOUT)
                                            .tag(SettingFragment.this)
                                            .upJson(object)
                                            .execute(new JsonCallback<BaseResponse>() {

                                                @Override
                                                public void onStart(Request<BaseResponse, ? extends Request> request) {
                                                }

                                                @Override
                                                public void onSuccess(Response<BaseResponse> response) {
                                                    BaseResponse baseResponse = response.body();
                                                    if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                                        // The session is cleared before popping, so
                                                        // MainFragment and later screens see no logged-in
                                                        // user. The false argument keeps MainFragment itself
                                                        // on the stack, and the runnable selects tab 0 after
                                                        // the pop.
                                                        SessionUtils.clear(getActivity());
                                                        popTo(MainFragment.class, false, new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                mainFragment.tabSegment.selectTab(0);
                                                            }
                                                        });
                                                    } else {
                                                        // Any other status leaves the session in place and
                                                        // shows the server's message.
                                                        toast(StringUtils.join(baseResponse.getMessage(), ""), 3 * 1000);
                                                    }
                                                }

                                                @Override
                                                public void onError(Response<BaseResponse> response) {
                                                    // The session is kept; only the message derived from
                                                    // the exception is toasted.
                                                    String message = NetworkUtils.exceptionMessage(response.getException());
                                                    toast(message, 3 * 1000);
                                                }

                                                @Override
                                                public void onFinish() {
                                                    qmuiTipDialog.dismiss();
                                                }
                                            });
                                }
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public void onItemClick(View v, int id) {
        // Ids 2 to 5 open a web view with the row's title and a fixed ApiConstant URL; an id with
        // no case does nothing.
        switch (id) {
            case 1:
                start(UpdatePasswordFragment.newInstance());
                break;
            case 2:
                start(WebviewFragment.newInstance("关于CSAVS", ApiConstant.ABOUT_US));
                break;
            case 3:
                start(WebviewFragment.newInstance("合作机构", ApiConstant.COOPERATION_AGENCY));
                break;
            case 4:
                start(WebviewFragment.newInstance("培训基地", ApiConstant.TRAINING_BASE));
                break;
            case 5:
                start(WebviewFragment.newInstance("联系我们", ApiConstant.CONTACT_US));
                break;
            case 6:
                start(CreateFeedbackFragment.newInstance());
                break;
        }
    }

    /**
     * Long presses on rows are ignored.
     */
    @Override
    public void onItemLongClick(View v, int id) {

    }

    /**
     * Callback type for onButtonPressed, passing a Uri to the host.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
