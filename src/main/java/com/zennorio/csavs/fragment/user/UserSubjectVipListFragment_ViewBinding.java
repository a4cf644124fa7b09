/*
 * ButterKnife view binding for UserSubjectVipListFragment. After the base binding runs, the
 * constructor fills the fragment's recyclerView and moreRoundButton by ID, and unbind clears both
 * fields before releasing the base bindings.
 */
package com.zennorio.csavs.fragment.user;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class UserSubjectVipListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private UserSubjectVipListFragment target;

  @UiThread
  public UserSubjectVipListFragment_ViewBinding(UserSubjectVipListFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with the quoted field name if its ID is missing or the view is not of the
    // requested type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.moreRoundButton = Utils.findRequiredViewAsType(source, R.id.moreRoundButton, "field 'moreRoundButton'", QMUIRoundButton.class);
  }

  @Override
  public void unbind() {
    UserSubjectVipListFragment target = this.target;
    // target is set to null on the first unbind, so a second call throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.moreRoundButton = null;

    super.unbind();
  }
}
