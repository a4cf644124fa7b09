/*
 * Builds a screen where a logged-in user picks a question type, enters a title and body, attaches
 * up to four images and posts the question to the server. loadData fetches the type list once the
 * view is set up and feeds it into an options picker, whose choice is written into a text view.
 * Images chosen in the picker activities come back through onActivityResult; each new one is
 * uploaded at once and its returned URL is stored in remoteImageUrlMap under its local path.
 * submit reads the text fields and those stored URLs, so an image counts only once its upload has
 * succeeded. Every request carries this fragment as its tag, which lets onDestroy cancel them all
 * together.
 */
package com.zennorio.csavs.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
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
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;
import org.json.JSONObject;

public class CreateFqaFragment extends BaseFragment {

    /**
     * Icon font loaded from the app's assets in onCreateView and applied to the type picker's icon
     * view in initUI.
     */
    protected Typeface typeface;

    @BindView(R.id.questionTypeOptionTextView)
    protected TextView questionTypeOptionTextView;

    @BindView(R.id.questionTypeOptionIconTextView)
    protected TextView questionTypeOptionIconTextView;

    @BindView(R.id.titleEditText)
    protected EditText titleEditText;

    @BindView(R.id.contentEditText)
    protected EditText contentEditText;

    @BindView(R.id.imageRecyclerView)
    protected RecyclerView imageRecyclerView;

    @BindView(R.id.submitRoundButton)
    protected QMUIRoundButton submitRoundButton;

    /**
     * Question types offered by the picker; empty until loadData succeeds, then replaced by the
     * server's list, and indexed by the picker callback with the chosen position.
     */
    private List<String> typeList;

    /**
     * Built in initUI after loadData has started; its items are set only in loadData's success
     * callback.
     */
    private OptionsPickerView optionsPickerView;

    private ImagePicker imagePicker;

    /**
     * Images currently shown in the grid, in display order; containsPath checks against this list,
     * so it decides whether a path still counts as attached.
     */
    ArrayList<ImageItem> imageItemList = new ArrayList<>();
    /**
     * Last list returned by either picker activity; null until the first result, and passed to the
     * grid picker as its EXTRAS_IMAGES extra.
     */
    ArrayList<ImageItem> imageItemSelectedList = null;
    private RecyclerViewImagePickerAdapter recyclerViewImagePickerAdapter;
    /**
     * Loading dialog shared by image uploads and submit; each new dialog replaces the previous
     * reference, and onDestroy dismisses whichever one is current.
     */
    private QMUITipDialog qmuiTipDialog;

    /**
     * Uploaded image URLs keyed by local file path; insertion order is the order in which uploads
     * succeeded, and the values become imgList in submit. Example: A and B uploaded, then A
     * removed in preview, leaves only B's URL.
     */
    private Map<String, String> remoteImageUrlMap = new LinkedHashMap<>();

