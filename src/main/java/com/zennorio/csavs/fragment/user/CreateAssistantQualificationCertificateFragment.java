/*
 * Builds a screen where a signed-in veterinary user picks up to four certificate images, uploads
 * each one right away, and then submits their remote URLs as one certificate record. Picked images
 * go into imageItemList and the grid adapter, and each successful upload records its URL in
 * remoteImageUrlMap under the image's local path. The preview screen can delete images, and
 * onActivityResult then trims the map to the remaining paths. refreshTopBarRightButton compares
 * the two collections after each change, so the submit button works only once every shown image
 * has a URL. All requests are tagged with this fragment so onDestroy can cancel them together.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;
import com.zennorio.csavs.adapter.RecyclerViewImagePickerAdapter;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.misc.GlideImageLoader;
import com.zennorio.csavs.model.UploadImageModel;
import com.zennorio.csavs.model.UserModel;
import com.zennorio.csavs.utils.SessionUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
 * 新建执业兽医师/助理资格证书
 */
public class CreateAssistantQualificationCertificateFragment extends BaseFragment {
    //Butterknife绑定控件,bind(this,view)
    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;
    /**
     * Holds ImagePicker.getInstance(), so the settings made in initUI and the select limit changed
     * before each pick apply to every picker screen opened from here.
     */
    private ImagePicker imagePicker;
    private RecyclerViewImagePickerAdapter recyclerViewImagePickerAdapter;
    //从手机选择的图片
    ArrayList<ImageItem> imageItemList = new ArrayList<>();
    //从相册选中的图片
    ArrayList<ImageItem> imageItemSelectedList = null;
    //保存远程地址
    private Map<String, String> remoteImageUrlMap = new LinkedHashMap<>();
    /**
     * Replaced by a new dialog each time a submit or an upload batch starts; onFinish callbacks
     * and onDestroy dismiss whichever dialog is current.
     */
    private QMUITipDialog qmuiTipDialog;
    //标题栏右侧按钮
    private Button topBarRightButton;
    private Observable<Boolean> topBarRightButtonEnableObservable;
    private CreateQualificationFragment.OnFragmentInteractionListener mListener;

    /**
     * Attaches an empty argument bundle; the fragment reads no arguments.
     */
    public static CreateAssistantQualificationCertificateFragment newInstance() {
        CreateAssistantQualificationCertificateFragment fragment = new CreateAssistantQualificationCertificateFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //绑定布局
        View view = inflater.inflate(R.layout.fragment_create_assistant_qualification_certificate, container, false);
        //绑定ButterKnife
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
    }

    @Override
    public void onDestroy() {
        //销毁请求
        OkGo.getInstance().cancelTag(this);
        if (topBarRightButtonEnableObservable != null) {
            topBarRightButtonEnableObservable.unsubscribeOn(AndroidSchedulers.mainThread());
        }
        //销毁对话框
        if (qmuiTipDialog != null)
            qmuiTipDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void initUI() {
        //显示左侧返回按钮
        setLeftBackButtonEnable(true);
        super.initUI();
        //隐藏空提示
        qmuiEmptyView.hide();
        //设置图片选择主要功能
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        // Starting limit only; before each pick it is lowered to the number of free places.
        imagePicker.setSelectLimit(4);    //选中数量限制

        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
        //图片上传九宫格适配器
        recyclerViewImagePickerAdapter = new RecyclerViewImagePickerAdapter(getContext(), 4);
        recyclerViewImagePickerAdapter.setImages(new ArrayList());

        recyclerViewImagePickerAdapter.setOnItemClickListener(new RecyclerViewImagePickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Login is checked before both picking and previewing, so a signed-out user cannot
                // change the image list.
                if (checkLogin(true)) {
                    // Position -1 is the adapter's "add" cell. The picker opens with nothing
                    // ticked and offers only the free places.
                    if (position == -1) {
                        // For example, with 1 image already in the grid the picker allows 3 more,
                        // so the total cannot pass 4.
                        imagePicker.setSelectLimit(4 - imageItemList.size());
                        Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                        intent.putExtra(ImageGridActivity.EXTRAS_IMAGES, new ArrayList<ImageItem>());
                        startActivityForResult(intent, 100);
                    } else {
                        //打开预览
                        Intent intentPreview = new Intent(getActivity(), ImagePreviewDelActivity.class);
                        // Preview gets the adapter's current list, and the edited list comes back
                        // with RESULT_CODE_BACK under request code 101.
                        intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList) recyclerViewImagePickerAdapter.getImages());
                        intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                        intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                        startActivityForResult(intentPreview, 101);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // Long presses are consumed and do nothing.
                return true;
            }
        });
        //图片上传九宫格
        recyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(recyclerViewImagePickerAdapter);
        //确定按钮
        topBarRightButton = topBar.addRightTextButton("完成", 1);
        topBarRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // If the user is not logged in or the session is not a veterinary one, nothing is
                // sent and no dialog is shown.
                if (checkLogin(true) && SessionUtils.isVeterinary(getActivity())) {
                    UserModel user = SessionUtils.getUser(getActivity());
                    //服务端请求参数
                    Map params = new LinkedHashMap();
                    //显示加载提示框
                    qmuiTipDialog = new QMUITipDialog.Builder(getContext()).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).create();
                    qmuiTipDialog.show();
                    //保存资格证书
                    params.put("usertoken", user.getUsertoken());
                    params.put("title", String.format("%s 上传的执业兽医师/助理资格证书", sdf.format(date)));
                    // The URLs are sent in the order their uploads succeeded, because the
                    // LinkedHashMap keeps insertion order rather than grid order.
                    params.put("imgList", remoteImageUrlMap.values().toArray(new String[0]));
                    // The tag lets onDestroy cancel this save if the fragment goes away while it
                    // is in flight.
                    PostRequest postRequest = OkGo.<BaseResponse<UserModel>>post(ApiConstant.USER_ASSISTANT_QUALIFICATION_CERTIFICATE_SAVE)
                            .tag(CreateAssistantQualificationCertificateFragment.this)
                            .upJson(new JSONObject(params));
                    postRequest.execute(new JsonCallback<BaseResponse<UserModel>>() {
                        @Override
                        public void onStart(Request<BaseResponse<UserModel>, ? extends Request> request) {

                        }

                        @Override
                        public void onSuccess(final Response<BaseResponse<UserModel>> response) {
                            BaseResponse<UserModel> baseResponse = response.body();
                            UserModel model = baseResponse.getData();
                            // Only a normal status stores the returned user and closes the page; a
                            // not-logged-in status opens login, and any other status shows the
                            // server message for three seconds.
                            if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                //保存用户资料
                                SessionUtils.save(getActivity(), model);
                                //结束当前页面
                                pop();
                            } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                //开始登录页面
                                startLoginFragment();
                            } else {
                                toast(StringUtils.join(baseResponse.getMessage(), ""), 3 * 1000);
                            }
                        }

