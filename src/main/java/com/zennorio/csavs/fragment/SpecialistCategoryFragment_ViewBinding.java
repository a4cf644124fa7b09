/*
 * Binds the single ListView of SpecialistCategoryFragment by id during construction and sets it
 * back to null in unbind. A second unbind throws. The base bindings are set up first and released
 * last.
 */
package com.zennorio.csavs.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class SpecialistCategoryFragment_ViewBinding extends BaseFragment_ViewBinding {
  private SpecialistCategoryFragment target;

  @UiThread
  public SpecialistCategoryFragment_ViewBinding(SpecialistCategoryFragment target, View source) {
    super(target, source);

    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    SpecialistCategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    super.unbind();
  }
}