    /**
     * Creates the fragment with an empty arguments Bundle.
     */
    public static CreateFqaFragment newInstance() {
        CreateFqaFragment fragment = new CreateFqaFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void onDestroy() {
        // Cancels every request tagged with this fragment (type list, image uploads and submit) so
        // their callbacks do not run on a destroyed screen, then closes any open loading dialog.
        OkGo.getInstance().cancelTag(this);
        if (qmuiTipDialog != null) {
            qmuiTipDialog.dismiss();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The typeface and a fresh empty typeList are set before initUI runs, because initUI
        // applies the typeface and the picker callback reads typeList.
        typeface = Typeface.createFromAsset(getContext().getAssets(), "font/fontawesome-webfont.ttf");
        typeList = new ArrayList<>();
        View fragmentView = inflater.inflate(R.layout.fragment_create_fqa, container, false);
        // Binding must happen before initUI, which uses the bound views.
        ButterKnife.bind(this, fragmentView);
        initUI();
        return attachToSwipeBack(fragmentView);
    }

    @Override
    protected void initUI() {
        setLeftBackButtonEnable(true);
        super.initUI();
        loadData();

        questionTypeOptionIconTextView.setTypeface(typeface);
        // Hides the soft keyboard left open by the text fields, then opens the type picker.
        questionTypeOptionTextView.setOnClickListener(view -> {
            QMUIKeyboardHelper.hideKeyboard(getView());
            optionsPickerView.show();
        });
        // Only the first-level position is used: the chosen type string is copied into
        // questionTypeOptionTextView, whose text submit later reads as the question type.
        optionsPickerView = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            questionTypeOptionTextView.setText(typeList.get(options1));
        }).build();
        submitRoundButton.setOnClickListener(view -> {
            submit();
        });

        // ImagePicker is a shared instance, so these settings apply to the picker activities
        // launched below; the select limit of 4 matches the adapter's maximum and the grid's four
        // columns.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(4);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素

        // The adapter is given a maximum of 4 images and starts with an empty list.
        recyclerViewImagePickerAdapter = new RecyclerViewImagePickerAdapter(getContext(), 4);
        recyclerViewImagePickerAdapter.setImages(new ArrayList<ImageItem>());
        recyclerViewImagePickerAdapter.setOnItemClickListener(new RecyclerViewImagePickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Both actions require a logged-in user. Position -1 is the add cell and opens the
                // grid picker with request code 100; any other position opens the preview/delete
                // screen at that image with request code 101, and onActivityResult tells the two
                // apart by these codes.
                if (checkLogin(true)) {
                    if (position == -1) {
                        Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                        intent.putExtra(ImageGridActivity.EXTRAS_IMAGES, imageItemSelectedList);
                        startActivityForResult(intent, 100);
                    } else {
                        Intent intent = new Intent(getActivity(), ImagePreviewDelActivity.class);
                        intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) recyclerViewImagePickerAdapter.getImages());
                        intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                        intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                        startActivityForResult(intent, 101);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return true;
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        imageRecyclerView.setLayoutManager(gridLayoutManager);
        imageRecyclerView.setHasFixedSize(true);
        imageRecyclerView.setAdapter(recyclerViewImagePickerAdapter);
    }

    /**
     * Validates the form, then posts the question. Checks run in the order type, title, content,
     * images, and the first empty one shows a toast and stops; the image check counts only URLs
     * already in remoteImageUrlMap, so images still uploading or whose upload failed are not sent.
     */
    private void submit() {
        if (checkLogin(true)) {
            final String questionType = questionTypeOptionTextView.getText().toString();
            final String title = titleEditText.getText().toString();
            final String content = contentEditText.getText().toString();
            String[] imageList = remoteImageUrlMap.values().toArray(new String[0]);

            if (StringUtils.isEmpty(questionType)) {
                toast("请选择问题类型", 1000);
                return;
            }

            if (StringUtils.isEmpty(title)) {
                toast("请输入问题标题", 1000);
                return;
            }

            if (StringUtils.isEmpty(content)) {
                toast("请输入问题内容", 1000);
                return;
            }

            if (imageList == null || imageList.length == 0) {
                toast("请上问题的截图", 1000);
                return;
            }

            // The request is sent only when SessionUtils.isVeterinary returns true; otherwise the
            // method ends after validation with no feedback.
            if (SessionUtils.isVeterinary(getActivity())) {
                UserModel user = SessionUtils.getUser(getActivity());
                Map<String, Object> params = new LinkedHashMap<>();
                // The loading dialog is shown before the request and closed in onFinish, which
                // runs after either success or error.
                qmuiTipDialog = new QMUITipDialog.Builder(getContext())
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                        .create();
                qmuiTipDialog.show();
                // The JSON body holds the user's token, the title and body text, the array of
                // uploaded URLs and the chosen type string.
                params.put("usertoken", user.getUsertoken());
                params.put("title", title);
                params.put("body", content);
                params.put("imgList", imageList);
                params.put("type", questionType);
                PostRequest<BaseResponse> request = OkGo.<BaseResponse>post(ApiConstant.USER_CUSTOMER_SERVICE_SAVE).tag(this);
                request.upJson(new JSONObject(params)).execute(new JsonCallback<BaseResponse>() {

                    @Override
                    public void onStart(Request<BaseResponse, ? extends Request> request) {
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<BaseResponse> response) {
                        // A network failure shows the exception's message for three seconds; the
                        // dialog still closes in onFinish.
                        String message = NetworkUtils.exceptionMessage(response.getException());
                        toast(message, 3000);
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<BaseResponse> response) {
                        BaseResponse baseResponse = response.body();
                        // On _正常 the fragment is popped; on _未登录 the login screen is opened; any
                        // other status shows the server's message joined with no separator.
                        if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                            pop();
                        } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                            // 去登录
                            startLoginFragment();
                        } else {
                            toast(StringUtils.join(baseResponse.getMessage(), ""), 3000);
                        }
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

    /**
     * Fetches the question types with an empty JSON body. A failure while the inherited
     * qmuiEmptyView is loading turns it into a retry view whose click restores the loading state
     * and calls loadData again; otherwise the error is only toasted.
     */
    private void loadData() {
        Map<String, Object> params = new LinkedHashMap<>();
        PostRequest<BaseResponse<List<String>>> request = OkGo.<BaseResponse<List<String>>>post(ApiConstant.QUESTION_TYPE_LIST).tag(this);
        request.upJson(new JSONObject(params)).execute(new JsonCallback<BaseResponse<List<String>>>() {

            @Override
            public void onStart(Request<BaseResponse<List<String>>, ? extends Request> request) {
                Log.d("home-index-start", "start");
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<BaseResponse<List<String>>> response) {
                String message = NetworkUtils.exceptionMessage(response.getException());
                if (qmuiEmptyView.isLoading()) {
                    showEmptyView(false, "点击重试", message, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            qmuiEmptyView.setLoadingShowing(true);
                            loadData();
                        }
                    });
                } else {
                    toast(message, 3000);
                }
            }

            @Override
            public void onFinish() {
                Log.d("home-index-finish", "finish");
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<BaseResponse<List<String>>> response) {
                Log.d("home-index-success", "success");
                BaseResponse<List<String>> baseResponse = response.body();
                // Success hides the empty view and swaps the picker's items for the returned list;
                // a status other than _正常 shows the retry view only while loading and is otherwise
                // ignored.
                if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                    qmuiEmptyView.hide();
                    typeList = baseResponse.getData();
                    optionsPickerView.setPicker(typeList);
                } else if (qmuiEmptyView.isLoading()) {
                    showEmptyView(false, "点击重试", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            qmuiEmptyView.setLoadingShowing(true);
                            loadData();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {//添加图片返回
            // Request 100 is the add grid; images of its result not already shown are appended.
            if (data != null && requestCode == 100) {
                // Selected images are compared by path against the grid, so an image already shown
                // is not added twice. Example: grid holds A, picker returns A, B, C; B and C are
                // appended and two uploads start.
                imageItemSelectedList = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (imageItemSelectedList != null) {
                    List<ImageItem> newImageItems = new ArrayList<>();
                    for (ImageItem imageItem : imageItemSelectedList) {
                        if (!containsPath(imageItem.path)) {
                            newImageItems.add(imageItem);
                        }
                    }
                    imageItemList.addAll(newImageItems);
                    recyclerViewImagePickerAdapter.setImages(imageItemList);
                    // The dialog appears only when there is something new to upload; each upload's
                    // onFinish dismisses this same dialog.
                    if (!newImageItems.isEmpty()) {
                        qmuiTipDialog = new QMUITipDialog.Builder(getContext())
                                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                                .create();
                        qmuiTipDialog.show();
                    }
                    // Each newly added image is uploaded on its own request.
                    for (ImageItem newImageItem : newImageItems) {
                        final String path = newImageItem.path;
                        PostRequest<BaseResponse<UploadImageModel>> request = OkGo.<BaseResponse<UploadImageModel>>post(ApiConstant.COMMON_UPLOAD_IMAGE).tag(this);
                        // The local file is sent as the multipart field "file"; path is captured
                        // per image so each callback knows which image it belongs to.
                        request.params("file", new File(path)).execute(new JsonCallback<BaseResponse<UploadImageModel>>() {

                            @Override
                            public void onStart(Request<BaseResponse<UploadImageModel>, ? extends Request> request) {
                            }

                            @Override
                            public void onError(com.lzy.okgo.model.Response<BaseResponse<UploadImageModel>> response) {
                                // A failed upload leaves its image in the grid with no URL in
                                // remoteImageUrlMap, so submit does not send it.
                                String message = NetworkUtils.exceptionMessage(response.getException());
                                toast(message, 3000);
                            }

                            @Override
                            public void onSuccess(com.lzy.okgo.model.Response<BaseResponse<UploadImageModel>> response) {
                                BaseResponse<UploadImageModel> baseResponse = response.body();
                                UploadImageModel uploadImageModel = baseResponse.getData();
                                if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                    // The path was taken when the request was sent; the URL is
                                    // kept only if that image is still shown.
                                    if (containsPath(path)) {
                                        remoteImageUrlMap.put(path, uploadImageModel.getImgUrl());
                                    }
                                } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                    // 去登录
                                    startLoginFragment();
                                } else {
                                    // Any other status shows the server's message joined with no
                                    // separator.
                                    toast(StringUtils.join(baseResponse.getMessage(), ""), 3000);
                                }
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
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {//预览图片返回
            if (data != null && requestCode == 101) {
                // The preview screen returns the images left after deletions, and the grid is
                // rebuilt from that list in its order. Example: the map holds A, B, C and preview
                // returns A, C; afterwards only A's and C's URLs remain.
                imageItemSelectedList = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (imageItemSelectedList != null) {
                    imageItemList.clear();
                    imageItemList.addAll(imageItemSelectedList);
                    recyclerViewImagePickerAdapter.setImages(imageItemList);
                    // keep only the uploaded URLs of images that are still selected
                    Set<String> keptPaths = new HashSet<>();
                    for (ImageItem imageItem : imageItemSelectedList) {
                        keptPaths.add(imageItem.path);
                    }
                    remoteImageUrlMap.keySet().retainAll(keptPaths);
                }
            }
        }
    }

    /**
     * Linear scan of imageItemList by path; StringUtils.equals treats two nulls as equal and a
     * null against a non-null path as different.
     */
    private boolean containsPath(String path) {
        for (ImageItem imageItem : imageItemList) {
            if (StringUtils.equals(imageItem.path, path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fixed screen title; getSubTitle supplies no subtitle.
     */
    @Override
    public String getTitle() {
        return "意见反馈";
    }

    @Override
    public String getSubTitle() {
        return null;
    }

}
