/*
 * Shows the user's account page: a header with a blurred and a circular avatar, membership text,
 * and a list of ItemView rows that open other fragments. onSupportVisible reads the session
 * through SessionUtils and switches the header between three states: logged-in member, logged-in
 * non-member and logged out. onResume calls it, so the header is rebuilt each time the fragment
 * resumes. initUI gives each row this fragment as listener plus a numeric code, and onItemClick
 * maps those codes to fragments started through the parent MainFragment, most of them behind
 * checkLogin. Tapping the avatar opens the image picker with request code 100; onActivityResult
 * uploads the first picked image through OkGo tagged with this fragment, saves the returned user
 * to the session and redraws the header, and onDestroy cancels that tag and dismisses the dialogs.
 */
package com.zennorio.csavs.fragment;

import static com.bumptech.glide.request.RequestOptions.bitmapTransform;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zennorio.csavs.R;
import com.zennorio.csavs.component.ItemView;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.fragment.user.ExperienceListFragment;
import com.zennorio.csavs.fragment.user.JoinVipFragment;
import com.zennorio.csavs.fragment.user.ProfileFragment;
import com.zennorio.csavs.fragment.user.SettingFragment;
import com.zennorio.csavs.fragment.user.UserExchangeVipFragment;
import com.zennorio.csavs.fragment.user.UserSubjectOrderListFragment;
import com.zennorio.csavs.fragment.user.UserSubjectVipListFragment;
import com.zennorio.csavs.fragment.user.UserVideoDownloadListFragment;
import com.zennorio.csavs.fragment.user.UserVideoViewProgressListFragment;
import com.zennorio.csavs.misc.GlideImageLoader;
import com.zennorio.csavs.model.UserModel;
import com.zennorio.csavs.utils.SessionUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.io.File;
import java.util.ArrayList;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.apache.commons.lang3.StringUtils;
import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;

public class UserFragment extends BaseFragment implements ItemView.OnItemClickListener {
    /**
     * Target of onButtonPressed; onDetach sets it to null so the fragment keeps no reference to a
     * detached host.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Loading dialog made anew for each avatar upload in onActivityResult; the upload's onFinish
     * dismisses it, and so does onDestroy.
     */
    private QMUITipDialog qmuiTipDialog;
    private QMUIDialog qmuiDialog;

    public UserFragment() {
    }

