/*
 * Shows the logged-in user's profile as a column of tappable rows, each opening its own editing
 * screen, and offers a submit-for-review button only while the account's review status is
 * unreviewed or rejected. onCreateView binds the rows with ButterKnife and then runs initUI, which
 * gives each row its label and an integer code; onItemClick maps that code to the screen to open.
 * onSupportVisible refreshes row values from the stored session each time the fragment becomes
 * visible, so values saved on a child screen appear on return. The review button checks required
 * fields in a fixed order, posts the user token, and on success stores the returned user and
 * closes the host activity.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;
import com.zennorio.csavs.component.ItemView;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.enmuration.UserInfomationAuditionStatusEnumeration;
import com.zennorio.csavs.model.UserModel;
import com.zennorio.csavs.utils.SessionUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;
import org.json.JSONObject;

/**
 * The fragment is the click listener for all of its rows, so a single onItemClick receives every
 * tap and tells the rows apart only by the integer code each row was registered with.
 */
public class ProfileFragment extends BaseFragment implements ItemView.OnItemClickListener {

    /**
     * The rows are injected by ButterKnife.bind in onCreateView and stay null until then, so
     * initUI and onSupportVisible depend on that bind having already run.
     */
    @BindView(R.id.mobile_item_view)
    protected ItemView mobileItemView;
    @BindView(R.id.username_item_view)
    protected ItemView usernameItemView;
    @BindView(R.id.realname_item_view)
    protected ItemView realnameItemView;
    @BindView(R.id.id_card_item_view)
    protected ItemView idCardItemView;
    @BindView(R.id.id_assistant_qualification_certificate_view)
    protected ItemView idAssistantQualificationCertificateItemView;
    @BindView(R.id.introduce_item_view)
    protected ItemView introduceItemView;
    @BindView(R.id.qualification_item_view)
    protected ItemView qualificationItemView;
    @BindView(R.id.training_item_view)
    protected ItemView trainingItemView;
    @BindView(R.id.email_item_view)
    protected ItemView emailItemView;
    @BindView(R.id.company_item_view)
    protected ItemView companyItemView;
    @BindView(R.id.from_my_app_item_view)
    protected ItemView fromMyAppItemView;
    /**
     * Cleared in onDetach; onButtonPressed forwards a Uri only while this is non-null.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Loading indicator built for each review submission and dismissed in the request's onFinish.
     */
    private QMUITipDialog qmuiTipDialog;
    private QMUIDialog qmuiDialog;
    /**
     * Created only when the review status allows submission; otherwise it stays null.
     */
    private Button topBarRightButton;
    /**
     * Review status read from the session user in initUI; it decides whether the submit button is
     * added to the top bar.
     */
    private Integer status;

    public ProfileFragment() {
        // Required empty public constructor
    }

