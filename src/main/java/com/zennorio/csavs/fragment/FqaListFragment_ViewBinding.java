/*
 * Binds five required views from a fragment's inflated layout onto that fragment's fields, and
 * clears them again on unbind. The constructor lets the base binding run first, then looks up each
 * id in the source view. Unbind nulls the fields before handing off to the base class, and it may
 * run only once per binding.
 */
package com.zennorio.csavs.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class FqaListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private FqaListFragment target;

  public FqaListFragment_ViewBinding(FqaListFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent from the layout, and the quoted field name appears in
    // that error message.
    target.mobileTextView = Utils.findRequiredViewAsType(source, R.id.mobileTextView, "field 'mobileTextView'", TextView.class);
    target.createAdviceRoundButton = Utils.findRequiredViewAsType(source, R.id.createAdviceRoundButton, "field 'createAdviceRoundButton'", QMUIRoundButton.class);
    target.fqaRecyclerView = Utils.findRequiredViewAsType(source, R.id.fqaRecyclerView, "field 'fqaRecyclerView'", RecyclerView.class);
    target.searchTextView = Utils.findRequiredViewAsType(source, R.id.searchTextView, "field 'searchTextView'", TextView.class);
    target.guessRecyclerView = Utils.findRequiredViewAsType(source, R.id.guessRecyclerView, "field 'guessRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FqaListFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobileTextView = null;
    target.createAdviceRoundButton = null;
    target.fqaRecyclerView = null;
    target.searchTextView = null;
    target.guessRecyclerView = null;

    super.unbind();
  }
}
