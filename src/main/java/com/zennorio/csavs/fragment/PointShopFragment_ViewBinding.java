/*
 * Connects PointShopFragment's grid RecyclerView, TabLayout and ViewPager fields to views in the
 * inflated layout, after the base binding has handled inherited fields. Each lookup throws if the
 * id is missing or the view has another type. unbind nulls these three fields, then calls the base
 * unbind, and throws if bindings were already cleared.
 */
package com.zennorio.csavs.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zennorio.csavs.R;

import org.tormevex.framework.BaseFragment_ViewBinding;

@SuppressWarnings({"unchecked", "deprecation"})
public class PointShopFragment_ViewBinding extends BaseFragment_ViewBinding {
    private PointShopFragment target;

    public PointShopFragment_ViewBinding(PointShopFragment target, View source) {
        super(target, source);
        this.target = target;

        // The description string names the field in the exception raised when the view cannot be
        // found or cast.
        target.gridButtonRecyclerView = Utils.findRequiredViewAsType(source, R.id.grid_button_recycler_view, "field 'gridButtonRecyclerView'", RecyclerView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        PointShopFragment target = this.target;
        // A null target shows unbind has already run, so a second call throws instead of clearing
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.gridButtonRecyclerView = null;
        target.tabLayout = null;
        target.viewPager = null;

        super.unbind();
    }
}
