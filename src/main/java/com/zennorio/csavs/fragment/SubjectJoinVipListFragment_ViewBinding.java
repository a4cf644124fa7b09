/*
 * Assigns SubjectJoinVipListFragment's RecyclerView and purchase button from the inflated view
 * after the base binding, and clears both on unbind before handing off to the base class.
 */
package com.zennorio.csavs.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class SubjectJoinVipListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private SubjectJoinVipListFragment target;

  public SubjectJoinVipListFragment_ViewBinding(SubjectJoinVipListFragment target, View source) {
    super(target, source);

    this.target = target;

    // A missing id or a wrong view type fails here, with the field name in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.purchaseRoundButton = Utils.findRequiredViewAsType(source, R.id.purchaseRoundButton, "field 'purchaseRoundButton'", QMUIRoundButton.class);
  }

  @Override
  public void unbind() {
    SubjectJoinVipListFragment target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.purchaseRoundButton = null;

    super.unbind();
  }
}
