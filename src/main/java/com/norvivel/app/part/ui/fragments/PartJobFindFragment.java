/*
 * Hosts two child tabs, PartActFragment and PartPositionFragment, in a NoScrollViewPager linked to
 * a TabLayout whose labels come from titles.
 */
package com.norvivel.app.part.ui.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.norvivel.app.R;
import com.norvivel.app.adapter.TabPagerAdapter;
import com.norvivel.app.base.BaseFragment;
import com.norvivel.app.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class PartJobFindFragment extends BaseFragment {

    private TabLayout mTabLayout;
    private NoScrollViewPager mViewPager;
    private String titles[] = new String[]{"活动","职位"};
    private List<Fragment> fragmentList = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_part_find_layout;
    }

    @Override
    protected void initView() {
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.scroll_view);
        mViewPager.setNoScroll(false);

    }

    @Override
    protected void initData() {
        // Clearing first keeps the list at exactly two pages if initData runs again on the same
        // instance.
        fragmentList.clear();
        fragmentList.add(new PartActFragment());
        fragmentList.add(new PartPositionFragment());
        // The child fragment manager is used because these pages live inside this fragment, not
        // directly in the activity.
        mViewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(),fragmentList,titles));
        mTabLayout.setupWithViewPager(mViewPager);
        // A limit of 2 keeps both child pages alive while the user switches tabs.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
    }

    @Override
    public void initImmersionBar() {
       statusBarDarkFont();
    }

}
