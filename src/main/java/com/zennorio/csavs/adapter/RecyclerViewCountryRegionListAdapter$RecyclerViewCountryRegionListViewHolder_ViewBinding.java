/*
 * Binds the name and code text views of a country or region row into its view holder, and clears
 * them on unbind. Both views are found by id in the source view and cast to TextView. A missing id
 * or a view of the wrong type fails with a message naming the field. unbind can be called once; a
 * repeat call throws.
 */
package com.zennorio.csavs.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennorio.csavs.R;

public class RecyclerViewCountryRegionListAdapter$RecyclerViewCountryRegionListViewHolder_ViewBinding implements Unbinder {
  private RecyclerViewCountryRegionListAdapter.RecyclerViewCountryRegionListViewHolder target;

  public RecyclerViewCountryRegionListAdapter$RecyclerViewCountryRegionListViewHolder_ViewBinding(RecyclerViewCountryRegionListAdapter.RecyclerViewCountryRegionListViewHolder target,
      View source) {
    this.target = target;

    target.countryRegionNameTextView = Utils.findRequiredViewAsType(source, R.id.country_region_name_text_view, "field 'countryRegionNameTextView'", TextView.class);
    target.countryRegionCodeTextView = Utils.findRequiredViewAsType(source, R.id.country_region_code_text_view, "field 'countryRegionCodeTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    RecyclerViewCountryRegionListAdapter.RecyclerViewCountryRegionListViewHolder target = this.target;
    // The target is cleared before the fields, which is what makes a repeat unbind detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countryRegionNameTextView = null;
    target.countryRegionCodeTextView = null;
  }
}
