/*
 * Assigns the search field and the result list from the inflated layout to the search fragment's
 * fields after the base binding runs. On unbind it nulls both fields before the base unbind, and a
 * second unbind throws because target has already been cleared.
 */
package com.zennorio.csavs.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class FqaSearchListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private FqaSearchListFragment target;

  public FqaSearchListFragment_ViewBinding(FqaSearchListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.searchEditText, "field 'searchEditText'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FqaSearchListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEditText = null;
    target.recyclerView = null;

    super.unbind();
  }
}
