/*
 * Screen where a logged-in user writes a customer-service question with a title, a body and up to
 * four images, and then submits it. Images are chosen through the shared ImagePicker and uploaded
 * as soon as they are picked. Each successful upload stores its returned URL in remoteImageUrlMap
 * under the local path, and the preview/delete result prunes that map to the paths still shown.
 * The top-bar button is enabled from a combined stream of the two text fields. When a veterinary
 * session presses it, the button posts the texts with the collected URLs. Every request is tagged
 * with the fragment so that onDestroy can cancel them together.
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
 * 创建客服资讯
 * <p>
 * Use the {@link CreateCustomerServiceFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CreateCustomerServiceFragment extends BaseFragment {

    @BindView(R.id.title_edit_text)
    protected EditText titleEditText;

    @BindView(R.id.body_edit_text)
    protected EditText bodyEditText;

    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;

    /**
     * Shows imageItemList as a thumbnail grid; it is handed the same list instance that
     * onActivityResult mutates.
     */
    private RecyclerViewImagePickerAdapter recyclerViewImagePickerAdapter;
    private Button topBarRightButton;
    private Observable<Boolean> topBarRightButtonEnableObservable;
    /**
     * Local images currently shown, in display order; its size sets how many more the picker may
     * return (4 minus size).
     */
    ArrayList<ImageItem> imageItemList = new ArrayList<>();
    /**
     * Last list returned by the picker or by the preview screen; null until the first result
     * arrives.
     */
    ArrayList<ImageItem> imageItemSelectedList = null;
    /**
     * Maps each local file path to its uploaded image URL. Insertion order follows the order in
     * which uploads succeed, and that becomes the order of imgList in the submit request. A path
     * uploaded twice keeps one entry holding the latest URL.
     */
    private Map<String, String> remoteImageUrlMap = new LinkedHashMap<>();

    private ImagePicker imagePicker;

    /**
     * Loading dialog shared by the upload and submit flows; each flow replaces it with a new
     * instance before showing it.
     */
    private QMUITipDialog qmuiTipDialog;

    private OnFragmentInteractionListener mListener;

    public CreateCustomerServiceFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment CreateCustomerServiceFragment.
     */
    public static CreateCustomerServiceFragment newInstance() {
        // Sets an empty argument bundle; no arguments are read back.
        CreateCustomerServiceFragment fragment = new CreateCustomerServiceFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_customer, container, false);

        // Binding must come before initUI, which reads titleEditText, bodyEditText and
        // recyclerView.
        ButterKnife.bind(this, view);

        initUI();
        return attachToSwipeBack(view);
    }

    /**
     * Forwards uri to mListener only when one is set; onDetach resets it to null.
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
    }

    @Override
    public void onDestroy() {
        // Cancels every OkGo request tagged with this fragment, which covers both the image
        // uploads and the submit.
        OkGo.getInstance().cancelTag(this);
        if (topBarRightButtonEnableObservable != null) {
            topBarRightButtonEnableObservable.unsubscribeOn(AndroidSchedulers.mainThread());
        }
        // The dialog exists only once an upload or submit has started, hence the null check.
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

        // ImagePicker is a process-wide singleton, so these settings also apply to any other
        // screen using it until changed.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        // This starting limit is replaced on every add click by the number of free slots.
        imagePicker.setSelectLimit(4);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素

        // The adapter is capped at four images, matching the picker limit, and starts with an
        // empty list.
        recyclerViewImagePickerAdapter = new RecyclerViewImagePickerAdapter(getContext(), 4);
        recyclerViewImagePickerAdapter.setImages(new ArrayList<>());
        recyclerViewImagePickerAdapter.setOnItemClickListener(new RecyclerViewImagePickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Picking and previewing both run only when checkLogin(true) passes.
                if (checkLogin(true)) {
                    // -1 is the "add image" slot; request 100 picks images, 101 previews/deletes them
                    if (position == -1) {
                        // Example: with 1 image shown the picker allows 3 more; with 3 shown it
                        // allows 1.
                        imagePicker.setSelectLimit(4 - imageItemList.size());
                        Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                        // The picker opens with nothing ticked and offers only the free places.
                        intent.putExtra(ImageGridActivity.EXTRAS_IMAGES, new ArrayList<ImageItem>());
                        startActivityForResult(intent, 100);
                    } else {
                        // The preview screen gets the adapter's current list and the tapped
                        // position; its delete result returns as request 101 with
                        // RESULT_CODE_BACK.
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
                // Returning true consumes long presses without taking any action.
                return true;
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(recyclerViewImagePickerAdapter);

        topBarRightButton = topBar.addRightTextButton("完成", 1);
        topBarRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting needs a logged-in session and a veterinary user; for any other user
                // the click does nothing.
                if (checkLogin(true)) {
                    if (SessionUtils.isVeterinary(getActivity())) {
                        UserModel user = SessionUtils.getUser(getActivity());
                        Map<String, Object> params = new LinkedHashMap<>();
                        qmuiTipDialog = new QMUITipDialog.Builder(getContext()).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).create();
                        qmuiTipDialog.show();
                        params.put("usertoken", user.getUsertoken());
                        params.put("title", titleEditText.getText().toString());
                        params.put("body", bodyEditText.getText().toString());
                        // imgList holds only URLs already in the map, so images still uploading,
                        // or whose upload failed, are left out of the request.
                        params.put("imgList", remoteImageUrlMap.values().toArray(new String[remoteImageUrlMap.values().size()]));
                        OkGo.<BaseResponse>post(ApiConstant.USER_CUSTOMER_SERVICE_SAVE)
                                .tag(CreateCustomerServiceFragment.this)
                                .upJson(new JSONObject(params))
                                .execute(new JsonCallback<BaseResponse>() {
                                    @Override
                                    public void onStart(Request<BaseResponse, ? extends Request> request) {

                                    }

                                    @Override
                                    public void onSuccess(Response<BaseResponse> response) {
                                        BaseResponse baseResponse = response.body();
                                        // Normal status closes this screen through pop(), and
                                        // not-logged-in opens the login screen. Any other status
                                        // shows the server message, joined into one string, as a
                                        // toast.
                                        if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                            pop();
                                        } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                            startLoginFragment();
                                        } else {
                                            toast(StringUtils.join(baseResponse.getMessage(), ""), 3000L);
                                        }
                                    }

                                    @Override
                                    public void onError(Response<BaseResponse> response) {
                                        // Request failures are turned into a readable message by
                                        // NetworkUtils and shown as a toast.
                                        String exceptionMessage = NetworkUtils.exceptionMessage(response.getException());
                                        toast(exceptionMessage, 3000L);
                                    }

                                    @Override
                                    public void onFinish() {
                                        Log.d("login", "send-random-code");
                                        // OkGo calls onFinish after both success and error, so the
                                        // loading dialog closes either way.
                                        qmuiTipDialog.dismiss();
                                    }
                                });
                    }
                }
            }
        });
        // The button stays enabled only while the title has 1 to 32 characters and the body 1 to
        // 1000. combineLatest emits once both fields have reported, and RxTextView emits each
        // field's current text on subscribe. As a result, empty fields start the button disabled.
        topBarRightButtonEnableObservable = Observable.combineLatest(RxTextView.textChanges(titleEditText), RxTextView.textChanges(bodyEditText), new BiFunction<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean apply(CharSequence title, CharSequence body) throws Exception {
                return title.length() > 0 && title.length() <= 32 && body.length() > 0 && body.length() <= 1000;
            }
        });

        topBarRightButtonEnableObservable.subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean value) {
                // Runs on every text change in either field.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two result paths are handled. Request 100 with RESULT_CODE_ITEMS appends newly picked
        // images and uploads them. Request 101 with RESULT_CODE_BACK replaces the list with what
        // remains after preview/delete. Any other combination is ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                imageItemSelectedList = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (imageItemSelectedList != null) {
                    // The picker returns new images only, which are added to those shown.
                    imageItemList.addAll(imageItemSelectedList);
                    // The same list instance is passed again so the adapter refreshes from the
                    // appended contents.
                    recyclerViewImagePickerAdapter.setImages(imageItemList);
                    qmuiTipDialog = new QMUITipDialog.Builder(getContext()).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).create();
                    qmuiTipDialog.show();

                    // 上传图片
                    final int[] pendingUploads = {imageItemSelectedList.size()};
                    // The one-element array lets the callbacks decrement a shared count that
                    // starts at the number picked. Example: picking 3 starts it at 3, and the
                    // loading dialog closes after the third onFinish, whatever each outcome was.
                    for (ImageItem imageItem : imageItemSelectedList) {
                        final String imagePath = imageItem.path;
                        // Each image goes in its own request as the file parameter, so uploads can
                        // complete in any order.
                        OkGo.<BaseResponse<UploadImageModel>>post(ApiConstant.COMMON_UPLOAD_IMAGE)
                                .tag(this)
                                .params("file", new File(imagePath))
                                .execute(new JsonCallback<BaseResponse<UploadImageModel>>() {
                                    @Override
                                    public void onStart(Request<BaseResponse<UploadImageModel>, ? extends Request> request) {

                                    }

                                    @Override
                                    public void onSuccess(Response<BaseResponse<UploadImageModel>> response) {
                                        BaseResponse<UploadImageModel> baseResponse = response.body();
                                        UploadImageModel responseData = baseResponse.getData();
                                        if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                            // The URL is stored under the path this request uploaded.
                                            remoteImageUrlMap.put(imagePath, responseData.getImgUrl());
                                        } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                            // A not-logged-in or error status leaves the image
                                            // shown but with no URL, so it is not sent on submit.
                                            startLoginFragment();
                                        } else {
                                            toast(StringUtils.join(baseResponse.getMessage(), ""), 3000L);
                                        }
                                    }

                                    @Override
                                    public void onError(Response<BaseResponse<UploadImageModel>> response) {
                                        String exceptionMessage = NetworkUtils.exceptionMessage(response.getException());
                                        toast(exceptionMessage, 3000L);
                                    }

                                    @Override
                                    public void onFinish() {
                                        Log.d("login", "send-random-code");
                                        if (--pendingUploads[0] == 0) {
                                            qmuiTipDialog.dismiss();
                                        }
                                    }
                                });
                    }
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == 101) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                imageItemSelectedList = images;
                if (images != null) {
                    // The returned list is the full set left after preview/delete, so it replaces
                    // the shown images rather than being appended.
                    imageItemList.clear();
                    imageItemList.addAll(imageItemSelectedList);
                    recyclerViewImagePickerAdapter.setImages(imageItemList);
                    // keep only the uploaded URLs of the images that are still listed
                    Set<String> remainingPaths = new HashSet<>();
                    for (ImageItem imageItem : imageItemSelectedList) {
                        remainingPaths.add(imageItem.path);
                    }
                    // Example: a map holding paths a, b and c with a returned list of a and c
                    // keeps the URLs for a and c, in their earlier order.
                    remoteImageUrlMap.keySet().retainAll(remainingPaths);
                }
            }
        }
    }

    /**
     * 此方法用于初始化标题。
     *
     * @return 标题
     */
    @Override
    public String getTitle() {
        // Fixed title supplied to the base fragment.
        return "我要询问";
    }

    /**
     * 此方法用于初始化副标题。
     *
     * @return 副标题
     */
    @Override
    public String getSubTitle() {
        // No subtitle is shown.
        return null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
