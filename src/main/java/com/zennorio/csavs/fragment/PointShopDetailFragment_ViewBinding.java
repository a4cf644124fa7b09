/*
 * Connects a PointShopDetailFragment to its layout. The constructor binds the base views first,
 * then finds the bridge web view and the purchase button by id and stores them in the fragment.
 * unbind reverses this, nulling the fields before releasing the base binding.
 */
package com.zennorio.csavs.fragment;

import android.view.View;

import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zennorio.csavs.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class PointShopDetailFragment_ViewBinding extends BaseFragment_ViewBinding {
  private PointShopDetailFragment target;

  public PointShopDetailFragment_ViewBinding(PointShopDetailFragment target, View source) {
    super(target, source);
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested class, naming the
    // field in the message.
    target.bridgeWebView = Utils.findRequiredViewAsType(source, R.id.bridge_web_view, "field 'bridgeWebView'", BridgeWebView.class);
    target.purchaseRoundButton = Utils.findRequiredViewAsType(source, R.id.purchase_round_button, "field 'purchaseRoundButton'", QMUIRoundButton.class);
  }

  @Override
  public void unbind() {
    PointShopDetailFragment target = this.target;
    // A second unbind throws here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bridgeWebView = null;
    target.purchaseRoundButton = null;

    super.unbind();
  }
}
