/*
 * Binds UserQuestionDetailFragment's BridgeWebView. After the base binding runs, the constructor
 * looks up bridge_web_view in the source view and stores it in the fragment. unbind clears that
 * field once, and a repeated call fails with an IllegalStateException.
 */
package com.zennorio.csavs.fragment.user;

import android.view.View;

import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zennorio.csavs.R;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class UserQuestionDetailFragment_ViewBinding extends BaseFragment_ViewBinding {

    private UserQuestionDetailFragment target;

    public UserQuestionDetailFragment_ViewBinding(UserQuestionDetailFragment target, View source) {
        super(target, source);

        this.target = target;

        target.bridgeWebView = Utils.findRequiredViewAsType(source, R.id.bridge_web_view, "field 'bridgeWebView'", BridgeWebView.class);
    }

    @Override
    public void unbind() {
        UserQuestionDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment field is cleared before the base class releases its own bindings.
        target.bridgeWebView = null;

        super.unbind();
    }
}
