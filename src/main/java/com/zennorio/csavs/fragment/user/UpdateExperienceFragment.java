/*
 * Creates a new experience entry or edits an existing one, with a title, a body and up to four
 * images. An ExperienceModel passed through newInstance switches to edit mode: its text fills the
 * fields in initUI, and its image URLs seed the grid and remoteImageUrlMap on first visibility.
 * Picked images are appended to imageItemList and uploaded at once, and each successful upload
 * records its local path against the returned URL. The preview screen can remove images, pruning
 * that map. The top-bar button posts both texts and the map's URLs to the save or update endpoint,
 * and is enabled only while both texts are within their length limits.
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
import com.zennorio.csavs.model.ExperienceModel;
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
import com.lzy.okgo.request.base.Request;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;
import org.json.JSONObject;

public class UpdateExperienceFragment extends BaseFragment {
    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    static String PARAM_EXPERIENCE_MODEL = "PARAM_EXPERIENCE_MODEL";
    /**
     * Null when creating a new entry; otherwise the entry being edited, which selects the update
     * endpoint, supplies the id and sets the title.
     */
    private ExperienceModel experienceModel;

    private OnFragmentInteractionListener mListener;
    private QMUITipDialog qmuiTipDialog;
    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;
    /**
     * Shared picker instance whose settings initUI overwrites each time the screen is set up.
     */
    private ImagePicker imagePicker;
    private RecyclerViewImagePickerAdapter recyclerViewImagePickerAdapter;
    /**
     * Images currently shown in the grid, both seeded remote ones and local picks; its size sets
     * how many more the picker may return.
     */
    ArrayList<ImageItem> imageItemList = new ArrayList<>();
    /**
     * Last batch returned by the picker or the preview.
     */
    ArrayList<ImageItem> imageItemSelectedList = null;
    @BindView(R.id.title_edit_text)
    protected EditText titleEditText;
    @BindView(R.id.body_edit_text)
    protected EditText bodyEditText;
    private Button topBarRightButton;
    private Observable<Boolean> topBarRightButtonEnableObservable;
    /**
     * Maps each image path to its server URL. Seeded images map to themselves, and picked images
     * enter only once their upload succeeds. Insertion order sets the order of imgList in the
     * request.
     */
    private Map<String, String> remoteImageUrlMap = new LinkedHashMap<>();

    public UpdateExperienceFragment() {
        // Required empty public constructor
    }

    /**
     * Pass null to create a new entry instead of editing one.
     */
    public static UpdateExperienceFragment newInstance(ExperienceModel experienceModel) {
        UpdateExperienceFragment fragment = new UpdateExperienceFragment();
        Bundle args = new Bundle();
        args.putSerializable(PARAM_EXPERIENCE_MODEL, experienceModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read here, before onCreateView, so initUI and onSupportVisible already see the
            // model.
            this.experienceModel = (ExperienceModel) bundle.getSerializable(PARAM_EXPERIENCE_MODEL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_experience, container, false);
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

    /**
     * Text fields are filled from the model in initUI, and images are seeded only while the
     * image list is empty, so images already picked are kept.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (experienceModel != null) {
            if (imageItemList.size() == 0) {
                List<String> images = experienceModel.getImgList();
                // A null image list on the model counts as zero images.
                int imageLength = (images != null) ? images.size() : 0;
                for (int idx = 0; idx < imageLength; idx++) {
                    ImageItem imageItem = new ImageItem();
                    // Seeded items get fixed placeholder metadata and names 1.jpg, 2.jpg and so
                    // on. Their path holds the remote URL, so the map entry maps the URL to itself
                    // and it is sent back unchanged.
                    imageItem.name = String.format("%s.jpg", idx + 1);
                    imageItem.width = 100;
                    imageItem.height = 100;
                    imageItem.path = images.get(idx);
                    imageItem.mimeType = "image/jpg";
                    imageItem.size = 100;
                    imageItemList.add(imageItem);
                    remoteImageUrlMap.put(imageItem.path, imageItem.path);
                }
                recyclerViewImagePickerAdapter.setImages(imageItemList);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the submit and any image uploads still in flight, since all are tagged with this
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
    public String getTitle() {
        // The title depends only on whether a model was passed in.
        return (experienceModel == null) ? "新建心得" : "编辑心得";
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    protected void initUI() {
        setLeftBackButtonEnable(true);
        super.initUI();
        qmuiEmptyView.hide();

        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        // 4 matches the adapter limit and the grid span below; clicks on the add position lower it
        // to the free slots.
        imagePicker.setSelectLimit(4);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素

        // The adapter gets the same 4 as the picker limit and grid span.
        recyclerViewImagePickerAdapter = new RecyclerViewImagePickerAdapter(getContext(), 4);
        recyclerViewImagePickerAdapter.setImages(new ArrayList<ImageItem>());
        recyclerViewImagePickerAdapter.setOnItemClickListener(new RecyclerViewImagePickerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                if (checkLogin(true)) {
                    // Position -1 opens the picker with request 100. With one image already in the
                    // grid, the limit becomes 3.
                    if (position == -1) {
                        imagePicker.setSelectLimit(4 - imageItemList.size());
                        Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                        // Starting the picker with an empty list means its result holds only newly
                        // chosen images, which are appended rather than replacing the grid.
                        intent.putExtra(ImageGridActivity.EXTRAS_IMAGES, new ArrayList<ImageItem>());
                        startActivityForResult(intent, 100);
                    } else {
                        // Any other position opens the preview screen at that image over the
                        // adapter's full list with request 101; its result replaces the grid.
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
                // Long clicks are consumed without any action.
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
                if (checkLogin(true)) {
                    // Only users SessionUtils reports as veterinary can submit; for anyone else
                    // the click does nothing.
                    if (SessionUtils.isVeterinary(getActivity())) {
                        UserModel userModel = SessionUtils.getUser(getActivity());
                        Map map = new LinkedHashMap();
                        String url;
                        qmuiTipDialog = new QMUITipDialog.Builder(getContext())
                                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                                .create();
                        qmuiTipDialog.show();
                        // Without a model the entry is saved as new. With one, the update endpoint
                        // gets the model's id, placed first in the JSON.
                        if (experienceModel == null) {
                            url = ApiConstant.USER_EXPERIENCE_SAVE;
                        } else {
                            url = ApiConstant.USER_EXPERIENCE_UPDATE;
                            map.put("id", experienceModel.getId());
                        }
                        map.put("usertoken", userModel.getUsertoken());
                        map.put("type", 1);
                        map.put("title", titleEditText.getText().toString());
                        map.put("body", bodyEditText.getText().toString());
                        // Only images whose upload has succeeded are sent, with the existing
                        // images seeded from the model.
                        map.put("imgList", remoteImageUrlMap.values().toArray(new String[]{}));
                        // Tagged with the fragment, as the upload below, so onDestroy cancels it.
                        OkGo.<BaseResponse>post(url)
                                .tag(UpdateExperienceFragment.this)
                                .upJson(new JSONObject(map))
                                .execute(new JsonCallback<BaseResponse>() {
                                    @Override
                                    public void onStart(Request<BaseResponse, ? extends Request> request) {
                                    }

                                    @Override
                                    public void onSuccess(com.lzy.okgo.model.Response<BaseResponse> response) {
                                        BaseResponse baseResponse = response.body();

                                        // On _正常 the screen closes; the response carries no data
                                        // that is read.
                                        if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                            pop();
                                        } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                            startLoginFragment();
                                        } else {
                                            String message = StringUtils.join(baseResponse.getMessage(), "");
                                            toast(message, 3000);
                                        }
                                    }

                                    @Override
                                    public void onError(com.lzy.okgo.model.Response<BaseResponse> response) {
                                        String message = NetworkUtils.exceptionMessage(response.getException());
                                        toast(message, 3000);

                                    }

                                    @Override
                                    public void onFinish() {
                                        Log.d("login", "send-random-code");
                                        // Runs after success or error, so the dialog closes either
                                        // way.
                                        qmuiTipDialog.dismiss();
                                    }
                                });
                    }
                }
            }
        });

        // The text is set before the text-change streams are created, so their initial emissions
        // already reflect the model and the button starts enabled for a valid entry.
        if (experienceModel != null) {
            titleEditText.setText(experienceModel.getTitle());
            bodyEditText.setText(experienceModel.getBody());
        }
        Observable observable1 = RxTextView.textChanges(titleEditText);
        Observable observable2 = RxTextView.textChanges(bodyEditText);
        topBarRightButtonEnableObservable = Observable.combineLatest(
                observable1,
                observable2,
                new BiFunction<CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence s1, CharSequence s2) throws Exception {
                        // Enabled only when the title has 1 to 32 characters and the body 1 to
                        // 1000; for example, a 33-character title disables the button whatever the
                        // body holds.
                        return (s1.length() > 0 && s1.length() <= 32) && (s2.length() > 0 && s2.length() <= 1000);
                    }
                });

        // Each emitted value enables or disables the top-bar button; errors and completion are
        // ignored.
        topBarRightButtonEnableObservable.subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean value) {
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
        // Picker results from request 100 are appended and uploaded, and preview results from
        // request 101 replace the grid; other result codes change nothing.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == 100) {
                imageItemSelectedList = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (imageItemSelectedList != null) {

                    // New images appear in the grid at once, before their uploads finish.
                    imageItemList.addAll(imageItemSelectedList);
                    recyclerViewImagePickerAdapter.setImages(imageItemList);

                    // One dialog is shown for the whole batch. Each upload's onFinish dismisses
                    // whatever dialog the field holds at that moment.
                    qmuiTipDialog = new QMUITipDialog.Builder(getContext())
                            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                            .create();

                    qmuiTipDialog.show();

                    // One multipart request per image, sending the file at its local path under
                    // the form field file. imageItem is final so the callback can key the map by
                    // its path.
                    for (final ImageItem imageItem : imageItemSelectedList) {
                        OkGo.<BaseResponse<UploadImageModel>>post(ApiConstant.COMMON_UPLOAD_IMAGE)
                                .tag(this)
                                .params("file", new File(imageItem.path))
                                .execute(new JsonCallback<BaseResponse<UploadImageModel>>() {
                                    @Override
                                    public void onStart(Request<BaseResponse<UploadImageModel>, ? extends Request> request) {

                                    }

                                    @Override
                                    public void onSuccess(com.lzy.okgo.model.Response<BaseResponse<UploadImageModel>> response) {
                                        BaseResponse<UploadImageModel> baseResponse = response.body();
                                        UploadImageModel uploadImageModel = baseResponse.getData();
                                        if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                            // Records the local path against the server URL.
                                            // Entries from one batch are inserted in completion
                                            // order, not selection order.
                                            remoteImageUrlMap.put(imageItem.path, uploadImageModel.getImgUrl());
                                        } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                            // _未登录 sends the user to the login screen; the image
                                            // stays in the grid but gets no URL.
                                            startLoginFragment();
                                        } else {
                                            String message = StringUtils.join(baseResponse.getMessage(), "");
                                            toast(message, 3000);
                                        }
                                    }

                                    @Override
                                    public void onError(com.lzy.okgo.model.Response<BaseResponse<UploadImageModel>> response) {
                                        // Failed uploads leave the image in the grid without a map
                                        // entry, so it is not included in imgList.
                                        String message = NetworkUtils.exceptionMessage(response.getException());
                                        toast(message, 3000);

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
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == 101) {
                // The preview returns the images left after any deletions.
                imageItemSelectedList = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (imageItemSelectedList != null) {
                    imageItemList.clear();
                    imageItemList.addAll(imageItemSelectedList);
                    recyclerViewImagePickerAdapter.setImages(imageItemList);
                    // Keep only the uploaded URLs of images that are still selected
                    List<String> keptPaths = new ArrayList<>();
                    for (ImageItem item : imageItemSelectedList) {
                        keptPaths.add(item.path);
                    }
                    // retainAll on the key-set view removes entries from the map itself. For
                    // example, grid paths A, B and C with B deleted leave keys A and C.
                    remoteImageUrlMap.keySet().retainAll(keptPaths);
                }
            }
        }
    }

    /**
     * Callback type used by onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
