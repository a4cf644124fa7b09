/*
 * Generated ButterKnife binding that fills the four annotated views of CreateQuestionFragment from
 * the inflated layout and clears them again on unbind.
 */
package com.zennorio.csavs.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.zennorio.csavs.component.ItemView;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class CreateQuestionFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CreateQuestionFragment target;

  public CreateQuestionFragment_ViewBinding(CreateQuestionFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view has another type, naming the
    // field in the message.
    target.selectedSpecialistItemView = Utils.findRequiredViewAsType(source, R.id.selected_specialist_item_view, "field 'selectedSpecialistItemView'", ItemView.class);
    target.titleEditText = Utils.findRequiredViewAsType(source, R.id.title_edit_text, "field 'titleEditText'", EditText.class);
    target.bodyEditText = Utils.findRequiredViewAsType(source, R.id.body_edit_text, "field 'bodyEditText'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CreateQuestionFragment target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectedSpecialistItemView = null;
    target.titleEditText = null;
    target.bodyEditText = null;
    target.recyclerView = null;

    // The base class bindings are cleared after this class's own.
    super.unbind();
  }
}
