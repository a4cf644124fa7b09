/*
 * Finds the R.id.list_view view in source, requires it to be a ListView, and assigns it to
 * VideoCategoryFragment.listView; unbind clears that field and then hands off to the base binding.
 */
package com.zennorio.csavs.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class VideoCategoryFragment_ViewBinding extends BaseFragment_ViewBinding {
  private VideoCategoryFragment target;

  public VideoCategoryFragment_ViewBinding(VideoCategoryFragment target, View source) {
    super(target, source);

    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    VideoCategoryFragment target = this.target;
    // unbind may run only once per binding; a second call throws because target has already been
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    super.unbind();
  }
}
