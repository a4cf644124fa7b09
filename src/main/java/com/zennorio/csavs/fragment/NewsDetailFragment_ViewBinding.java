/*
 * Connects a NewsDetailFragment to the views of its inflated layout. The constructor lets the base
 * class bind its own views first, then looks up the title, publish time, view count, view count
 * icon and web view by id and stores them in the fragment's fields. unbind clears those fields
 * again.
 */
package com.zennorio.csavs.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class NewsDetailFragment_ViewBinding extends BaseFragment_ViewBinding {
  private NewsDetailFragment target;

  public NewsDetailFragment_ViewBinding(NewsDetailFragment target, View source) {
    super(target, source);
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class,
    // naming the field in the message. The constructor therefore fails instead of leaving a field
    // null.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.publicTimeTextView = Utils.findRequiredViewAsType(source, R.id.public_time_text_view, "field 'publicTimeTextView'", TextView.class);
    target.viewCountTextView = Utils.findRequiredViewAsType(source, R.id.view_count_text_view, "field 'viewCountTextView'", TextView.class);
    target.viewCountIconTextView = Utils.findRequiredViewAsType(source, R.id.view_count_icon_text_view, "field 'viewCountIconTextView'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    NewsDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind call hits the check above and
    // throws instead of clearing twice.
    this.target = null;

    target.titleTextView = null;
    target.publicTimeTextView = null;
    target.viewCountTextView = null;
    target.viewCountIconTextView = null;
    target.webView = null;

    // The base binding is released last, after this class's own fields.
    super.unbind();
  }
}
