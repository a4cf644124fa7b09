/*
 * Looks up the three views that the fragment uses by id in the inflated layout and stores them
 * into its fields; unbind clears them again.
 */
package com.zennorio.csavs.fragment.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class JoinVipFragment_ViewBinding extends BaseFragment_ViewBinding {
  private JoinVipFragment target;

  @UiThread
  public JoinVipFragment_ViewBinding(JoinVipFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails when an id is missing or the view has another type; the quoted
    // field name is used in that error message.
    target.purchaseRoundButton = Utils.findRequiredViewAsType(source, R.id.purchaseRoundButton, "field 'purchaseRoundButton'", QMUIRoundButton.class);
    target.mobileTextView = Utils.findRequiredViewAsType(source, R.id.mobileTextView, "field 'mobileTextView'", TextView.class);
    target.vipOptionRecyclerView = Utils.findRequiredViewAsType(source, R.id.vipOptionRecyclerView, "field 'vipOptionRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    JoinVipFragment target = this.target;
    // A second unbind throws because target is nulled on the first call, and the fields are
    // cleared before the base class unbinds its own views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.purchaseRoundButton = null;
    target.mobileTextView = null;
    target.vipOptionRecyclerView = null;

    super.unbind();
  }
}
