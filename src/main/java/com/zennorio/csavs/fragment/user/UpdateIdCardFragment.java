/*
 * Lets a signed-in user enter an ID card number and attach two card images, then sends the number
 * and both image URLs to the user ID-card endpoint and saves the returned user in the session.
 * Each image comes from the card camera or the gallery picker and is uploaded to the common image
 * endpoint in onActivityResult. The returned URL goes into the A or B field, chosen by request
 * code 100 or 101. The top-bar "完成" button is enabled from validate(), which is rechecked on text
 * changes and after each upload. onSupportVisible fills empty values from the saved user, and
 * every request is tagged with the fragment so onDestroy cancels them together.
 */
package com.zennorio.csavs.fragment.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zennorio.csavs.R;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.misc.GlideImageLoader;
import com.zennorio.csavs.model.UploadImageModel;
import com.zennorio.csavs.model.UserModel;
import com.zennorio.csavs.utils.IDCardUtils;
import com.zennorio.csavs.utils.SessionUtils;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.wildma.idcardcamera.camera.CameraActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;
import org.json.JSONObject;

/**
 * Fields marked with BindView are assigned by UpdateIdCardFragment_ViewBinding during
 * ButterKnife.bind in onCreateView, so they are null before that call and again after unbind.
 */
public class UpdateIdCardFragment extends BaseFragment {

    /**
     * Cleared in onDetach; onButtonPressed skips the call while it is null.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Text button added to the top bar in initUI; its enabled state is set only from validate()
     * results.
     */
    private Button topBarRightButton;

    /**
     * Emits a validate() result when the ID number text changes; subscribed once in initUI.
     */
    private Observable<Boolean> topBarRightButtonEnableObservable;

    @BindView(R.id.id_card_edit_text)
    protected EditText idCardEditText;

    @BindView(R.id.id_card_a_image_button)
    protected ImageButton idCardAImageButton;

    @BindView(R.id.id_card_b_image_button)
    protected ImageButton idCardBImageButton;

    private ImagePicker imagePicker;

    /**
     * Last gallery selection, handed back to ImageGridActivity as EXTRAS_IMAGES on the next pick;
     * null until the gallery first returns items.
     */
    ArrayList<ImageItem> imageItemList = null;

    /**
     * URL of the first card image, set by an upload under request code 100 or, while still empty,
     * from the saved user's first list entry; sent as element 0 of idCardImgList.
     */
    private String idCardAImageUrl;

    /**
     * URL of the second card image, set by an upload under request code 101 or, while still empty,
     * from the saved user's second list entry; sent as element 1 of idCardImgList.
     */
    private String idCardBImageUrl;

    /**
     * Loading dialog of the most recent request; each submit or upload replaces it, each onFinish
     * dismisses whatever the field then holds, and onDestroy dismisses it as well.
     */
    private QMUITipDialog qmuiTipDialog;

    public UpdateIdCardFragment() {

    }

    /**
     * Attaches an empty bundle, so getArguments() is non-null but carries no keys.
     */
    public static UpdateIdCardFragment newInstance() {
        UpdateIdCardFragment fragment = new UpdateIdCardFragment();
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
        View view = inflater.inflate(R.layout.fragment_update_id_card, container, false);
        // Binding must come before initUI, which attaches listeners to the bound field and
        // buttons; the binding uses findRequiredViewAsType, so a layout missing any of the three
        // ids throws here.
        ButterKnife.bind(this, view);
        initUI();
        return attachToSwipeBack(view);
    }

