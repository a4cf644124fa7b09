/*
 * Binds BaseFragment's topBar and qmuiEmptyView from a root view and clears them again on unbind.
 */
package org.tormevex.framework;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment target;

  public BaseFragment_ViewBinding(BaseFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or of another type, so every layout used
    // with BaseFragment needs both views.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", QMUITopBar.class);
    target.qmuiEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'qmuiEmptyView'", QMUIEmptyView.class);
  }

  @Override
  public void unbind() {
    BaseFragment target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.qmuiEmptyView = null;
  }
}
