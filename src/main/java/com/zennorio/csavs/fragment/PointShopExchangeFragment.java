/*
 * Shows a confirmation screen for exchanging points for one product. newInstance stores the
 * product in the arguments Bundle, onCreate reads it back, and initUI fills in the thumbnail, name
 * and point price. The shipping address is picked on ShippingAddressListFragment, opened with
 * request code 100. onFragmentResult copies the returned address into the text views and into
 * shippingAddressId, which the exchange button checks first. With an address and a login, the
 * button asks for confirmation, shows a loading tip and posts token, product id and address id as
 * JSON to SHOPPING_PAY, tagged with this fragment so onDestroy can cancel it; the response status
 * then picks a success dialog, the login screen or a toast.
 */
package com.zennorio.csavs.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zennorio.csavs.R;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.fragment.user.ShippingAddressListFragment;
import com.zennorio.csavs.fragment.user.UserPointExchangeListFragment;
import com.zennorio.csavs.model.PointShoppingProductModel;
import com.zennorio.csavs.model.ShippingAddressModel;
import com.zennorio.csavs.model.UserModel;
import com.zennorio.csavs.utils.SessionUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;
import org.json.JSONObject;

/**
 * 积分兑换界面
 */
@SuppressWarnings({"rawtypes", "unused"})
public class PointShopExchangeFragment extends BaseFragment {
    // Bundle key shared by newInstance, which writes the product, and onCreate, which reads it
    // back.
    static String PARAM_POINT_SHOPPING_PRODUCT_MODEL = "PARAM_POINT_SHOPPING_PRODUCT_MODEL";
    private OnFragmentInteractionListener mListener;
    // Filled only from the arguments in onCreate. initUI and the pay request use it without a null
    // check, so the fragment has to be created through newInstance.
    private PointShoppingProductModel pointShoppingProductModel;

    // Each bound view is assigned when ButterKnife.bind runs in onCreateView and set back to null
    // by the binding's unbind, so the views are only usable between those two points.
    @BindView(R.id.product_thumbnail_image_view) protected ImageView productThumbnailImageView;
    @BindView(R.id.product_title_text_view) protected TextView productTitleTextView;
    @BindView(R.id.product_sale_point_text_view) protected TextView productSalePointTextView;
    @BindView(R.id.consignee_text_view) protected TextView consigneeTextView;
    @BindView(R.id.mobile_text_view) protected TextView mobileTextView;
    @BindView(R.id.address_text_view) protected TextView addressextView;
    @BindView(R.id.exchange_round_button) protected QMUIRoundButton exchangeRoundButton;
    @BindView(R.id.right_icon_text_view) protected TextView rightIconTextView;
    @BindView(R.id.select_address_constraint_layout) protected ConstraintLayout selectAddressConstraintLayout;
    // Both dialogs are kept as fields so onDestroy can dismiss whichever is still open. qmuiDialog
    // is reused, first for the confirmation and then for the success message.
    private QMUIDialog qmuiDialog;
    private QMUITipDialog qmuiTipDialog;

    // Null until an address arrives through onFragmentResult. While it is null, the exchange
    // button opens the address list instead of starting the payment.
    private Long shippingAddressId;


    /**
     * 创建实例
     *
     * @param pointShoppingProductModel 兑换的商品
     * @return 界面实例
     */
    public static PointShopExchangeFragment newInstance(PointShoppingProductModel pointShoppingProductModel) {
        PointShopExchangeFragment fragment = new PointShopExchangeFragment();
        Bundle args = new Bundle();
        // The product travels as a Serializable in the arguments, so it is restored along with the
        // arguments when the fragment is recreated.
        args.putSerializable(PARAM_POINT_SHOPPING_PRODUCT_MODEL, pointShoppingProductModel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 默认构造
     */
    public PointShopExchangeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // getSerializable returns null when the key is absent, and the field then stays null.
            pointShoppingProductModel = (PointShoppingProductModel) args.getSerializable(PARAM_POINT_SHOPPING_PRODUCT_MODEL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_point_shop_exchange, container, false);
        // Binding has to happen before initUI, because initUI writes straight into the bound
        // views.
        ButterKnife.bind(this, view);
        this.initUI();
        // The view returned by attachToSwipeBack, not the freshly inflated one, becomes the
        // fragment's root.
        return this.attachToSwipeBack(view);
    }

    // Forwards the uri only when a listener is set; onDetach clears it again.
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
        // Drops the host listener so a detached fragment no longer calls into it.
        mListener = null;
    }

