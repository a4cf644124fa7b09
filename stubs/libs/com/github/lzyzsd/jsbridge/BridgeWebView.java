package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Replacement of jsbridge's BridgeWebView (com.github.lzyzsd:jsbridge is not served): the app uses
 * it only as a WebView declared in its layouts, and registers no JavaScript bridge handlers.
 */
public class BridgeWebView extends WebView {

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
