/*
 * Binds the fragment's refresh layout and recycler view to their views in the inflated layout by
 * id, after the superclass has bound its own views; unbind clears both fields again.
 */
package com.zennorio.csavs.fragment.user;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class AssistantQualificationCertificateListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private AssistantQualificationCertificateListFragment target;

  public AssistantQualificationCertificateListFragment_ViewBinding(
      AssistantQualificationCertificateListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AssistantQualificationCertificateListFragment target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call fails at the check above.
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;

    super.unbind();
  }
}
