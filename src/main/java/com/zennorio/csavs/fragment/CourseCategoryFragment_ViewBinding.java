/*
 * Binds CourseCategoryFragment to its inflated layout by finding the recycler_view child and
 * assigning it to the recyclerView field, and fails if that view is missing or has another type.
 * unbind clears the field before the base binding's own cleanup, and throws if it is called a
 * second time.
 */
package com.zennorio.csavs.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class CourseCategoryFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CourseCategoryFragment target;

  @UiThread
  public CourseCategoryFragment_ViewBinding(CourseCategoryFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CourseCategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
