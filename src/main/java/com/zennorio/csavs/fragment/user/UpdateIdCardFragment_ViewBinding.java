/*
 * ButterKnife binding: the constructor looks up the ID number field and both image buttons in the
 * inflated view and assigns them to the fragment, and unbind sets them back to null.
 */
package com.zennorio.csavs.fragment.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class UpdateIdCardFragment_ViewBinding extends BaseFragment_ViewBinding {
    private UpdateIdCardFragment target;

    public UpdateIdCardFragment_ViewBinding(UpdateIdCardFragment target, View source) {
        super(target, source);

        this.target = target;

        target.idCardEditText = Utils.findRequiredViewAsType(source, R.id.id_card_edit_text, "field 'idCardEditText'", EditText.class);
        target.idCardAImageButton = Utils.findRequiredViewAsType(source, R.id.id_card_a_image_button, "field 'idCardAImageButton'", ImageButton.class);
        target.idCardBImageButton = Utils.findRequiredViewAsType(source, R.id.id_card_b_image_button, "field 'idCardBImageButton'", ImageButton.class);
    }

    @Override
    public void unbind() {
        UpdateIdCardFragment target = this.target;
        // A second unbind finds target already null and throws; the fragment fields are cleared
        // before super.unbind() releases the base bindings.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idCardEditText = null;
        target.idCardAImageButton = null;
        target.idCardBImageButton = null;

        super.unbind();
    }
}