    /**
     * Forwards the Uri only when a listener is set; otherwise does nothing.
     */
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
        // Can run each time the screen is shown again, so each fill below only targets empty
        // values, keeping text the user typed and URLs from earlier uploads.
        if (SessionUtils.isLogin(getActivity())) {
            UserModel user = SessionUtils.getUser(getActivity());
            if (StringUtils.isEmpty(this.idCardEditText.getText())) {
                this.idCardEditText.setText(user.getIdCardNo());
            }
            List<String> idCardImgList = user.getIdCardImgList();
            // Images are prefilled only when the saved list has exactly two entries and both are
            // non-empty; with fewer entries, both slots and the button state are left as they are.
            if (idCardImgList != null && idCardImgList.size() == 2) {
                if (StringUtils.isNoneEmpty(idCardImgList.get(0), idCardImgList.get(1))) {
                    // A URL already set by an upload wins over the saved one; after uploading a
                    // new first image, A keeps the new URL while B falls back to the saved second
                    // entry.
                    idCardAImageUrl = StringUtils.isEmpty(idCardAImageUrl) ? idCardImgList.get(0) : idCardAImageUrl;
                    idCardBImageUrl = StringUtils.isEmpty(idCardBImageUrl) ? idCardImgList.get(1) : idCardBImageUrl;
                    Glide.with(this).load(idCardAImageUrl).into(idCardAImageButton);
                    Glide.with(this).load(idCardBImageUrl).into(idCardBImageButton);
                }
                // URL changes emit no text events, so the button state is recomputed here; this
                // happens whenever the list has two entries, even if one of them is empty.
                setTopBarRightButtonEnable();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels every OkGo request tagged with this fragment, meaning the submit and both
        // uploads, so pending requests end with the fragment.
        OkGo.getInstance().cancelTag(this);
        if (this.topBarRightButtonEnableObservable != null) {
            this.topBarRightButtonEnableObservable.unsubscribeOn(AndroidSchedulers.mainThread());
        }
        if (this.qmuiTipDialog != null) {
            this.qmuiTipDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void initUI() {
        setLeftBackButtonEnable(true);
        super.initUI();
        // Hides the base class's empty view so the form shows.
        this.qmuiEmptyView.hide();

        // 设置图片选择参数
        imagePicker = ImagePicker.getInstance();
        // ImagePicker.getInstance() returns a shared instance, so these settings apply to every
        // later use of it. With no camera tile and single-select mode, each gallery pick returns
        // one image, which onActivityResult reads as element 0.
        imagePicker.setShowCamera(false);
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        // Crop box is 720 wide by 1280 tall in RECTANGLE style.
        imagePicker.setFocusHeight(1280);
        imagePicker.setFocusWidth(720);

        this.topBarRightButton = topBar.addRightTextButton("完成", 1);
        topBarRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                // When checkLogin(true) returns false, nothing is validated or sent.
                if (checkLogin(true)) {
                    // This full 18-digit check is stricter than validate(), which only counts 18
                    // characters, so an enabled button can still lead to this prompt instead of a
                    // request.
                    if (!IDCardUtils.validateIdCard18(idCardEditText.getText().toString())) {
                        new QMUIDialog
                                .MessageDialogBuilder(getActivity())
                                .setTitle("提示")
                                .setMessage("请输入有效的身份证号码")
                                .addAction("确定", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    } else {
                        UserModel user = SessionUtils.getUser(getActivity());
                        qmuiTipDialog = new QMUITipDialog.Builder(getContext())
                                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                                .create();
                        qmuiTipDialog.show();

                        // 设置实名认证
                        Map<String, Object> buckets = new LinkedHashMap();
                        buckets.put("usertoken", user.getUsertoken());
                        buckets.put("idCardNo", idCardEditText.getText().toString());
                        buckets.put("idCardImgList", Arrays.asList(idCardAImageUrl, idCardBImageUrl));
                        JSONObject json = new JSONObject(buckets);
                        // Tagged with the fragment so onDestroy can cancel it.
                        OkGo.<BaseResponse<UserModel>>post(ApiConstant.USER_UPDATE_ID_CARD).tag(UpdateIdCardFragment.this).upJson(json)
                                .execute(new JsonCallback<BaseResponse<UserModel>>() {
                                    @Override
                                    public void onStart(Request<BaseResponse<UserModel>, ? extends Request> request) {

                                    }

                                    @Override
                                    public void onSuccess(Response<BaseResponse<UserModel>> response) {
                                        BaseResponse<UserModel> baseResponse = response.body();
                                        UserModel item = baseResponse.getData();
                                        // Status is mapped through getElement: on _正常 the returned
                                        // user is saved, so later reads of the session see the new
                                        // number and images, and the fragment pops. On _未登录 the
                                        // login screen opens, and any other status shows the
                                        // server message for 3000 ms.
                                        if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                            // 本地存储
                                            SessionUtils.save(getActivity(), item);
                                            pop();
                                        } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                            startLoginFragment();
                                        } else {
                                            toast(StringUtils.join(baseResponse.getMessage(), ""), 3000);
                                        }
                                    }

                                    @Override
                                    public void onError(Response<BaseResponse<UserModel>> response) {
                                        // NetworkUtils turns the request exception into the text
                                        // shown for 3000 ms.
                                        String errorCode = NetworkUtils.exceptionMessage(response.getException());
                                        toast(errorCode, 3000);
                                    }

                                    @Override
                                    public void onFinish() {
                                        // Runs after success or error, so the loading dialog
                                        // closes either way.
                                        qmuiTipDialog.dismiss();
                                    }
                                });
                    }
                }
            }
        });
        // The function ignores both text arguments and calls validate(), which reads the field and
        // both URLs directly, so each emission reflects the current form state.
        Observable<CharSequence> observable = RxTextView.textChanges(this.idCardEditText);
        this.topBarRightButtonEnableObservable = Observable.combineLatest(observable, observable, new BiFunction<CharSequence, CharSequence, Boolean>() {

            @Override
            public Boolean apply(CharSequence name, CharSequence password) throws Exception {
                return validate();
            }
        });
        // textChanges emits the current text on subscription, so the button state is set at once;
        // with an empty field it starts disabled.
        topBarRightButtonEnableObservable.subscribe(new Observer<Boolean>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                topBarRightButton.setEnabled(aBoolean);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        // First-image slot: camera and gallery both use request code 100, so onActivityResult
        // stores the upload in idCardAImageUrl; the camera is also given take_type 1.
        this.idCardAImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkLogin(true)) {
                    new QMUIDialog.MessageDialogBuilder(getActivity())
                            .setTitle("提示").setMessage("请选择相机或相册")
                            .addAction("相机", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(getActivity(), CameraActivity.class);
                                    intent.putExtra("take_type", 1);
                                    startActivityForResult(intent, 100);
                                }
                            }).addAction("相册", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                            intent.putExtra(ImageGridActivity.EXTRAS_IMAGES, imageItemList);
                            startActivityForResult(intent, 100);
                        }
                    }).show();
                }
            }

        });

        // Second-image slot: same flow with request code 101, storing into idCardBImageUrl; the
        // camera is given take_type 2.
        this.idCardBImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkLogin(true)) {
                    new QMUIDialog.MessageDialogBuilder(getActivity())
                            .setTitle("提示").setMessage("请选择相机或相册")
                            .addAction("相机", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(getActivity(), CameraActivity.class);
                                    intent.putExtra("take_type", 2);
                                    startActivityForResult(intent, 101);
                                }
                            }).addAction("相册", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                            intent.putExtra(ImageGridActivity.EXTRAS_IMAGES, imageItemList);
                            startActivityForResult(intent, 101);
                        }
                    }).show();
                }
            }

        });
    }

    /**
     * True only for exactly 18 characters plus two non-empty image URLs; 18 characters with only A
     * uploaded gives false. Only the length is checked, not digits or checksum.
     */
    private boolean validate() {
        return StringUtils.length(idCardEditText.getText().toString()) == 18 && StringUtils.isNoneEmpty(idCardAImageUrl, idCardBImageUrl);
    }

    /**
     * Called where the URLs change, since those changes do not pass through the text stream.
     */
    private void setTopBarRightButtonEnable() {
        boolean enable = validate();
        this.topBarRightButton.setEnabled(enable);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera branch: CameraActivity reports its own result code, and the image path is read
        // from data through CameraActivity.getImagePath.
        if (resultCode == CameraActivity.RESULT_CODE) {
            //获取图片路径，显示图片
            String path = CameraActivity.getImagePath(data);
            File file = new File(path);
            if (checkLogin(true)) {
                qmuiTipDialog = new QMUITipDialog.Builder(getContext())
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                        .create();
                qmuiTipDialog.show();
                // The image file is sent as the "file" parameter; the tag lets onDestroy cancel
                // the upload.
                OkGo.<BaseResponse<UploadImageModel>>post(ApiConstant.COMMON_UPLOAD_IMAGE).tag(this).params("file", file)
                        .execute(new JsonCallback<BaseResponse<UploadImageModel>>() {

                            @Override
                            public void onStart(Request<BaseResponse<UploadImageModel>, ? extends Request> request) {

                            }

                            @Override
                            public void onSuccess(Response<BaseResponse<UploadImageModel>> response) {
                                BaseResponse<UploadImageModel> baseResponse = response.body();
                                UploadImageModel item = baseResponse.getData();
                                if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                    // 100 fills A and 101 fills B; any other request code shows a
                                    // toast, and setTopBarRightButtonEnable runs in every case.
                                    if (requestCode == 100) {
                                        UpdateIdCardFragment.this.idCardAImageUrl = item.getImgUrl();
                                        Glide.with(UpdateIdCardFragment.this).load(idCardAImageUrl).into(UpdateIdCardFragment.this.idCardAImageButton);
                                    } else if (requestCode == 101) {
                                        UpdateIdCardFragment.this.idCardBImageUrl = item.getImgUrl();
                                        Glide.with(UpdateIdCardFragment.this).load(idCardBImageUrl).into(UpdateIdCardFragment.this.idCardBImageButton);
                                    } else {
                                        toast("拍照异常", 3000);
                                    }
                                    setTopBarRightButtonEnable();
                                } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                    startLoginFragment();
                                } else {
                                    toast(StringUtils.join(baseResponse.getMessage(), ""), 3000);
                                }
                            }

                            @Override
                            public void onError(Response<BaseResponse<UploadImageModel>> response) {
                                String errorCode = NetworkUtils.exceptionMessage(response.getException());
                                toast(errorCode, 3000);
                            }

                            @Override
                            public void onFinish() {
                                Log.d("login", "send-random-code");
                                qmuiTipDialog.dismiss();
                            }
                        });
            }
        }
        // Gallery branch: single-select mode leaves one item, so element 0's path is uploaded, and
        // the list is kept in imageItemList for the next picker launch.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            //添加图片返回
            imageItemList = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            String imagePath = imageItemList.get(0).path;
            File file = new File(imagePath);
            if (checkLogin(true)) {
                UserModel user = SessionUtils.getUser(getActivity());
                qmuiTipDialog = new QMUITipDialog.Builder(getContext())
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                        .create();
                qmuiTipDialog.show();
                // Same upload and slot handling as the camera branch above, keyed on the same
                // request codes.
                OkGo.<BaseResponse<UploadImageModel>>post(ApiConstant.COMMON_UPLOAD_IMAGE).tag(this).params("file", file)
                        .execute(new JsonCallback<BaseResponse<UploadImageModel>>() {

                            @Override
                            public void onStart(Request<BaseResponse<UploadImageModel>, ? extends Request> request) {

                            }

                            @Override
                            public void onSuccess(Response<BaseResponse<UploadImageModel>> response) {
                                BaseResponse<UploadImageModel> baseResponse = response.body();
                                UploadImageModel item = baseResponse.getData();
                                if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                    if (requestCode == 100) {
                                        UpdateIdCardFragment.this.idCardAImageUrl = item.getImgUrl();
                                        Glide.with(UpdateIdCardFragment.this).load(idCardAImageUrl).into(UpdateIdCardFragment.this.idCardAImageButton);
                                    } else if (requestCode == 101) {
                                        UpdateIdCardFragment.this.idCardBImageUrl = item.getImgUrl();
                                        Glide.with(UpdateIdCardFragment.this).load(idCardBImageUrl).into(UpdateIdCardFragment.this.idCardBImageButton);
                                    } else {
                                        toast("拍照异常", 3000);
                                    }
                                    setTopBarRightButtonEnable();
                                } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                    startLoginFragment();
                                } else {
                                    toast(StringUtils.join(baseResponse.getMessage(), ""), 3000);
                                }
                            }

                            @Override
                            public void onError(Response<BaseResponse<UploadImageModel>> response) {
                                String errorCode = NetworkUtils.exceptionMessage(response.getException());
                                toast(errorCode, 3000);
                            }

                            @Override
                            public void onFinish() {
                                Log.d("login", "send-random-code");
                                qmuiTipDialog.dismiss();
                            }
                        });
            }
        }
    }

    @Override
    public String getTitle() {
        return "设置身份证";
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    /**
     * Callback for the host; onButtonPressed is its only caller here.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
