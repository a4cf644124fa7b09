/*
 * Wires the six @BindView fields of CreateFqaFragment to views in the inflated layout, on top of
 * the base class's own bindings, and clears them again on unbind.
 */
package com.zennorio.csavs.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class CreateFqaFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CreateFqaFragment target;

  public CreateFqaFragment_ViewBinding(CreateFqaFragment target, View source) {
    super(target, source);
    this.target = target;

    // Each lookup finds the view by id and casts it, throwing with the field's name if the view is
    // missing or of another type; typeface is not a bound view and is not set here.
    target.questionTypeOptionTextView = Utils.findRequiredViewAsType(source, R.id.questionTypeOptionTextView, "field 'questionTypeOptionTextView'", TextView.class);
    target.questionTypeOptionIconTextView = Utils.findRequiredViewAsType(source, R.id.questionTypeOptionIconTextView, "field 'questionTypeOptionIconTextView'", TextView.class);
    target.titleEditText = Utils.findRequiredViewAsType(source, R.id.titleEditText, "field 'titleEditText'", EditText.class);
    target.contentEditText = Utils.findRequiredViewAsType(source, R.id.contentEditText, "field 'contentEditText'", EditText.class);
    target.imageRecyclerView = Utils.findRequiredViewAsType(source, R.id.imageRecyclerView, "field 'imageRecyclerView'", RecyclerView.class);
    target.submitRoundButton = Utils.findRequiredViewAsType(source, R.id.submitRoundButton, "field 'submitRoundButton'", QMUIRoundButton.class);
  }

  @Override
  public void unbind() {
    CreateFqaFragment target = this.target;
    // Unbind works only once: target is cleared first, so a second call throws. The fields are
    // nulled before the base bindings are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionTypeOptionTextView = null;
    target.questionTypeOptionIconTextView = null;
    target.titleEditText = null;
    target.contentEditText = null;
    target.imageRecyclerView = null;
    target.submitRoundButton = null;

    super.unbind();
  }
}
