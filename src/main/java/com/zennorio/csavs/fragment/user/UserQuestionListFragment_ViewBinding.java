/*
 * ButterKnife view binding for UserQuestionListFragment. After the base binding runs, the
 * constructor looks up the refresh layout and the recycler view by ID and stores them in the
 * fragment's fields, and unbind clears those fields again before releasing the base bindings.
 */
package com.zennorio.csavs.fragment.user;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class UserQuestionListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private UserQuestionListFragment target;

  @UiThread
  public UserQuestionListFragment_ViewBinding(UserQuestionListFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the ID is missing from the layout
    // or the view has a different type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UserQuestionListFragment target = this.target;
    // target is set to null on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;

    super.unbind();
  }
}
