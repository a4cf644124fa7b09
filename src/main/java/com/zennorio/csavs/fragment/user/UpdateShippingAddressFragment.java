/*
 * Lets the user create a shipping address or edit an existing one. An optional
 * ShippingAddressModel comes in through the arguments; when present, the form is prefilled once
 * and saving posts to the update endpoint with the model's id, otherwise to the save endpoint. The
 * area is chosen from a three-level picker built from a province, city and district map that
 * initData fetches, and the Done button is enabled only while the four inputs meet the length
 * rules. Both requests are tagged with the fragment, so onDestroy cancels any still in flight.
 */
package com.zennorio.csavs.fragment.user;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.zennorio.csavs.R;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.model.ProvinceCityDistrictListModel;
import com.zennorio.csavs.model.ProvinceCityDistrictPickerViewDataModel;
import com.zennorio.csavs.model.ShippingAddressModel;
import com.zennorio.csavs.model.UserModel;
import com.zennorio.csavs.utils.SessionUtils;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function4;

import java.util.ArrayList;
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

public class UpdateShippingAddressFragment extends BaseFragment {
    /**
     * Bundle key shared by newInstance, which writes the model, and onCreate, which reads it back.
     */
    static String PARAM_SHIPPING_ADDRESS_MODEL = "PARAM_SHIPPING_ADDRESS_MODEL";

    @BindView(R.id.consignee_edit_text)
    protected EditText consigneeEditText;

    @BindView(R.id.mobile_edit_text)
    protected EditText mobileEditText;

    @BindView(R.id.area_value_text_view)
    protected TextView areaValueTextView;

    @BindView(R.id.address_edit_text)
    protected EditText addressEditText;

    /**
     * onButtonPressed forwards to this listener only while it is non-null, and onDetach clears it.
     */
    private OnFragmentInteractionListener mListener;

    private Button topBarRightButton;

    /**
     * Emits whether the Done button should be enabled, recomputed on every change to the four
     * watched views.
     */
    private Observable<Boolean> topBarRightButtonEnableObservable;

    private OptionsPickerView
            optionsPickerView;

    /**
     * Holds the province picker items; the list at index i of cityItemList and of districtItemList
     * belongs to the province at index i.
     */
    private List<ProvinceCityDistrictPickerViewDataModel> provinceItemList;

    /**
     * Holds the city names for each province, indexed the same way as provinceItemList.
     */
    private List<List<String>> cityItemList;

    /**
     * Holds the district lists: districtItemList.get(p).get(c) holds the districts of city c of
     * province p, so all three lists must stay aligned by index.
     */
    private List<List<List<String>>> districtItemList;

    private ShippingAddressModel
            shippingAddressModel;

    /**
     * Holds the names currently shown in the area text; they come from the prefill or the picker,
     * are sent on save, and are matched back to picker indexes.
     */
    private String
            selectedProvinceName, selectedCityName, selectedDistrictName;

    /**
     * Holds the picker start positions, filled by calculateOptionsIndex just before the picker
     * opens.
     */
    private int
            provinceSelectedIndex, citySelectedIndex, districtSelectedIndex;

    private QMUIDialog
            qmuiDialog;

    private QMUITipDialog qmuiTipDialog;

    /**
     * Makes the prefill happen once per view, so the refetch from onSupportVisible does not
     * overwrite fields the user has already edited.
     */
    private boolean modelApplied;

