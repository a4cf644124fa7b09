/*
 * Binds the three views of a certificate list row into the fields of its view holder, and clears
 * them again on unbind. The constructor looks up each view by id in the source view and casts it
 * to the field's type. If an id is missing or the type does not match, the lookup fails with a
 * message that names the field.
 */
package com.zennorio.csavs.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennorio.csavs.R;

public class RecyclerViewAssistantQualificationCertificateListAdapter$RecyclerViewExperienceListViewHolder_ViewBinding implements Unbinder {
  private RecyclerViewAssistantQualificationCertificateListAdapter.RecyclerViewExperienceListViewHolder target;

  public RecyclerViewAssistantQualificationCertificateListAdapter$RecyclerViewExperienceListViewHolder_ViewBinding(RecyclerViewAssistantQualificationCertificateListAdapter.RecyclerViewExperienceListViewHolder target,
      View source) {
    this.target = target;

    target.itemViewContainer = Utils.findRequiredViewAsType(source, R.id.item_view_container, "field 'itemViewContainer'", ConstraintLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.bodyTextView = Utils.findRequiredViewAsType(source, R.id.body_text_view, "field 'bodyTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    RecyclerViewAssistantQualificationCertificateListAdapter.RecyclerViewExperienceListViewHolder target = this.target;
    // The target is nulled before the fields are cleared, so unbind works once and any later call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemViewContainer = null;
    target.titleTextView = null;
    target.bodyTextView = null;
  }
}
