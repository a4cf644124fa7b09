/*
 * Serves the main tabs to a ViewPager straight from a list of fragments, so position n shows the
 * list's n-th fragment.
 */
package com.zennorio.csavs.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Pager over the main tabs' fragments; page count and order follow the given list.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * Held as given, not copied; changes to the caller's list change the pages and need
     * notifyDataSetChanged to show.
     */
    private List<SupportFragment> fragmentList;

    public MainPagerAdapter(FragmentManager fm, List<SupportFragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
