/*
 * Lets the user ask a chosen specialist a question with a title, a body and up to four pictures.
 * The specialist id and name arrive as arguments from newInstance; onCreateView binds the views
 * and runs initUI, which sets up the picker, the picture grid and a top-bar submit button whose
 * enabled state follows both text fields. Each picture the picker returns is uploaded in its own
 * request, and remoteImageUrlMap collects the server URL of every successful upload, keyed by
 * local path; preview edits prune that map. After the user confirms, the question is posted as
 * JSON with the URLs gathered so far. Every request is tagged with the fragment so onDestroy can
 * cancel it.
 */
package com.zennorio.csavs.fragment;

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
import com.zennorio.csavs.component.ItemView;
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
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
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

public class CreateQuestionFragment extends BaseFragment {
    /**
     * Argument keys shared by newInstance and onCreate; a different key on either side would leave
     * the fields at their defaults.
     */
    static String PARAM_SPECIALIST_ID = "PARAM_SPECIALIST_ID";
    static String PARAM_SPECIALIST_NAME = "PARAM_SPECIALIST_NAME";
    static String PARAM_POINT = "PARAM_POINT";
    @BindView(R.id.selected_specialist_item_view)
    protected ItemView selectedSpecialistItemView;
    @BindView(R.id.title_edit_text)
    protected EditText titleEditText;
    @BindView(R.id.body_edit_text)
    protected EditText bodyEditText;
    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;
    private QMUITipDialog qmuiTipDialog;
    private QMUIDialog qmuiDialog;
    private int point;
    /**
     * Boxed so it stays null when no arguments were supplied; it is posted as specialistId.
     */
    private Long specialistId;
    private String specialistName;
    private Button topBarRightButton;
    private Observable<Boolean> topBarRightButtonEnableObservable;
    private ImagePicker imagePicker;
    /**
     * Local pictures in grid order; the adapter is given this same list, and its size decides how
     * many more the picker may return.
     */
    ArrayList<ImageItem> imageItemList = new ArrayList<ImageItem>();
    /**
     * The last list returned by either the picker or the preview screen; it is only read inside
     * onActivityResult.
     */
    ArrayList<ImageItem> imageItemSelectedList = null;
    private RecyclerViewImagePickerAdapter recyclerViewImagePickerAdapter;
    private OnFragmentInteractionListener mListener;
    /**
     * Maps a local file path to its uploaded image URL. Entries are added in each upload's
     * callback, so their order follows upload completion, not pick order; a path picked twice
     * keeps a single entry.
     */
    private Map<String, String> remoteImageUrlMap = new LinkedHashMap<>();

