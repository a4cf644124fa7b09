/*
 * ButterKnife binding for WebviewFragment: it assigns the WebView from the inflated layout and
 * clears it on unbind.
 */
package com.zennorio.csavs.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class WebviewFragment_ViewBinding extends BaseFragment_ViewBinding {
    private WebviewFragment target;

    public WebviewFragment_ViewBinding(WebviewFragment target, View source) {
        super(target, source);

        this.target = target;
        // Throws at bind time if web_view is absent or is not a WebView.
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        WebviewFragment target = this.target;
        // Guards against a second unbind, which would otherwise clear an already released binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.webView = null;

        super.unbind();
    }
}
