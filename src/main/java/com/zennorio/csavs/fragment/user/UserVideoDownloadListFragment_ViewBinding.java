/*
 * ButterKnife view binding for the download list screen. The base binding runs first. The
 * SwipeRecyclerView field is then filled from the inflated view, and unbind clears it again. A
 * second unbind throws, because the target reference has already been nulled.
 */
package com.zennorio.csavs.fragment.user;

import android.view.View;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class UserVideoDownloadListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private UserVideoDownloadListFragment target;

  public UserVideoDownloadListFragment_ViewBinding(UserVideoDownloadListFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.userVideoDownloadSwipeRecyclerView = Utils.findRequiredViewAsType(source, R.id.userVideoDownloadSwipeRecyclerView, "field 'userVideoDownloadSwipeRecyclerView'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    UserVideoDownloadListFragment target = this.target;
    // Guards against unbinding twice: the first call nulls target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userVideoDownloadSwipeRecyclerView = null;

    super.unbind();
  }
}