    /**
     * The fragment takes no parameters, but an empty Bundle is still attached so getArguments
     * returns non-null.
     */
    public static ProfileFragment newInstance() {
        ProfileFragment fragment = new ProfileFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Binding has to come before initUI, because initUI calls initData on the injected rows.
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
        // Dropping the listener on detach means the fragment no longer holds a reference to the
        // host it was attached to.
        mListener = null;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Guarded by the login check because the session may hold no user; when logged out, the
        // rows keep whatever values they already show.
        if (SessionUtils.isLogin(getActivity())) {
            UserModel user = SessionUtils.getUser(this.getActivity());
            mobileItemView.updateValue(user.getMobile());
            usernameItemView.updateValue(user.getUsername());
            realnameItemView.updateValue(user.getRealname());
            idCardItemView.updateValue(user.getIdCardNo());
            // The training row shows the other-training text only when the user has flagged other
            // training; otherwise it is set to an empty string, which also clears an older value.
            trainingItemView.updateValue(user.isOtherTrain() ? user.getFromOtherTrain() : "");
            emailItemView.updateValue(user.getEmail());
            companyItemView.updateValue(user.getCompany());
            fromMyAppItemView.updateValue(user.getFromMyApp());
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // checkLogin(true) gates every row, so when it fails no editing screen opens at all.
        if (this.checkLogin(true)) {
            // The codes come from initUI and do not follow the order in which rows are set up
            // there: the certificate row, set up fifth, carries 11, and the qualification row
            // carries 10. A code with no case here opens nothing.
            switch (position) {
                case 1://手机
                    start(UpdateMobileFragment.newInstance());
                    break;
                case 2://用户名
                    start(UpdateUsernameFragment.newInstance());
                    break;
                case 3://真实姓名
                    start(UpdateRealnameFragment.newInstance());
                    break;
                case 4://身份证
                    start(UpdateIdCardFragment.newInstance());
                    break;
                case 5://简介
                    start(UpdateIntroduceFragment.newInstance());
                    break;
                case 6://培训经历
                    start(UpdateTrainingFragment.newInstance());
                    break;
                case 7://邮箱
                    start(UpdateEmailFragment.newInstance());
                    break;
                case 8://单位
                    start(UpdateCompanyFragment.newInstance());
                    break;
                case 9://来源
                    start(UpdateFromMyAppFragment.newInstance());
                    break;
                case 10://我的资质
                    start(QualificationListFragment.newInstance());
                    break;
                case 11://执业兽医师/助理证书
                    start(AssistantQualificationCertificateListFragment.newInstance());
                    break;
            }
        }
    }

    /**
     * Long presses are accepted through the listener interface and ignored.
     */
    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    protected void initUI() {
        super.setLeftBackButtonEnable(true);
        super.initUI();
        qmuiEmptyView.hide();
        // Every row starts with an empty value that onSupportVisible fills later; the second
        // argument to setOnItemClickListener is the code onItemClick switches on.
        mobileItemView.initData("手机号码", "", this.typeface).setOnItemClickListener(this, 1);
        usernameItemView.initData("用户名", "", this.typeface).setOnItemClickListener(this, 2);
        realnameItemView.initData("真实姓名", "", this.typeface).setOnItemClickListener(this, 3);
        idCardItemView.initData("身份证", "", this.typeface).setOnItemClickListener(this, 4);
        idAssistantQualificationCertificateItemView.initData("执业兽医师/助理资格证书", "", this.typeface).setOnItemClickListener(this, 11);
        introduceItemView.initData("简介", "", this.typeface).setOnItemClickListener(this, 5);
        qualificationItemView.initData("我的资质", "", this.typeface).setOnItemClickListener(this, 10);
        trainingItemView.initData("培训经历", "", this.typeface).setOnItemClickListener(this, 6);
        emailItemView.initData("电子邮箱", "", this.typeface).setOnItemClickListener(this, 7);
        companyItemView.initData("所在单位", "", this.typeface).setOnItemClickListener(this, 8);

        fromMyAppItemView.initData("从哪里知道我们", "", this.typeface).setOnItemClickListener(this, 9);
        // The session user is read only once, when the view is built, so a status that changes
        // afterwards neither adds nor removes the submit button until initUI runs again.
        UserModel userModel = SessionUtils.getUser(this.getActivity());
        if (userModel != null) {
            status = userModel.getStatus();
            // Only the unreviewed and rejected statuses get the button; a null status, or any
            // other status value, leaves the top bar without it.
            if (status != null && (UserInfomationAuditionStatusEnumeration._未审核.getIndex().intValue() == status.intValue() || UserInfomationAuditionStatusEnumeration._审核未通过.getIndex().intValue() == status.intValue())) {
                topBarRightButton = topBar.addRightTextButton("提交审核", 1);
                topBarRightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Login is checked again at tap time, because the session can end after
                        // the button was added.
                        if (checkLogin(true)) {
                            // Required in order: mobile, real name, ID card number, e-mail, veterinarian/assistant qualification certificate
                            UserModel userModel = SessionUtils.getUser(getActivity());
                            // The checks stop at the first gap, so a user missing both real name
                            // and e-mail sees only the real-name prompt; each prompt dialog just
                            // dismisses itself and nothing is sent.
                            if (StringUtils.isEmpty(userModel.getMobile())) {
                                qmuiDialog = new QMUIDialog.MessageDialogBuilder(getActivity()).setTitle(null)
                                        .setMessage("请完善手机号码")
                                        .addAction("确定", new QMUIDialogAction.ActionListener() {
                                            @Override
                                            public void onClick(QMUIDialog dialog, int index) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                                return;
                            } else if (StringUtils.isEmpty(userModel.getRealname())) {
                                qmuiDialog = new QMUIDialog.MessageDialogBuilder(getActivity()).setTitle(null)
                                        .setMessage("请完善真实姓名")
                                        .addAction("确定", new QMUIDialogAction.ActionListener() {
                                            @Override
                                            public void onClick(QMUIDialog dialog, int index) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                                return;
                            } else if (StringUtils.isEmpty(userModel.getIdCardNo())) {
                                qmuiDialog = new QMUIDialog.MessageDialogBuilder(getActivity()).setTitle(null)
                                        .setMessage("请完善身份证号码")
                                        .addAction("确定", new QMUIDialogAction.ActionListener() {
                                            @Override
                                            public void onClick(QMUIDialog dialog, int index) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                                return;
                            } else if (StringUtils.isEmpty(userModel.getEmail())) {
                                qmuiDialog = new QMUIDialog.MessageDialogBuilder(getActivity()).setTitle(null)
                                        .setMessage("请完善电子邮箱")
                                        .addAction("确定", new QMUIDialogAction.ActionListener() {
                                            @Override
                                            public void onClick(QMUIDialog dialog, int index) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                                return;
                            } else if (userModel.getLicensedList() == null || userModel.getLicensedList().size() == 0) {
                                qmuiDialog = new QMUIDialog.MessageDialogBuilder(getActivity()).setTitle(null)
                                        .setMessage("请完善执业兽医师/助理资格证书")
                                        .addAction("确定", new QMUIDialogAction.ActionListener() {
                                            @Override
                                            public void onClick(QMUIDialog dialog, int index) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                                return;
                            }

                            // A new loading dialog is built for each submission and is shown
                            // before the request starts.
                            qmuiTipDialog = new QMUITipDialog.Builder(getContext()).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).create();
                            qmuiTipDialog.show();
                            // The request body is a JSON object holding just the usertoken key;
                            // LinkedHashMap keeps key order when the map is turned into JSON.
                            Map<String, Object> map = new LinkedHashMap<>();
                            map.put("usertoken", userModel.getUsertoken());
                            // Tagging the request with this fragment lets OkGo cancel it by that
                            // tag.
                            OkGo.<BaseResponse<UserModel>>post(ApiConstant.USER_SHENHE)
                                    .tag(ProfileFragment.this)
                                    .upJson(new JSONObject(map))
                                    .execute(new JsonCallback<BaseResponse<UserModel>>() {

                                        @Override
                                        public void onStart(Request<BaseResponse<UserModel>, ? extends Request> request) {

                                        }

                                        @Override
                                        public void onSuccess(Response<BaseResponse<UserModel>> response) {
                                            BaseResponse<UserModel> baseResponse = response.body();
                                            UserModel userModel = baseResponse.getData();
                                            // The raw status code is mapped through
                                            // ResponseStatusEnumeration; a normal status that
                                            // carries no user is still reported as a server error.
                                            if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                                if (userModel != null) {
                                                    // While the fragment is still attached, the returned user
                                                    // replaces the stored session, so the new review status
                                                    // persists, and then the host activity closes with a
                                                    // slide-down animation.
                                                    if (getActivity() != null) {
                                                        SessionUtils.save(getActivity(), userModel);
                                                        getActivity().finish();
                                                        getActivity().overridePendingTransition(R.anim.show_from_bottom, R.anim.hide_to_bottom);
                                                    }
                                                } else {
                                                    // Shown for three seconds; the message asks the user
                                                    // to contact the operator about a server error.
                                                    toast("服务器异常，请联系运营商", 3000);
                                                }
                                            } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                                startLoginFragment();
                                            } else {
                                                // Any other status shows the server's message for
                                                // three seconds.
                                                toast(StringUtils.join(baseResponse.getMessage(), ""), 3000);
                                            }
                                        }

                                        @Override
                                        public void onError(Response<BaseResponse<UserModel>> response) {
                                            // Network and parse failures land here; NetworkUtils
                                            // turns the exception into text for the toast.
                                            String errorMessage = NetworkUtils.exceptionMessage(response.getException());
                                            toast(errorMessage, 3000);
                                        }

                                        @Override
                                        public void onFinish() {
                                            Log.d("login", "send-random-code");
                                            // OkGo calls onFinish after both success and error, so
                                            // the loading dialog is dismissed on either outcome.
                                            qmuiTipDialog.dismiss();
                                        }
                                    });
                        }
                    }
                });
            }
        }
    }


    @Override
    public String getTitle() {
        // The title reads "My profile".
        return "我的资料";
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    /**
     * Lets a host receive the Uri passed to onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
