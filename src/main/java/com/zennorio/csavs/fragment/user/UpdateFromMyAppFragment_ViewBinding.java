/*
 * Binds the fragment's RecyclerView by id at construction and clears it on unbind, then lets the
 * base binding clear its own views.
 */
package com.zennorio.csavs.fragment.user;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class UpdateFromMyAppFragment_ViewBinding extends BaseFragment_ViewBinding {
  private UpdateFromMyAppFragment target;

  public UpdateFromMyAppFragment_ViewBinding(UpdateFromMyAppFragment target, View source) {
    super(target, source);
    this.target = target;

    // Throws if recycler_view is absent or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UpdateFromMyAppFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target here makes any later unbind call throw above.
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
