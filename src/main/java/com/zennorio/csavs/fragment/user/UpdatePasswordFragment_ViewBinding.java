/*
 * Binds the three password EditText fields of UpdatePasswordFragment from the inflated view and
 * clears them on unbind. The base binding is set up first through super, and released last.
 */
package com.zennorio.csavs.fragment.user;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class UpdatePasswordFragment_ViewBinding extends BaseFragment_ViewBinding {
    private UpdatePasswordFragment target;

    public UpdatePasswordFragment_ViewBinding(UpdatePasswordFragment target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view is not an EditText,
        // so the layout must hold all three ids.
        target.oldPasswordEditText = Utils.findRequiredViewAsType(source, R.id.old_password_edit_text, "field 'oldPasswordEditText'", EditText.class);
        target.newPasswordEditText = Utils.findRequiredViewAsType(source, R.id.new_password_edit_text, "field 'newPasswordEditText'", EditText.class);
        target.confirmedPasswordEditText = Utils.findRequiredViewAsType(source, R.id.confirmed_password_edit_text, "field 'confirmedPasswordEditText'", EditText.class);
    }

    @Override
    public void unbind() {
        UpdatePasswordFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.oldPasswordEditText = null;
        target.newPasswordEditText = null;
        target.confirmedPasswordEditText = null;

        super.unbind();
    }
}