                        @Override
                        public void onError(Response<BaseResponse<UserModel>> response) {
                            String errorMessage = NetworkUtils.exceptionMessage(response.getException());
                            toast(errorMessage, 3 * 1000);
                        }

                        @Override
                        public void onFinish() {
                            Log.d("login", "send-random-code");
                            // Runs after both success and error, so the loading dialog closes
                            // whatever the outcome.
                            qmuiTipDialog.dismiss();
                        }
                    });
                }
            }
        });
        // The grid starts empty, so this first call leaves the submit button disabled.
        refreshTopBarRightButton();
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public String getTitle() {
        return "新建执业兽医师/助理资格证书";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code tells the two launches apart: RESULT_CODE_ITEMS comes from the picker
        // (request 100), and RESULT_CODE_BACK comes from preview (request 101).
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == 100) {
                imageItemSelectedList = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (imageItemSelectedList != null) {
                    // Picker results are new images only, so they are appended to the grid.
                    imageItemList.addAll(imageItemSelectedList);
                    recyclerViewImagePickerAdapter.setImages(imageItemList);
                    refreshTopBarRightButton();
                    //显示加载提示框
                    qmuiTipDialog = new QMUITipDialog.Builder(getContext()).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).create();
                    qmuiTipDialog.show();
                    // Starts one upload per newly picked image, and all of them run at once;
                    // images already in the grid are not uploaded again.
                    for (ImageItem imageItem : imageItemSelectedList) {
                        // The local path is captured as the map key so the URL can be matched to
                        // its grid image when this callback runs later.
                        final String imagePath = imageItem.path;
                        PostRequest postRequest = OkGo.<BaseResponse<UploadImageModel>>post(ApiConstant.COMMON_UPLOAD_IMAGE)
                                .tag(this).params("file", new File(imagePath));
                        postRequest.execute(new JsonCallback<BaseResponse<UploadImageModel>>() {
                            @Override
                            public void onStart(Request<BaseResponse<UploadImageModel>, ? extends Request> request) {

                            }

                            @Override
                            public void onSuccess(final Response<BaseResponse<UploadImageModel>> response) {
                                BaseResponse<UploadImageModel> baseResponse = response.body();
                                UploadImageModel model = baseResponse.getData();
                                if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                    // An upload that fails or returns another status adds no
                                    // entry, so the submit button stays disabled until the user
                                    // removes that image.
                                    remoteImageUrlMap.put(imagePath, model.getImgUrl());
                                    refreshTopBarRightButton();
                                } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                    //开始登录页面
                                    startLoginFragment();
                                } else {
                                    toast(StringUtils.join(baseResponse.getMessage(), ""), 3 * 1000);
                                }
                            }

                            @Override
                            public void onError(Response<BaseResponse<UploadImageModel>> response) {
                                String errorMessage = NetworkUtils.exceptionMessage(response.getException());
                                toast(errorMessage, 3 * 1000);
                            }

                            @Override
                            public void onFinish() {
                                Log.d("login", "send-random-code");
                                // Every upload in the batch dismisses the same dialog, so it
                                // closes when the first one finishes.
                                qmuiTipDialog.dismiss();
                            }
                        });
                    }
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片页返回
            if (data != null && requestCode == 101) {
                // Preview returns the full remaining list, not only the changes, so the grid is
                // rebuilt from it.
                imageItemSelectedList = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (imageItemSelectedList != null) {
                    imageItemList.clear();
                    imageItemList.addAll(imageItemSelectedList);
                    recyclerViewImagePickerAdapter.setImages(imageItemList);
                    List<String> keptPaths = new ArrayList<>();
                    for (ImageItem item : imageItemSelectedList) {
                        keptPaths.add(item.path);
                    }
                    // For example, if images A, B and C all have URLs and B is deleted in preview,
                    // the map keeps only A and C and matches the grid's size of 2 again.
                    remoteImageUrlMap.keySet().retainAll(keptPaths);
                    if (imageItemSelectedList.size() == 0) {
                        remoteImageUrlMap.clear();
                    }
                    refreshTopBarRightButton();
                }
            }
        }
    }

    /**
     * For example, with three images shown and two uploads finished, 2 != 3 keeps the button
     * disabled, and the third successful upload enables it.
     */
    private void refreshTopBarRightButton() {
        // Submitting is allowed only while the grid holds at least one image and every grid image
        // has an uploaded URL. This runs after initUI, after picking, after a successful upload
        // and after returning from preview.
        topBarRightButton.setEnabled(imageItemList.size() > 0 && remoteImageUrlMap.size() == imageItemList.size());
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