    /**
     * Passing null gives create mode, because shippingAddressModel then stays null and saving uses
     * the save endpoint.
     */
    public static UpdateShippingAddressFragment newInstance(ShippingAddressModel shippingAddressModel) {
        UpdateShippingAddressFragment fragment = new UpdateShippingAddressFragment();
        Bundle args = new Bundle();
        args.putSerializable(PARAM_SHIPPING_ADDRESS_MODEL, shippingAddressModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // If the key is absent, getSerializable gives null and the fragment works in create
            // mode.
            shippingAddressModel = (ShippingAddressModel) args.getSerializable(PARAM_SHIPPING_ADDRESS_MODEL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.fragment_update_shipping_address, container, false);
        ButterKnife.bind(this, layout);
        this.initUI();
        // Reset before initData so a freshly inflated view is filled from the model again.
        modelApplied = false;
        this.initData();
        return attachToSwipeBack(layout);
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
     * Shows the login prompt when there is no session. Otherwise it refreshes the area list each
     * time the fragment becomes visible, so initData runs again after onCreateView.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (!SessionUtils.isLogin(getActivity())) {
            qmuiEmptyView.hide();
            qmuiDialog = confirmLogin();
        } else {
            this.initData();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels both the area list request and the save request, since each is tagged with this
        // fragment.
        OkGo.getInstance().cancelTag(this);
        if (topBarRightButtonEnableObservable != null) {
            topBarRightButtonEnableObservable.unsubscribeOn(AndroidSchedulers.mainThread());
        }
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
        // Its enabled state is driven by topBarRightButtonEnableObservable, set up below.
        topBarRightButton = topBar.addRightTextButton("完成", 1);
        topBarRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                if (checkLogin(true)) {
                    qmuiTipDialog = new QMUITipDialog.Builder(getContext())
                            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).create();
                    qmuiTipDialog.show();

                    final UserModel user = SessionUtils.getUser(getActivity());
                    // LinkedHashMap keeps the keys in insertion order in the JSON body.
                    Map<String, Object> paramMap = new LinkedHashMap<>();
                    paramMap.put("usertoken", user.getUsertoken());
                    paramMap.put("consignee", consigneeEditText.getText().toString());
                    paramMap.put("mobile", mobileEditText.getText().toString());
                    paramMap.put("detailedAddress", addressEditText.getText().toString());
                    paramMap.put("provinceName", selectedProvinceName);
                    paramMap.put("cityName", selectedCityName);
                    paramMap.put("districtName", selectedDistrictName);

                    String url;
                    // A null model means a new address; otherwise the update call also needs the
                    // existing id.
                    if (shippingAddressModel == null) {
                        url = ApiConstant.USER_SHIPPING_ADDRESS_SAVE;
                    } else {
                        url = ApiConstant.USER_SHIPPING_ADDRESS_UPDATE;
                        paramMap.put("id", shippingAddressModel.getId());
                    }

                    // The request tag is the fragment, so cancelTag(this) in onDestroy cancels
                    // this request.
                    PostRequest postRequest = OkGo.<BaseResponse>post(url)
                            .tag(UpdateShippingAddressFragment.this)
                            .upJson(new JSONObject(paramMap));

                    postRequest.execute(new JsonCallback<BaseResponse>() {
                        @Override
                        public void onStart(Request<BaseResponse, ? extends Request> request) {
                            Log.d("home-index-start", "start");
                        }

                        @Override
                        public void onSuccess(Response<BaseResponse> response) {
                            Log.d("home-index-success", "success");
                            BaseResponse body = response.body();
                            // The _正常 status means the save succeeded, so the fragment pops back;
                            // _未登录 opens login; any other status shows the server message.
                            if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(body.getStatus()))) {
                                pop();
                            } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(body.getStatus()))) {
                                startLoginFragment();
                            } else {
                                // Joins the message parts with no separator.
                                toast(StringUtils.join(body.getMessage(), ""), 3000);
                            }
                        }

                        @Override
                        public void onError(Response<BaseResponse> response) {
                            String message = NetworkUtils.exceptionMessage(response.getException());
                            toast(message, 3000);
                        }

                        @Override
                        public void onFinish() {
                            // Runs after both success and error, so the loading dialog is always
                            // closed.
                            qmuiTipDialog.dismiss();
                        }
                    });
                }
            }
        });
        // combineLatest emits only once all four sources have emitted; RxTextView.textChanges
        // emits the current text on subscribe, so the button state is set right away and again on
        // each edit.
        topBarRightButtonEnableObservable = Observable.combineLatest(RxTextView.textChanges(consigneeEditText), RxTextView.textChanges(mobileEditText), RxTextView.textChanges(addressEditText), RxTextView.textChanges(areaValueTextView), new Function4<CharSequence, CharSequence, CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean apply(@NonNull CharSequence c1, @NonNull CharSequence c2, @NonNull CharSequence c3, @NonNull CharSequence c4) throws Exception {
                // The consignee needs 1 to 10 characters, the mobile exactly 11, the address at
                // least 1, and the area text 1 to 100. For example, a 10-digit mobile gives false
                // and the button stays disabled.
                return c1.length() > 0 && c1.length() <= 10 && c2.length() == 11 && c3.length() > 0 && c4.length() > 0 && c4.length() <= 100;
            }
        });

        topBarRightButtonEnableObservable.subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                topBarRightButton.setEnabled(aBoolean);
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
        // The three option indexes address the parallel lists; for example, options (2, 0, 3) take
        // province 2, its first city, and that city's fourth district.
        optionsPickerView = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                selectedProvinceName = provinceItemList.get(options1).getPickerViewText();
                selectedCityName = cityItemList.get(options1).get(options2);
                selectedDistrictName = districtItemList.get(options1).get(options2).get(options3);
                // Updating this text also feeds the enable rule through its textChanges stream.
                areaValueTextView.setText(String.format("%s %s %s", selectedProvinceName, selectedCityName, selectedDistrictName));
            }
        }).setTitleText("选择地区").setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        // If the list request has not succeeded, provinceItemList is null and the picker is not
        // shown.
        areaValueTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                if (provinceItemList == null) {
                    return;
                }
                // Positions the picker on the current selection so reopening shows what was chosen
                // before.
                calculateOptionsIndex();
                optionsPickerView.setSelectOptions(provinceSelectedIndex, citySelectedIndex, districtSelectedIndex);
                optionsPickerView.setPicker(provinceItemList, cityItemList, districtItemList);
                optionsPickerView.show();
            }
        });
    }

    /**
     * Searches each level linearly and uses the index found at one level to pick the list for the
     * next. Any name that does not match falls back to index 0. For example, if the selected
     * province is missing, the city is then searched among the first province's cities.
     */
    private void calculateOptionsIndex() {
        provinceSelectedIndex = 0;
        citySelectedIndex = 0;
        districtSelectedIndex = 0;

        {
            int size = provinceItemList.size();
            for (int i = 0; i < size; i++) {
                ProvinceCityDistrictPickerViewDataModel province = provinceItemList.get(i);
                if (StringUtils.equals(province.getPickerViewText(), selectedProvinceName)) {
                    provinceSelectedIndex = i;
                    break;
                }
            }
        }

        {
            List<String> cityList = cityItemList.get(provinceSelectedIndex);
            int size = cityList.size();
            for (int i = 0; i < size; i++) {
                String city = cityList.get(i);
                if (StringUtils.equals(city, selectedCityName)) {
                    citySelectedIndex = i;
                    break;
                }
            }
        }

        {
            List<String> districtList = districtItemList.get(provinceSelectedIndex).get(citySelectedIndex);
            int size = districtList.size();
            for (int i = 0; i < size; i++) {
                String district = districtList.get(i);
                if (StringUtils.equals(district, selectedDistrictName)) {
                    districtSelectedIndex = i;
                    break;
                }
            }
        }
    }

    /**
     * Applies the model once, then fetches the area list; onSupportVisible calls this again, so
     * the list is refetched each time the fragment becomes visible.
     */
    private void initData() {
        if (shippingAddressModel != null && !modelApplied) {
            modelApplied = true;
            selectedProvinceName = shippingAddressModel.getProvinceName();
            selectedCityName = shippingAddressModel.getCityName();
            selectedDistrictName = shippingAddressModel.getDistrictName();

            consigneeEditText.setText(shippingAddressModel.getConsignee());
            mobileEditText.setText(shippingAddressModel.getMobile());
            areaValueTextView.setText(String.format("%s %s %s", selectedProvinceName, selectedCityName, selectedDistrictName));
            addressEditText.setText(shippingAddressModel.getDetailedAddress());
        }
        PostRequest postRequest = OkGo.<BaseResponse<ProvinceCityDistrictListModel>>post(ApiConstant.COMMON_PROVINCE_CITY_DISTRICT_LIST)
                .tag(this)
                .upJson(new JSONObject());
        postRequest.execute(new JsonCallback<BaseResponse<ProvinceCityDistrictListModel>>() {
            @Override
            public void onStart(Request<BaseResponse<ProvinceCityDistrictListModel>, ? extends Request> request) {
            }

            @Override
            public void onSuccess(Response<BaseResponse<ProvinceCityDistrictListModel>> response) {
                BaseResponse<ProvinceCityDistrictListModel> baseResponse = response.body();
                ProvinceCityDistrictListModel provinceCityDistrictListModel = baseResponse.getData();
                if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                    // Even with a _正常 status, a null payload leaves the picker lists unset, so the
                    // area picker stays closed.
                    if (provinceCityDistrictListModel == null) {
                        toast("无法获取省份城市数据", 3000);
                    } else {
                        // Iterating the LinkedHashMap keeps the server's order, and that order
                        // becomes the picker order.
                        LinkedHashMap<String, LinkedHashMap<String, List<String>>> linkedHashMap = provinceCityDistrictListModel.getList();
                        Set<String> provinceNames = linkedHashMap.keySet();

                        // The lists are rebuilt from scratch on each successful load, so a refetch
                        // replaces the old entries rather than appending to them.
                        provinceItemList = new ArrayList<>();
                        cityItemList = new ArrayList<>();
                        districtItemList = new ArrayList<>();

                        for (String provinceName : provinceNames) {
                            provinceItemList.add(new ProvinceCityDistrictPickerViewDataModel(provinceName));

                            Set<String> cityNames = linkedHashMap.get(provinceName).keySet();
                            // The city names and the district lists below are built from the same
                            // keySet iteration, so city j lines up with districtItems j.
                            cityItemList.add(new ArrayList<>(cityNames));

                            List<List<String>> districtItems = new ArrayList<>();
                            for (String cityName : cityNames) {
                                List<String> districtNames = linkedHashMap.get(provinceName).get(cityName);
                                districtItems.add(new ArrayList<>(districtNames));
                            }
                            districtItemList.add(districtItems);
                        }
                    }
                    // The empty view is hidden on a _正常 status whether or not data arrived.
                    qmuiEmptyView.hide();
                } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                    startLoginFragment();
                } else {
                    toast(StringUtils.join(baseResponse.getMessage(), ""), 3000);
                }
            }

            @Override
            public void onError(Response<BaseResponse<ProvinceCityDistrictListModel>> response) {
                String message = NetworkUtils.exceptionMessage(response.getException());
                toast(message, 3000);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public String getSubTitle() {
        // Returns no subtitle for this screen.
        return null;
    }

    @Override
    public String getTitle() {
        return "设置收货地址";
    }
}
