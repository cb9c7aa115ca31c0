package com.dorritro.topkey.modules.main.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the message tabs (whole, unread, read), one fragment per page in list order. The tab
 * texts are set by the caller, so no page title is given here.
 */
public class MainFragment1PagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public MainFragment1PagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
