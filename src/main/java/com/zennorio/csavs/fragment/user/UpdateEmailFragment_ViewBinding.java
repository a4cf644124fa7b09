/*
 * Wires UpdateEmailFragment's email field to the email_edit_text view in the inflated layout, on
 * top of the base-class bindings, and clears it again on unbind. The lookup fails if the layout
 * lacks that view. Unbind may run only once, because target is cleared first and a second call
 * throws.
 */
package com.zennorio.csavs.fragment.user;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class UpdateEmailFragment_ViewBinding extends BaseFragment_ViewBinding {
  private UpdateEmailFragment target;

  @UiThread
  public UpdateEmailFragment_ViewBinding(UpdateEmailFragment target, View source) {
    super(target, source);

    this.target = target;

    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.email_edit_text, "field 'emailEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    UpdateEmailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailEditText = null;

    super.unbind();
  }
}
