/*
 * ButterKnife view binding for UserSubjectOrderListFragment. It fills the fragment's recyclerView
 * after the base binding runs and clears it in unbind before releasing the base bindings.
 */
package com.zennorio.csavs.fragment.user;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class UserSubjectOrderListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private UserSubjectOrderListFragment target;

  @UiThread
  public UserSubjectOrderListFragment_ViewBinding(UserSubjectOrderListFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // Fails with the quoted field name if the ID is missing from the layout or is not a
    // RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UserSubjectOrderListFragment target = this.target;
    // target is set to null on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