    @Override
    public void onDestroy() {
        // Cancels a SHOPPING_PAY request still tagged with this fragment, so its callbacks do not
        // run against a destroyed fragment and its views.
        OkGo.getInstance().cancelTag(this);
        // Open dialogs are dismissed before the fragment goes away so no dialog window outlives
        // the screen it belongs to.
        if (this.qmuiDialog != null) {
            qmuiDialog.dismiss();
        }
        if (this.qmuiTipDialog != null) {
            qmuiTipDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void initUI() {
        setLeftBackButtonEnable(true);
        super.initUI();

        // All content comes from the arguments and no initial load is made, so the inherited
        // empty/loading view is hidden at once.
        qmuiEmptyView.hide();

        // 加载缩略图
        Glide.with(getContext()).load(pointShoppingProductModel.getThumbnailUrl()).into(this.productThumbnailImageView);

        // 赋值
        this.productTitleTextView.setText(pointShoppingProductModel.getGoodsName());
        // For example, a sale point of 500 is shown as "500积分". %s formats a null value as the
        // text null.
        this.productSalePointTextView.setText(String.format("%s积分", pointShoppingProductModel.getSalePoint()));

        // 收货信息
        this.consigneeTextView.setText("请选择收货地址");

        // 右侧图标
        this.rightIconTextView.setTypeface(typeface);

        // 积分兑换
        exchangeRoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 收货地址为空检测
                if (null == shippingAddressId) {
                    // With no address chosen yet, the tap opens the address list instead of
                    // paying. It uses the same request code 100 as the address row.
                    startForResult(ShippingAddressListFragment.newInstance(true), 100);
                } else if (checkLogin(true)) {
                    // 弹框提示是否兑换
                    qmuiDialog = new QMUIDialog.MessageDialogBuilder(getActivity())
                            .setTitle(null)
                            .setMessage(String.format("确定消费%s积分进行兑换吗？", pointShoppingProductModel.getSalePoint()))
                            .addAction("取消", new QMUIDialogAction.ActionListener() {
                                // Cancel only closes the confirmation; no request is sent.
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            })
                            .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction
                                    .ActionListener() {
                                // Confirm closes the confirmation first, then shows the loading
                                // tip and sends the pay request; the tip is closed in onFinish.
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    // checkLogin(true) had to pass before this dialog was built,
                                    // and userModel is dereferenced with no null check.
                                    UserModel userModel = SessionUtils.getUser(getActivity());
                                    // LinkedHashMap keeps insertion order, so the JSON body lists
                                    // usertoken, id and addressId in that order.
                                    Map map = new LinkedHashMap();
                                    // 创建等待窗口
                                    qmuiTipDialog = new QMUITipDialog.Builder(getContext())
                                            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                                            .create();
                                    // 显示
                                    qmuiTipDialog.show();
                                    // 准备数据
                                    map.put("usertoken", userModel.getUsertoken());
                                    map.put("id", pointShoppingProductModel.getId());
                                    // shippingAddressId is non-null here because the button only
                                    // reaches the dialog in the else branch of its null check.
                                    map.put("addressId",shippingAddressId);

                                    // The tag is the fragment itself, matching the cancelTag call
                                    // in onDestroy. upJson sends the map as the JSON request body.
                                    OkGo.<BaseResponse>post(ApiConstant.SHOPPING_PAY)
                                            .tag(PointShopExchangeFragment.this)
                                            .upJson(new JSONObject(map))
                                            .execute(new JsonCallback<BaseResponse>() {
                                                @Override
                                                public void onSuccess(Response<BaseResponse> response) {
                                                    BaseResponse baseResponse = response.body();
                                                    // getElement maps the raw status to an enum
                                                    // constant, and the constant is on the left of
                                                    // equals, so an unknown status yields false instead
                                                    // of throwing. There are three outcomes: normal
                                                    // leads to the success dialog, not-logged-in leads
                                                    // to login, and anything else toasts the server
                                                    // message for 3000 ms.
                                                    if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                                        // 刷新用户信息
                                                        updateUserInfo();
                                                        // 弹出提示
                                                        qmuiDialog = new QMUIDialog.MessageDialogBuilder(getActivity())
                                                                .setTitle(null)
                                                                .setMessage("兑换成功。")
                                                                .addAction("确定", new QMUIDialogAction.ActionListener() {
                                                                    @Override
                                                                    public void onClick(QMUIDialog dialog, int index) {
                                                                        // startWithPop replaces this screen with the
                                                                        // exchange list, so Back does not return to the
                                                                        // confirmation of an item already exchanged.
                                                                        dialog.dismiss();
                                                                        // 跳转页面
                                                                        startWithPop(UserPointExchangeListFragment
                                                                                .newInstance());
                                                                    }
                                                                })
                                                                .show();
                                                    } else if (ResponseStatusEnumeration._未登录.equals
                                                            (ResponseStatusEnumeration
                                                                    .getElement(baseResponse.getStatus()))) {
                                                        // The server reports the session as not logged in,
                                                        // so the login screen is opened instead of showing
                                                        // an error.
                                                        startLoginFragment();
                                                    } else {
                                                        // 错误
                                                        toast(StringUtils.join(baseResponse.getMessage(), "")
                                                                , 3000L);
                                                    }
                                                }

                                                @Override
                                                public void onError(Response<BaseResponse> response) {
                                                    // Transport failures are turned into a readable
                                                    // message by NetworkUtils and toasted for 3000 ms.
                                                    String message = NetworkUtils.exceptionMessage(response.getException());
                                                    toast(message, 3000L);
                                                }

                                                @Override
                                                public void onFinish() {
                                                    Log.d("login", "send-random-code");
                                                    // onFinish runs after either onSuccess or onError,
                                                    // so the loading tip shown before execute is closed
                                                    // on both paths.
                                                    qmuiTipDialog.dismiss();
                                                }

                                                // 等待窗口已在请求前显示，此处不做处理
                                                @Override
                                                public void onStart(Request<BaseResponse, ? extends Request> request) {
                                                }
                                            });
                                }
                            })
                            .show();
                }
            }
        });
        // The address row checks login before opening the list. It uses request code 100 like the
        // exchange button, and onFragmentResult does not look at the code.
        selectAddressConstraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin(true)) {
                    startForResult(ShippingAddressListFragment.newInstance(true), 100);
                }
            }
        });
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // 获取接收
        if (null != data) {
            // The address is read from the key "address". A null Bundle or a missing or null entry
            // leaves the current selection and shippingAddressId unchanged.
            ShippingAddressModel address = (ShippingAddressModel) data.getSerializable("address");
            if (null != address) {
                this.consigneeTextView.setText(address.getConsignee());
                this.mobileTextView.setText(address.getMobile());
                // Province, city, district and detailed address are joined with no separator. A
                // null part appears as the text null.
                this.addressextView.setText(String.format("%s%s%s%s", address.getProvinceName(), address
                                .getCityName(), address.getDistrictName(),
                        address.getDetailedAddress()));
                // The id is stored last. From now on the exchange button goes on to the
                // confirmation dialog instead of the address list.
                this.shippingAddressId = address.getId();
            }
        }
    }

    @Override
    public String getSubTitle() {
        // No subtitle is shown for this screen.
        return null;
    }

    @Override
    public String getTitle() {
        return "兑换确认";
    }


    // Callback a host can implement to receive the uri passed to onButtonPressed.
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