    public static UserFragment newInstance() {
        return new UserFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself;
        // ButterKnife must bind before initUI, since initUI uses the bound fields.
        View view = inflater.inflate(R.layout.fragment_user, container, false);
        ButterKnife.bind(this, view);
        initUI();
        return view;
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
        // Cancelling every request tagged with this fragment keeps the upload callbacks from
        // touching views or dialogs after destruction; the dialogs are dismissed so no window
        // outlives the fragment.
        OkGo.getInstance().cancelTag(UserFragment.this);
        if(qmuiTipDialog != null){
            qmuiTipDialog.dismiss();
        }
        if(qmuiDialog != null){
            qmuiDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        // Every pass starts with the tip visible; only the member branch hides it again.
        vipLevelTipMessage.setVisibility(View.VISIBLE);
        if(SessionUtils.isLogin(getActivity())) {
            UserModel userModel = SessionUtils.getUser(getActivity());
            // isEmpty is true for both null and "", so a missing URL also falls back to the
            // bundled default icon.
            if (StringUtils.isEmpty(userModel.getHeaderImageUrl())) {
                Integer defaultIcon = R.mipmap.header_image_none;
                // The same image is loaded twice: blurred with radius 30 for the header
                // background, and circle-cropped for the avatar.
                Glide.with(this).load(defaultIcon).apply(bitmapTransform(new BlurTransformation(30))).into(headerImageView);
                Glide.with(this).load(defaultIcon).apply(RequestOptions.circleCropTransform()).into(headerImageRadiusImageView);
            } else {
                Glide.with(this).load(userModel.getHeaderImageUrl()).apply(bitmapTransform(new BlurTransformation(30))).into(headerImageView);
                Glide.with(this).load(userModel.getHeaderImageUrl()).apply(RequestOptions.circleCropTransform()).into(headerImageRadiusImageView);
            }
            // Shown again here because the logged-out branch hides it, and the view keeps that
            // state across calls.
            joinVipTextView.setVisibility(View.VISIBLE);
            if(SessionUtils.isVipUser(getActivity())) {
                String userLevelText = "";
                // With no end time the expiry line stays empty; otherwise the pattern gives a
                // four-digit year and two-digit month and day inside the fixed Chinese text.
                if (userModel.getEndTime() != null) {
                    userLevelText = DateFormat.format("会员到期日：yyyy年MM月dd日", userModel.getEndTime()).toString();
                }
                vipLevelTextView.setText(userModel.getUserLevelName());
                joinVipTextView.setText(userLevelText);
                // Members have the tip hidden; it is shown again above for everyone else.
                vipLevelTipMessage.setVisibility(View.GONE);
                userLoginConstraintLayout.setVisibility(View.GONE);
            }else{
                vipLevelTextView.setText("普通用户");
                joinVipTextView.setText("加入会员");
                vipLevelTipMessage.setText("        加入会员后可观看视频完整版");
                userLoginConstraintLayout.setVisibility(View.GONE);
            }
            // Logged-in users get no login or registration buttons; the logged-out branch shows
            // both.
            loginRoundButton.setVisibility(View.GONE);
            registrationRoundButton.setVisibility(View.GONE);
        }else{
            Integer defaultIcon = R.mipmap.header_image_none;
            Glide.with(this).load(defaultIcon).apply(bitmapTransform(new BlurTransformation(30))).into(headerImageView);
            Glide.with(this).load(defaultIcon).apply(RequestOptions.circleCropTransform()).into(headerImageRadiusImageView);
            vipLevelTextView.setText("尚未登录");
            // The join link is hidden when logged out; the logged-in branch shows it again.
            joinVipTextView.setVisibility(View.GONE);
            vipLevelTipMessage.setText("        注册后可观看视频，订阅后可观看视频完整版");
            loginRoundButton.setVisibility(View.VISIBLE);
            registrationRoundButton.setVisibility(View.VISIBLE);
            userLoginConstraintLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calling onSupportVisible here also refreshes the header when only the activity resumes,
        // for example on return from the image picker.
        onSupportVisible();
    }

    @Override
    public void onItemClick(View convertView, int position) {
        // Assumes the parent is a MainFragment; any other parent makes this cast throw.
        MainFragment mainFragment = (MainFragment) getParentFragment();
        // The codes come from initUI and the join text. 88, 97 and 99 open without any login
        // check, and the other cases open only when checkLogin returns true.
        switch (position) {
            case 1:
                if (checkLogin(true, true)) {
                    mainFragment.startBrotherFragment(ProfileFragment.newInstance());
                }
                break;
            case 3:
                if (checkLogin(true, true)) {
                    mainFragment.startBrotherFragment(UserVideoViewProgressListFragment.newInstance());
                }
                break;
            case 4:
                if (checkLogin(true, true)) {
                    mainFragment.startBrotherFragment(ExperienceListFragment.newInstance());
                }
                break;
            case 6:
                if (checkLogin(true, true)) {
                    mainFragment.startBrotherFragment(UserVideoDownloadListFragment.newInstance());
                }
                break;
            case 7:
                if (checkLogin(true, true)) {
                    mainFragment.startBrotherFragment(UserExchangeVipFragment.newInstance());
                }
                break;
            case 88:
                mainFragment.startBrotherFragment(WebviewFragment.newInstance("续费说明",
                        ApiConstant.RENEWAL_INSTRUCTION));
                break;
            case 97:
                mainFragment.startBrotherFragment(FqaListFragment.newInstance());
                break;
            case 98:
                // Code 98 uses the one-argument checkLogin and also skips members, so a member
                // tapping the join text gets no new page.
                if (checkLogin(true) && !SessionUtils.isVipUser(getActivity())) {
                    mainFragment.startBrotherFragment(JoinVipFragment.newInstance());
                }
                break;
            case 99:
                mainFragment.startBrotherFragment(SettingFragment.newInstance());
                break;
            case 8:
                if (checkLogin(true, true)) {
                    mainFragment.startBrotherFragment(UserSubjectVipListFragment.newInstance());
                }
                break;
            case 9:
                if (checkLogin(true, true)) {
                    mainFragment.startBrotherFragment(UserSubjectOrderListFragment.newInstance());
                }
                break;
            // Codes with no case, such as 2 or 5, do nothing.
            default:
                break;
        }
    }

    @Override
    public void onItemLongClick(View convertView, int position) {

    }

    /**
     * Callback the host would implement to get the Uri from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public String getTitle() {
        return getString(R.string.title_fragment_user);
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    protected void initUI() {
        super.initUI();
        qmuiEmptyView.hide();
        // Each row gets a title, an empty second text and the shared typeface, and then this
        // fragment with its code, so every row tap goes to onItemClick.
        myVipItemView.initData("我的订阅", "", typeface)
                .setOnItemClickListener(this, 8);
        renewalInstructionItemView.initData("续费说明", "", typeface)
                .setOnItemClickListener(this, 88);
        profileItemView.initData("我的资料", "", typeface)
                .setOnItemClickListener(this, 1);
        videoItemView.initData("视频记录", "", typeface)
                .setOnItemClickListener(this, 3);
        videoCacheItemView.initData("我的缓存", "", typeface)
                .setOnItemClickListener(this, 6);
        experienceItemView.initData("我的心得", "", typeface)
                .setOnItemClickListener(this, 4);
        dhmItemView.initData("兑换码", "", typeface)
                .setOnItemClickListener(this, 7);
        // The redeem-code row is wired to code 7 but hidden, so code 7 is reached only if this
        // visibility changes.
        dhmItemView.setVisibility(View.GONE);
        myOrderItemView.initData("我的订单", "", typeface)
                .setOnItemClickListener(this, 9);
        settingItemView.initData("设置", "", typeface)
                .setOnItemClickListener(this, 99);
        fqaItemView.initData("常见问题", "", typeface)
                .setOnItemClickListener(this, 97);
        // The join text goes through onItemClick with code 98, so it gets the same login and
        // member checks as a row would.
        joinVipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(view, 98);
            }
        });
        // ImagePicker is a shared instance, so these settings also apply to any other screen using
        // it: a single pick and a 500 by 500 pixel rectangular crop.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);//裁剪框的形状
        imagePicker.setFocusHeight(500);//裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusWidth(500);//裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        headerImageRadiusImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkLogin(true)) {
                    // Passes the previous pick, which is null before the first one, and uses
                    // request code 100, which onActivityResult matches.
                    Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                    intent.putExtra(ImageGridActivity.EXTRAS_IMAGES, imageItemList);
                    startActivityForResult(intent, 100);
                }
            }
        });
        loginRoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin(true)) {
                    Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                    intent.putExtra(ImageGridActivity.EXTRAS_IMAGES, imageItemList);
                    startActivityForResult(intent, 100);
                }
            }
        });
        registrationRoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens registration with no login check, as this button is shown only when logged
                // out.
                startRegistrationFragment();
            }
        });
    }



    /**
     * ButterKnife fills these through UserFragment_ViewBinding, which writes them directly, so
     * they must not be private.
     */
    @BindView(R.id.header_image_view)
    protected ImageView headerImageView;
    @BindView(R.id.header_image_radius_image_view)
    protected QMUIRadiusImageView headerImageRadiusImageView;
    @BindView(R.id.vip_level_image_view)
    protected ImageView vipLevelImageView;
    @BindView(R.id.renewal_instruction_item_view)
    protected ItemView renewalInstructionItemView;
    @BindView(R.id.profile_item_view)
    protected ItemView profileItemView;
    @BindView(R.id.video_item_view)
    protected ItemView videoItemView;
    @BindView(R.id.video_cache_item_view)
    protected ItemView videoCacheItemView;
    @BindView(R.id.experience_item_view)
    protected ItemView experienceItemView;
    @BindView(R.id.dhm_item_view)
    protected ItemView dhmItemView;
    @BindView(R.id.setting_item_view)
    protected ItemView settingItemView;
    @BindView(R.id.fqaItemView)
    protected ItemView fqaItemView;
    @BindView(R.id.vip_level_text_view)
    protected TextView vipLevelTextView;
    @BindView(R.id.join_vip_text_view)
    protected TextView joinVipTextView;
    @BindView(R.id.vip_level_tip_message)
    protected TextView vipLevelTipMessage;
    @BindView(R.id.login_round_button)
    protected QMUIRoundButton loginRoundButton;
    @BindView(R.id.registration_round_button)
    protected QMUIRoundButton registrationRoundButton;
    @BindView(R.id.userLoginConstraintLayout)
    protected ConstraintLayout userLoginConstraintLayout;
    @BindView(R.id.my_order_item_view)
    protected ItemView myOrderItemView;
    @BindView(R.id.my_vip_item_view)
    protected ItemView myVipItemView;
    private ImagePicker imagePicker;
    /**
     * Last list returned by the picker; it is sent back to the picker on the next tap.
     */
    ArrayList<ImageItem> imageItemList = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three must hold: the picker's item result code, a non-null intent and request code
        // 100; any other result is ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == 100) {
            //添加图片返回
            imageItemList = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            // Multi mode is off in initUI, so only the first item is used.
            String imagePath = imageItemList.get(0).path;
            File file = new File(imagePath);
            // Login is checked again because the session may have ended while the picker was open.
            if (checkLogin(true)) {
                UserModel userModel = SessionUtils.getUser(getActivity());
                qmuiTipDialog = new QMUITipDialog.Builder(getContext())
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                        .create();
                qmuiTipDialog.show();
                // Multipart post of the session token and the image file; the tag lets onDestroy
                // cancel it.
                OkGo.<BaseResponse<UserModel>>post(ApiConstant.USER_UPDATE_HEADER_IMAGE)
                        .tag(this)
                        .params("usertoken", userModel.getUsertoken())
                        .params("file", file)
                        .execute(new JsonCallback<BaseResponse<UserModel>>() {
                            @Override
                            public void onStart(Request<BaseResponse<UserModel>, ? extends Request> request) {
                            }

                            @Override
                            public void onFinish() {
                                Log.d("login", "send-random-code");
                                // onFinish runs after both success and error, so the loading
                                // dialog closes on either path.
                                qmuiTipDialog.dismiss();
                            }

                            @Override
                            public void onSuccess(Response<BaseResponse<UserModel>> response) {
                                BaseResponse<UserModel> result = response.body();
                                UserModel userModel = result.getData();
                                // The status is mapped to an enumeration: normal saves the
                                // returned user, not-logged-in opens the login page, and any other
                                // status shows the server's message for 3000 ms.
                                if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(result.getStatus()))) {
                                    if (userModel != null) {
                                        SessionUtils.save(getActivity(), userModel);
                                        // onSupportVisible redraws the header from the just-saved
                                        // session, and the level text is then set from the
                                        // returned model.
                                        onSupportVisible();
                                        vipLevelTextView.setText(userModel.getUserLevelName());
                                    } else {
                                        toast("服务器异常，请联系运营商", 3000);
                                    }
                                } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(result.getStatus()))) {
                                    startLoginFragment();
                                } else {
                                    toast(StringUtils.join(result.getMessage(), ""), 3000);
                                }
                            }

                            @Override
                            public void onError(Response<BaseResponse<UserModel>> response) {
                                // NetworkUtils turns the request exception into text shown for
                                // 3000 ms.
                                String errorMessage = NetworkUtils.exceptionMessage(response.getException());
                                toast(errorMessage, 3000);
                            }
                        });
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
