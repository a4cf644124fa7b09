/*
 * Connects ActivityDetailFragment's five view fields to views in its inflated layout and releases
 * them again. The constructor lets the base binding handle inherited fields first, then looks up
 * each id and checks its type. unbind may run only once, because a second call finds target null
 * and throws.
 */
package com.zennorio.csavs.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class ActivityDetailFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ActivityDetailFragment target;

  public ActivityDetailFragment_ViewBinding(ActivityDetailFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent or the view has another class, so the layout must
    // contain all five views.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.publicTimeTextView = Utils.findRequiredViewAsType(source, R.id.public_time_text_view, "field 'publicTimeTextView'", TextView.class);
    target.viewCountTextView = Utils.findRequiredViewAsType(source, R.id.view_count_text_view, "field 'viewCountTextView'", TextView.class);
    target.viewCountIconTextView = Utils.findRequiredViewAsType(source, R.id.view_count_icon_text_view, "field 'viewCountIconTextView'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    ActivityDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the exception above.
    this.target = null;

    target.titleTextView = null;
    target.publicTimeTextView = null;
    target.viewCountTextView = null;
    target.viewCountIconTextView = null;
    target.webView = null;

    // Inherited fields are released last, the reverse of the constructor's order.
    super.unbind();
  }
}
