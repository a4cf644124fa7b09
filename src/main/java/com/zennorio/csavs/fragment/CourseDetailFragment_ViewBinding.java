/*
 * Binds CourseDetailFragment to its layout by finding the bridge_web_view child as a
 * BridgeWebView, and fails if that view is missing or has another type. unbind clears the
 * bridgeWebView field, then runs the base cleanup, and throws if it is called twice.
 */
package com.zennorio.csavs.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zennorio.csavs.R;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class CourseDetailFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CourseDetailFragment target;

  @UiThread
  public CourseDetailFragment_ViewBinding(CourseDetailFragment target, View source) {
    super(target, source);

    this.target = target;

    target.bridgeWebView = Utils.findRequiredViewAsType(source, R.id.bridge_web_view, "field 'bridgeWebView'", BridgeWebView.class);
  }

  @Override
  public void unbind() {
    CourseDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bridgeWebView = null;

    super.unbind();
  }
}
