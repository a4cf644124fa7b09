/*
 * Builds a form for a new qualification: a title, a body and up to four images, sent to the server
 * in one JSON post. Images come from the image picker activities; each picked file is uploaded at
 * once, and the URL the server returns is stored against the file's local path in
 * remoteImageUrlMap. The preview screen can delete images, and entries for deleted paths are then
 * dropped from that map. The top-bar button is enabled only while the title holds 1 to 32
 * characters, the body 1 to 1000 and at least one upload has succeeded. Pressing it posts the
 * texts with the stored URLs and closes the screen on success.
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
import com.jakewharton.rxbinding2.widget.RxTextView;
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
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;
import org.json.JSONObject;

/**
 * 新建资质
 */
public class CreateQualificationFragment extends BaseFragment {
    private OnFragmentInteractionListener mListener;
    @BindView(R.id.title_edit_text)
    protected EditText titleEditText;
    @BindView(R.id.body_edit_text)
    protected EditText bodyEditText;
    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;

    private ImagePicker imagePicker;

    private RecyclerViewImagePickerAdapter recyclerViewImagePickerAdapter;

    /**
     * Images shown in the grid, in the order picked. A pick appends to it and a preview result
     * replaces it. Its size sets how many more images the picker may return, out of 4.
     */
    ArrayList<ImageItem> imageItemList = new ArrayList<>();
    /**
     * Holds the last list returned by the picker or the preview screen. It is null until the first
     * pick.
     */
    ArrayList<ImageItem> imageItemSelectedList = null;

    /**
     * Loading dialog used by both the uploads and the submit request. Each new request assigns a
     * new dialog here, and onDestroy dismisses whichever one is current.
     */
    private QMUITipDialog qmuiTipDialog;//提示

    /**
     * Maps each image's local path to the URL its upload returned. Insertion order is kept, so
     * imgList lists URLs in the order the uploads succeeded. A repeated path replaces its URL
     * instead of adding one, and the map's size is what the enable rule counts.
     */
    private Map<String, String> remoteImageUrlMap = new LinkedHashMap<>();

    private Button topBarRightButton;

    /**
     * Emits whenever either text field changes; its subscriber then recomputes the button state.
     */
    private Observable<Boolean> topBarRightButtonEnableObservable;

