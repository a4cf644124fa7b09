/*
 * Assigns SubjectCategoryFragment's four view fields from an inflated layout and clears them again
 * on unbind. The base binding is set up first and torn down last, so the base-class views outlive
 * this class's own views.
 */
package com.zennorio.csavs.fragment;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class SubjectCategoryFragment_ViewBinding extends BaseFragment_ViewBinding {
  private SubjectCategoryFragment target;

  public SubjectCategoryFragment_ViewBinding(SubjectCategoryFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails with the quoted field name when the id is absent or the view
    // has another type, so a layout change breaks binding here.
    target.subjectCategoryLeftNestedScrollView = Utils.findRequiredViewAsType(source, R.id.subjectCategoryLeftNestedScrollView, "field 'subjectCategoryLeftNestedScrollView'", NestedScrollView.class);
    target.subjectCategoryLeftRecyclerView = Utils.findRequiredViewAsType(source, R.id.subjectCategoryLeftRecyclerView, "field 'subjectCategoryLeftRecyclerView'", RecyclerView.class);
    target.subjectCategoryRightNestedScrollView = Utils.findRequiredViewAsType(source, R.id.subjectCategoryRightNestedScrollView, "field 'subjectCategoryRightNestedScrollView'", NestedScrollView.class);
    target.subjectCategoryRightRecyclerView = Utils.findRequiredViewAsType(source, R.id.subjectCategoryRightRecyclerView, "field 'subjectCategoryRightRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SubjectCategoryFragment target = this.target;
    // A second unbind throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subjectCategoryLeftNestedScrollView = null;
    target.subjectCategoryLeftRecyclerView = null;
    target.subjectCategoryRightNestedScrollView = null;
    target.subjectCategoryRightRecyclerView = null;

    super.unbind();
  }
}
