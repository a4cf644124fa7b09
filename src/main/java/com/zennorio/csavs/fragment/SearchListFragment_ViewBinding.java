/*
 * Attaches and detaches the four views that SearchListFragment declares with BindView: the top
 * bar, the empty view, the recycler view and the search field. The constructor finds each one by
 * id after the base binding runs. unbind sets them to null once and then releases the base
 * bindings.
 */
package com.zennorio.csavs.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBar;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class SearchListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private SearchListFragment target;

  @UiThread
  public SearchListFragment_ViewBinding(SearchListFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws, naming the quoted field, if the id is absent from the layout or the view has a
    // different type.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", QMUITopBar.class);
    target.qmuiEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'qmuiEmptyView'", QMUIEmptyView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'searchEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    SearchListFragment target = this.target;
    // Calling unbind a second time fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.qmuiEmptyView = null;
    target.recyclerView = null;
    target.searchEditText = null;

    super.unbind();
  }
}