    public CreateQualificationFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the fragment with an empty argument Bundle; this fragment reads no arguments.
     */
    public static CreateQualificationFragment newInstance() {
        CreateQualificationFragment fragment = new CreateQualificationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife fills the @BindView fields from the inflated view, which must happen before
        // initUI uses them.
        View view = inflater.inflate(R.layout.fragment_create_qualification, container, false);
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
        // Cancels every pending upload and submit request, since all of them are tagged with this
        // fragment.
        OkGo.getInstance().cancelTag(this);
        if (topBarRightButtonEnableObservable != null) {
            topBarRightButtonEnableObservable.unsubscribeOn(AndroidSchedulers.mainThread());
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

        // Hides the base fragment's empty view so the form shows directly.
        qmuiEmptyView.hide();

        //图片加载。
        imagePicker = ImagePicker.getInstance();
        // The picker comes from getInstance, so these settings are made on that shared instance.
        // Crop output is 1000 by 1000 from an 800 by 800 rectangular focus frame.
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        // Starts at 4; the add tile lowers it to the remaining room before each pick.
        imagePicker.setSelectLimit(4);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);

        // The 4 passed here matches the select limit and the grid's span.
        recyclerViewImagePickerAdapter = new RecyclerViewImagePickerAdapter(getContext(), 4);
        recyclerViewImagePickerAdapter.setImages(new ArrayList<ImageItem>());
        recyclerViewImagePickerAdapter.setOnItemClickListener(new RecyclerViewImagePickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (checkLogin(true)) {
                    // Position -1 opens the picker for new images with request code 100. Any other
                    // position opens the preview with delete, code 101, starting at that image.
                    // Both results come back through onActivityResult.
                    if (position == -1) {
                        // Example: with 3 images already in the grid, at most 1 more may be
                        // picked.
                        imagePicker.setSelectLimit(4 - imageItemList.size());
                        Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                        intent.putExtra("IMAGES", new ArrayList<ImageItem>());
                        startActivityForResult(intent, 100);
                    } else {
                        Intent intent = new Intent(getActivity(), ImagePreviewDelActivity.class);
                        // Passes the adapter's current list, so the preview can return the list
                        // left after deletions.
                        intent.putExtra("extra_image_items", (ArrayList<ImageItem>) recyclerViewImagePickerAdapter.getImages());
                        intent.putExtra("selected_image_position", position);
                        intent.putExtra("extra_from_items", true);
                        startActivityForResult(intent, 101);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // Returning true consumes the long press, so nothing else handles it.
                return true;
            }
        });

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setHasFixedSize(true);//item尺寸固定。
        recyclerView.setAdapter(recyclerViewImagePickerAdapter);

        //已完成
        topBarRightButton = topBar.addRightTextButton("完成", 1);
        topBarRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits only for a logged-in user for whom isVeterinary holds; otherwise no
                // request is sent.
                if (checkLogin(true) && SessionUtils.isVeterinary(getActivity())) {
                    UserModel userModel = SessionUtils.getUser(getActivity());
                    Map<String, Object> params = new LinkedHashMap<>();

                    qmuiTipDialog = new QMUITipDialog.Builder(getContext())
                            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                            .create();
                    qmuiTipDialog.show();


                    params.put("usertoken", userModel.getUsertoken());
                    params.put("title", titleEditText.getText().toString());
                    params.put("body", bodyEditText.getText().toString());
                    // Sends only the URLs of successful uploads, in upload order. Images still
                    // uploading, or whose upload failed, are left out.
                    params.put("imgList", remoteImageUrlMap.values().toArray(new String[0]));

                    // Tagged with the fragment, so cancelTag(this) in onDestroy cancels it.
                    PostRequest<BaseResponse> postRequest = (PostRequest) OkGo.post(ApiConstant.USER_QUALIFICATION_SAVE).tag(CreateQualificationFragment.this);
                    postRequest.upJson(new JSONObject(params)).execute(new JsonCallback<BaseResponse>() {

                        @Override
                        public void onStart(Request<BaseResponse, ? extends Request> request) {
                        }

                        @Override
                        public void onSuccess(Response<BaseResponse> response) {
                            BaseResponse baseResponse = response.body();
                            // The _正常 status closes this screen, _未登录 opens login, and any other
                            // status shows the server message with duration 3000.
                            if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                pop();
                            } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                startLoginFragment();
                            } else {
                                String alertMessage = StringUtils.join(baseResponse.getMessage(), "");
                                toast(alertMessage, 3000);
                            }
                        }

                        @Override
                        public void onFinish() {
                            Log.d("login", "send-random-code");
                            // Runs after either success or error, so the loading dialog closes in
                            // both cases.
                            qmuiTipDialog.dismiss();
                        }

                        @Override
                        public void onError(Response<BaseResponse> response) {
                            // Network or parsing failures show a message built from the exception,
                            // and the form stays open for another try.
                            String message = NetworkUtils.exceptionMessage(response.getException());
                            toast(message, 3000);
                        }
                    });
                }

            }
        });
        // combineLatest emits only once both fields have emitted. RxTextView emits each field's
        // current text on subscription, so the button state is set as soon as this is subscribed.
        topBarRightButtonEnableObservable  = Observable.combineLatest(RxTextView.textChanges(titleEditText), RxTextView.textChanges(bodyEditText), new BiFunction<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean apply(CharSequence charSequence, CharSequence charSequence2) throws Exception {
                // Uses the same rule as setTopBarRightButtonEnable, which onNext calls instead of
                // reading this value.
                return charSequence.length() > 0 && charSequence.length() <= 32 && charSequence2.length() > 0 && charSequence2.length() <= 1000 && remoteImageUrlMap.size() > 0;
            }
        });

        topBarRightButtonEnableObservable.subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onNext(Boolean aBoolean) {
                // Each emission only triggers a recomputation from the fields' current text and
                // the URL map.
                setTopBarRightButtonEnable();
            }

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onComplete() {}
        });
    }

    /**
     * Also called after an upload succeeds and after the preview returns, since a change to the URL
     * map raises no text event.
     */
    private void setTopBarRightButtonEnable() {
       // Example: a 10-character title, a 200-character body and one uploaded image enable the
       // button. A 33-character title, an empty body or no successful upload disables it.
       topBarRightButton.setEnabled(titleEditText.getText().length() > 0 &&  titleEditText.getText().length() <= 32 && bodyEditText.getText().length() > 0 && bodyEditText.getText().length() <= 1000 && remoteImageUrlMap.size() > 0);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results arrive with RESULT_CODE_ITEMS and request code 100, and preview results
        // with RESULT_CODE_BACK and code 101. Any other combination, including a cancelled pick,
        // changes nothing.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {
                if (requestCode == 100) {
                    imageItemSelectedList = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                    if (imageItemSelectedList != null) {
                        // New picks are appended, so the grid shows the earlier and the new images
                        // together.
                        imageItemList.addAll(imageItemSelectedList);
                        recyclerViewImagePickerAdapter.setImages(imageItemList);

                        // One loading dialog is shown for the batch, and each upload's onFinish
                        // dismisses it.
                        qmuiTipDialog = new QMUITipDialog.Builder(getContext()).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).create();
                        qmuiTipDialog.show();


                        // Each request is tagged with this fragment so onDestroy can cancel it.
                        // The final loop variable lets the callback key the result by that image's
                        // path.
                        for (final ImageItem uploadImageItem : imageItemSelectedList) {
                            PostRequest<BaseResponse<UploadImageModel>> postRequest = (PostRequest) OkGo.post(ApiConstant.COMMON_UPLOAD_IMAGE).tag(this);
                            // Uploads each file of the returned list as the "file" form
                            // part of its own request.
                            postRequest.params("file", new File(uploadImageItem.path));
                            postRequest.execute(new JsonCallback<BaseResponse<UploadImageModel>>() {
                                @Override
                                public void onStart(Request<BaseResponse<UploadImageModel>, ? extends Request> request) {
                                }

                                @Override
                                public void onSuccess(Response<BaseResponse<UploadImageModel>> response) {
                                    BaseResponse<UploadImageModel> baseResponse = response.body();
                                    UploadImageModel uploadImageModel = baseResponse.getData();
                                    // On _正常 the returned URL is stored under this image's local
                                    // path.
                                    if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                        remoteImageUrlMap.put(uploadImageItem.path, uploadImageModel.getImgUrl());
                                        setTopBarRightButtonEnable();
                                    } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                        startLoginFragment();
                                    } else {
                                        String alertMessage = StringUtils.join(baseResponse.getMessage(), "");
                                        toast(alertMessage, 3000);
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    Log.d("login", "send-random-code");
                                    qmuiTipDialog.dismiss();
                                }

                                @Override
                                public void onError(Response<BaseResponse<UploadImageModel>> response) {
                                    // A failure only shows a message. The image stays in the grid
                                    // with no stored URL, so it is not sent on submit.
                                    String message = NetworkUtils.exceptionMessage(response.getException());
                                    toast(message, 3000);
                                }
                            });
                        }
                    }
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null) {
                if (requestCode == 101) {
                    imageItemSelectedList = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                    if (imageItemSelectedList != null) {
                        // The preview returns the whole list left after deletions, so it replaces
                        // the grid's list instead of being added to it.
                        imageItemList.clear();
                        imageItemList.addAll(imageItemSelectedList);
                        recyclerViewImagePickerAdapter.setImages(imageItemList);

                        // keep only the uploaded urls of images still left after preview
                        Set<String> remainingPaths = new HashSet<>();
                        for (ImageItem imageItem: imageItemSelectedList) {
                            remainingPaths.add(imageItem.path);
                        }
                        // Example: paths a, b and c were uploaded and b was deleted in preview.
                        // remainingPaths is {a, c}, so b's URL is removed from the map and from
                        // the next submit.
                        remoteImageUrlMap.keySet().retainAll(remainingPaths);
                        setTopBarRightButtonEnable();
                    }
                }
            }
        }

    }

    @Override
    public String getTitle() {
        return "新建资质";
    }

    /**
     * 此fragment 禁用getSubTitle
     */
    @Override
    public String getSubTitle() {
        return null;
    }

    /**
     * Callback for interactions in this fragment.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }
}
