/*
 * Binds the realname EditText of UpdateRealnameFragment from the inflated view and clears it on
 * unbind, with super handling the base bindings first on bind and last on unbind.
 */
package com.zennorio.csavs.fragment.user;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class UpdateRealnameFragment_ViewBinding extends BaseFragment_ViewBinding {
    private UpdateRealnameFragment target;

    public UpdateRealnameFragment_ViewBinding(UpdateRealnameFragment target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the layout lacks this id or the view is not an EditText.
        target.realnameEditText = Utils.findRequiredViewAsType(source, R.id.realname_edit_text, "field 'realnameEditText'", EditText.class);
    }

    @Override
    public void unbind() {
        UpdateRealnameFragment target = this.target;
        // A second unbind throws because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.realnameEditText = null;

        super.unbind();
    }
}
