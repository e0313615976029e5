/*
 * Feeds a fixed list of fragments to a ViewPager in order, with tab titles taken from a parallel
 * array.
 */
package com.norvivel.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 页面列表的 FragmentPagerAdapter，标题取自 titles（同序）。
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;
    private final String[] mTitles;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.mFragments = fragments;
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null or short titles array yields null for the extra pages. For example, 3 fragments
        // and 2 titles leave page 2 untitled.
        return mTitles != null && position < mTitles.length ? mTitles[position] : null;
    }
}
