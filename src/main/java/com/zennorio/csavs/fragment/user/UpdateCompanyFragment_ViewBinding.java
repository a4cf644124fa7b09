/*
 * Connects the fragment's companyEditText field to the R.id.company_edit_text view in the inflated
 * layout, after the base class binds its own fields, and clears it on unbind.
 */
package com.zennorio.csavs.fragment.user;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class UpdateCompanyFragment_ViewBinding extends BaseFragment_ViewBinding {
    private UpdateCompanyFragment target;

    public UpdateCompanyFragment_ViewBinding(UpdateCompanyFragment target, View source) {
        super(target, source);
        this.target = target;
        // Fails with an exception if the layout has no R.id.company_edit_text or the view there is
        // not an EditText.
        target.companyEditText = Utils.findRequiredViewAsType(source, R.id.company_edit_text, "field 'companyEditText'", EditText.class);
    }

    @Override
    public void unbind() {
        UpdateCompanyFragment target = this.target;
        // Calling unbind twice throws, since the first call cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.companyEditText = null;
        super.unbind();
    }
}
