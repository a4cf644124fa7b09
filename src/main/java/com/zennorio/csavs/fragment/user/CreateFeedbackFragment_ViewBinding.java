/*
 * Binds the feedback text field from the inflated view after the base binding, failing with an
 * error naming the field if it is absent or not an EditText. unbind clears that field and the
 * stored target before the base unbind, and throws if called twice.
 */
package com.zennorio.csavs.fragment.user;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class CreateFeedbackFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CreateFeedbackFragment target;

  public CreateFeedbackFragment_ViewBinding(CreateFeedbackFragment target, View source) {
    super(target, source);

    this.target = target;

    target.feedbackEditRText = Utils.findRequiredViewAsType(source, R.id.feedback_edit_text, "field 'feedbackEditRText'", EditText.class);
  }

  @Override
  public void unbind() {
    CreateFeedbackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedbackEditRText = null;

    super.unbind();
  }
}
