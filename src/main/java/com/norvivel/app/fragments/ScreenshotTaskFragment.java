/*
 * Shows screenshot tasks as four tabs, each page a ScreenDetailFragment made with its own integer
 * argument. initView looks up the tab strip and the pager, and initData relies on both being set.
 * initData builds the fragment list in the same order as titles, hands both to TabPagerAdapter
 * with the child fragment manager, and then links the tabs to the pager so each tab shows the
 * matching title.
 */
package com.norvivel.app.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.norvivel.app.R;
import com.norvivel.app.adapter.TabPagerAdapter;
import com.norvivel.app.base.BaseFragment;
import com.norvivel.app.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class ScreenshotTaskFragment extends BaseFragment {

    private TabLayout mTabLayout;
    private NoScrollViewPager mViewPager;

    /**
     * The order here sets both the tab order and the order in which pages are added. Each entry is
     * matched literally in initData's switch, so an entry without a matching case adds no page and
     * leaves fewer pages than titles.
     */
    private static final String[] titles = {"全部", "进行中", "已完成", "失败"};

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    protected void initView() {
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.scroll_view);
    }

    @Override
    protected void initData() {
        List<Fragment> fragments = new ArrayList<>();

        for (String title : titles) {
            // Each tab gets a fixed argument: first 3, second 0, third 2, fourth 4.
            switch (title) {
                case "全部":
                    fragments.add(ScreenDetailFragment.newInstance(3));
                    break;
                case "进行中":
                    fragments.add(ScreenDetailFragment.newInstance(0));
                    break;
                case "已完成":
                    fragments.add(ScreenDetailFragment.newInstance(2));
                    break;
                case "失败":
                    fragments.add(ScreenDetailFragment.newInstance(4));
                    break;
            }
        }
        mViewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, titles));
        mTabLayout.setupWithViewPager(mViewPager);
        // The off-screen limit equals the page count (4 here), so once a tab's fragment is created
        // it is kept rather than destroyed when the user swipes away.
        mViewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_screen_shot_task_layout;
    }
}