    /**
     * specialistId is unboxed by putLong, so a null id throws NullPointerException here.
     */
    public static CreateQuestionFragment newInstance(Long specialistId, String specialist, int point) {
        CreateQuestionFragment fragment = new CreateQuestionFragment();
        Bundle args = new Bundle();
        args.putLong(PARAM_SPECIALIST_ID, specialistId);
        args.putString(PARAM_SPECIALIST_NAME, specialist);
        args.putInt(PARAM_POINT, point);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle() {
        return "我要提问";
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments the fields keep null, null and 0.
        if (arguments != null) {
            specialistId = arguments.getLong(PARAM_SPECIALIST_ID);
            specialistName = arguments.getString(PARAM_SPECIALIST_NAME);
            point = arguments.getInt(PARAM_POINT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_create_question, container, false);
        // Binding must come before initUI, which reads the bound views; without it they would be
        // null.
        ButterKnife.bind(this, rootView);
        initUI();
        return attachToSwipeBack(rootView);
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
        // Cancels the question post and any picture uploads still running, all of which are tagged
        // with this fragment.
        OkGo.getInstance().cancelTag(this);
        if (topBarRightButtonEnableObservable != null) {
            topBarRightButtonEnableObservable.unsubscribeOn(AndroidSchedulers.mainThread());
        }
        // Dismisses both dialogs so neither is left showing after the fragment is destroyed.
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
        selectedSpecialistItemView.initData("已选专家", specialistName);
        // ImagePicker is a shared instance, so these settings stay in effect for any other screen
        // that uses it until they are changed.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                           //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(4);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素

        // The adapter is sized for four pictures to match the picker limit; it starts empty and
        // later receives imageItemList.
        recyclerViewImagePickerAdapter = new RecyclerViewImagePickerAdapter(getContext(), 4);
        recyclerViewImagePickerAdapter.setImages(new ArrayList<>());
        recyclerViewImagePickerAdapter.setOnItemClickListener(new RecyclerViewImagePickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Picking and previewing both need a logged-in user; when checkLogin(true) fails,
                // the tap is ignored.
                if (!checkLogin(true)) {
                    return;
                }
                // -1 是添加图片的按钮
                if (position == -1) {
                    //打开选择
                    imagePicker.setSelectLimit(4 - imageItemList.size());
                    // The limit set just above leaves room for the pictures already chosen: with 3
                    // in the grid only 1 more can be picked, and with none all 4 can.
                    Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                    // The grid screen starts with nothing ticked and offers only the free places.
                    intent.putExtra("IMAGES", new ArrayList<ImageItem>());
                    // Request code 100 marks a picker result in onActivityResult.
                    startActivityForResult(intent, 100);
                } else {
                    // Tapping a picture opens the preview at that position with the current list;
                    // request code 101 routes its result back, where deletions are applied.
                    Intent intent = new Intent(getActivity(), ImagePreviewDelActivity.class);
                    intent.putExtra("extra_image_items", (ArrayList<ImageItem>) recyclerViewImagePickerAdapter.getImages());
                    intent.putExtra("selected_image_position", position);
                    intent.putExtra("extra_from_items", true);
                    startActivityForResult(intent, 101);
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // Returning true consumes the long press without doing anything.
                return true;
            }
        });

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(recyclerViewImagePickerAdapter);

        // The submit button's enabled state is driven by the text-field observable set up at the
        // end of this method.
        topBarRightButton = topBar.addRightTextButton("完成", 1);
        topBarRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLogin(true)) {
                    return;
                }
                // Only users that SessionUtils reports as veterinary may submit; for anyone else
                // the button does nothing.
                if (!SessionUtils.isVeterinary(getActivity())) {
                    return;
                }
                // Nothing is sent until the user confirms in this dialog.
                qmuiDialog = new QMUIDialog.MessageDialogBuilder(getActivity())
                        .setTitle(null)
                        .setMessage("确定进行提问吗？")
                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .addAction(0, "确定", 2, new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();

                                UserModel user = SessionUtils.getUser(getActivity());
                                Map<String, Object> params = new LinkedHashMap<>();
                                // The loading dialog stays up until the post's onFinish.
                                qmuiTipDialog = new QMUITipDialog.Builder(getContext())
                                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                                        .create();
                                qmuiTipDialog.show();

                                params.put("usertoken", user.getUsertoken());
                                params.put("specialistId", specialistId);
                                params.put("title", titleEditText.getText().toString());
                                params.put("body", bodyEditText.getText().toString());
                                // Only URLs of uploads that have already succeeded are included,
                                // in the map's insertion order; a picture whose upload is still
                                // running or has failed adds nothing.
                                params.put("imgList", remoteImageUrlMap.values().toArray(new String[0]));

                                // Tagged with the fragment so onDestroy can cancel it.
                                OkGo.<BaseResponse>post(ApiConstant.USER_QUESTION_SAVE_NEW)
                                        .tag(CreateQuestionFragment.this)
                                        .upJson(new JSONObject(params))
                                        .execute(new JsonCallback<BaseResponse>() {
                                            @Override
                                            public void onStart(Request<BaseResponse, ? extends Request> request) {
                                            }

                                            @Override
                                            public void onSuccess(Response<BaseResponse> response) {
                                                BaseResponse result = response.body();
                                                // The status goes through ResponseStatusEnumeration:
                                                // the normal status refreshes user info and shows a
                                                // success dialog whose button pops this screen, the
                                                // not-logged-in status opens login, and any other
                                                // status shows the server message.
                                                if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(result.getStatus()))) {
                                                    updateUserInfo();
                                                    qmuiDialog = new QMUIDialog.MessageDialogBuilder(getActivity())
                                                            .setTitle(null)
                                                            .setMessage("提问成功。")
                                                            .addAction("确定", new QMUIDialogAction.ActionListener() {
                                                                @Override
                                                                public void onClick(QMUIDialog dialog, int index) {
                                                                    dialog.dismiss();
                                                                    pop();
                                                                }
                                                            }).show();
                                                } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(result.getStatus()))) {
                                                    startLoginFragment();
                                                } else {
                                                    toast(StringUtils.join(result.getMessage(), ""), 3 * 1000);
                                                }
                                            }

                                            @Override
                                            public void onError(Response<BaseResponse> response) {
                                                // Network failures show a message derived from the
                                                // exception rather than one from the server.
                                                String errorMsg = NetworkUtils.exceptionMessage(response.getException());
                                                toast(errorMsg, 3 * 1000);
                                            }

