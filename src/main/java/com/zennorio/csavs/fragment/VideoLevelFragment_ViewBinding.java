/*
 * ButterKnife binder for VideoLevelFragment. The constructor finds list_view in the inflated view
 * and assigns it to listView, failing if the view is missing or of another type; unbind clears the
 * field.
 */
package com.zennorio.csavs.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class VideoLevelFragment_ViewBinding extends BaseFragment_ViewBinding {
  private VideoLevelFragment target;

  public VideoLevelFragment_ViewBinding(VideoLevelFragment target, View source) {
    super(target, source);

    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    VideoLevelFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    super.unbind();
  }
}
