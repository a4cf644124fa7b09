/*
 * Feeds a fixed list of fragments to a view pager and supplies two tab titles for point-shop
 * pages.
 */
package com.zennorio.csavs.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import org.tormevex.framework.BaseFragment;

public class PointShopPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> baseFragmentList;

    public PointShopPagerAdapter(FragmentManager fm, List<BaseFragment> baseFragmentList) {
        super(fm);
        this.baseFragmentList = baseFragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // Fragments come straight from the list passed in, one per position in list order.
        return baseFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return baseFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 is titled for all point-redeemable goods; every other position, such as 1,
        // gets the title for goods the current points can redeem.
        if (position == 0) {
            return "所有可兑换积分商品";
        } else {
            return "当前积分可兑换商品";
        }
    }
}