                                            @Override
                                            public void onFinish() {
                                                Log.d("login", "send-random-code");
                                                // Runs after both success and error, so the loading
                                                // dialog closes either way.
                                                qmuiTipDialog.dismiss();
                                            }

                                        });

                            }
                        })
                        .show();
            }
        });

        // Emits once both fields have produced text, then again on every change to either.
        // RxTextView emits the current text on subscribe, so the button starts disabled while both
        // fields are empty.
        topBarRightButtonEnableObservable = Observable
                .combineLatest(
                        RxTextView.textChanges(titleEditText),
                        RxTextView.textChanges(bodyEditText),
                        new BiFunction<CharSequence, CharSequence, Boolean>() {
                            @Override
                            public Boolean apply(CharSequence s1, CharSequence s2) throws Exception {
                                // The title must be 1 to 32 characters and the body 1 to 1000: a
                                // 33-character title or an empty body gives false.
                                return s1.length() > 0
                                        && s1.length() <= 32
                                        && s2.length() > 0
                                        && s2.length() <= 1000;
                            }
                        });

        topBarRightButtonEnableObservable.subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean enable) {
                // Each emitted value directly enables or disables the submit button.
                topBarRightButton.setEnabled(enable.booleanValue());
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
        // The two result codes separate picker returns from preview returns; each branch also
        // checks its own request code.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == 100) {
                // A picker result holds only new pictures, and is added to the existing ones.
                imageItemSelectedList = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (imageItemSelectedList != null) {
                    // Appended, so the grid keeps earlier pictures: 2 existing plus 2 picked gives
                    // 4.
                    imageItemList.addAll(imageItemSelectedList);//添加到列表
                    recyclerViewImagePickerAdapter.setImages(imageItemList);

                    // One loading dialog covers the whole batch of uploads.
                    qmuiTipDialog = new QMUITipDialog.Builder(getContext())
                            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                            .create();
                    qmuiTipDialog.show();

                    // Each picked picture is uploaded as its own request, with the file sent under
                    // the parameter name file.
                    for (ImageItem item : imageItemSelectedList) {
                        final String path = item.path;
                        // Tagged with this fragment so onDestroy can cancel it.
                        OkGo.<BaseResponse<UploadImageModel>>post(ApiConstant.COMMON_UPLOAD_IMAGE)
                                .tag(this)
                                .params("file", new File(path))
                                .execute(new JsonCallback<BaseResponse<UploadImageModel>>() {
                                    @Override
                                    public void onStart(Request<BaseResponse<UploadImageModel>, ? extends Request> request) {
                                    }

                                    @Override
                                    public void onSuccess(Response<BaseResponse<UploadImageModel>> response) {
                                        BaseResponse<UploadImageModel> result = response.body();
                                        UploadImageModel uploadImageModel = result.getData();
                                        if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(result.getStatus()))) {
                                            // The map key is the path of the picture this request
                                            // uploaded.
                                            remoteImageUrlMap.put(path, uploadImageModel.getImgUrl());
                                        } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(result.getStatus()))) {
                                            startLoginFragment();
                                        } else {
                                            toast(StringUtils.join(result.getMessage(), ""), 3 * 1000);
                                        }
                                    }

                                    @Override
                                    public void onError(Response<BaseResponse<UploadImageModel>> response) {
                                        String errorMsg = NetworkUtils.exceptionMessage(response.getException());
                                        toast(errorMsg, 3 * 1000);
                                    }

                                    @Override
                                    public void onFinish() {
                                        Log.d("login", "send-random-code");
                                        // Runs after each upload, on success or failure; every
                                        // upload in the batch dismisses the same shared dialog.
                                        qmuiTipDialog.dismiss();
                                    }

                                });
                    }

                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == 101) {
                // The preview returns the whole remaining list, so it replaces imageItemList
                // instead of being added to it.
                imageItemSelectedList = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (imageItemSelectedList != null) {
                    imageItemList.clear();
                    imageItemList.addAll(imageItemSelectedList);
                    recyclerViewImagePickerAdapter.setImages(imageItemList);

                    // 只保留仍在列表中的图片的远程地址
                    Set<String> keptPaths = new HashSet<>();
                    for (ImageItem item : imageItemSelectedList) {
                        keptPaths.add(item.path);
                    }
                    // With a, b and c uploaded and b removed in preview, keptPaths is {a, c}, and
                    // only the URLs for a and c remain to be posted.
                    remoteImageUrlMap.keySet().retainAll(keptPaths);
                }
            }
        }
    }

    /**
     * Callback for the host, reached through onButtonPressed when mListener is set.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
