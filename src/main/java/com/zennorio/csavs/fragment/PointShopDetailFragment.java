/*
 * Shows a point-shop product's detail page in a bridge web view and, once the page has loaded,
 * offers a purchase button that opens the exchange screen for the same product. The product
 * travels as a serializable fragment argument: newInstance stores it and onCreate reads it back.
 * getTitle, initUI and the button handler all use it, so the fragment must be created through
 * newInstance.
 */
package com.zennorio.csavs.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zennorio.csavs.R;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.model.PointShoppingProductModel;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import org.tormevex.framework.BaseFragment;

public class PointShopDetailFragment extends BaseFragment {

    @BindView(R.id.bridge_web_view)
    protected BridgeWebView bridgeWebView;

    @BindView(R.id.purchase_round_button)
    protected QMUIRoundButton purchaseRoundButton;

    /**
     * Bundle key under which newInstance stores the product and onCreate reads it back.
     */
    static String PARAM_POINT_SHOPPING_PRODUCT_MODEL = "PARAM_POINT_SHOPPING_PRODUCT_MODEL";

    private PointShoppingProductModel pointShoppingProductModel;

    private WebviewFragment.OnFragmentInteractionListener mListener;

    public PointShopDetailFragment() {
    }

    public static PointShopDetailFragment newInstance(PointShoppingProductModel pointShoppingProductModel) {
        PointShopDetailFragment fragment = new PointShopDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAM_POINT_SHOPPING_PRODUCT_MODEL, pointShoppingProductModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments the model stays null, yet getTitle and initUI both dereference it.
            this.pointShoppingProductModel = (PointShoppingProductModel) arguments.getSerializable(PARAM_POINT_SHOPPING_PRODUCT_MODEL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View contentView = inflater.inflate(R.layout.fragment_point_shop_detail, container, false);
        ButterKnife.bind(this, contentView);
        initUI();
        return attachToSwipeBack(contentView);
    }

    /**
     * Forwards the URI only when a listener is set; onDetach clears the listener.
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
    public void onDestroy() {
        // Stops any page that is still loading before the base class tears down the fragment.
        bridgeWebView.stopLoading();
        super.onDestroy();
    }

    @Override
    public String getTitle() {
        return pointShoppingProductModel.getGoodsName();
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    protected void initUI() {
        setLeftBackButtonEnable(true);
        super.initUI();

        setWebViewSettings(bridgeWebView);

        bridgeWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The purchase button is set visible, and the loading empty view hidden, only at
                // progress 100; lower values change nothing.
                if (newProgress == 100) {
                    purchaseRoundButton.setVisibility(View.VISIBLE);
                    qmuiEmptyView.hide();
                }
            }
        });

        // Appends the product id as a query parameter; for example, id 42 gives the detail page
        // address followed by ?id=42. The %d conversion requires the id to be an integral type.
        String webViewUrl = String.format("%s?id=%d", ApiConstant.SHOPPING_HTML_DETAIL, pointShoppingProductModel.getId());

        bridgeWebView.loadUrl(webViewUrl);


        purchaseRoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exchange fragment receives the same product model that this page was built
                // from.
                start(PointShopExchangeFragment.newInstance(pointShoppingProductModel));
            }
        });
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
