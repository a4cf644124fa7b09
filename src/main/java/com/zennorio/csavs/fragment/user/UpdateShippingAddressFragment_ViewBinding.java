/*
 * A ButterKnife view binding: the constructor looks up the four form views by id and assigns them
 * to the fragment's fields, throwing if a view is missing or of the wrong type. unbind clears
 * those fields and then calls the parent's unbind.
 */
package com.zennorio.csavs.fragment.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class UpdateShippingAddressFragment_ViewBinding extends BaseFragment_ViewBinding {
  private UpdateShippingAddressFragment target;

  public UpdateShippingAddressFragment_ViewBinding(UpdateShippingAddressFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.consigneeEditText = Utils.findRequiredViewAsType(source, R.id.consignee_edit_text, "field 'consigneeEditText'", EditText.class);
    target.mobileEditText = Utils.findRequiredViewAsType(source, R.id.mobile_edit_text, "field 'mobileEditText'", EditText.class);
    target.areaValueTextView = Utils.findRequiredViewAsType(source, R.id.area_value_text_view, "field 'areaValueTextView'", TextView.class);
    target.addressEditText = Utils.findRequiredViewAsType(source, R.id.address_edit_text, "field 'addressEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    UpdateShippingAddressFragment target = this.target;
    // A second call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.consigneeEditText = null;
    target.mobileEditText = null;
    target.areaValueTextView = null;
    target.addressEditText = null;

    super.unbind();
  }
}
