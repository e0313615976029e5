/*
 * Builds the Earn page tabs when the fragment first becomes visible. It fetches the diamond task
 * list, caches it on ZjswApplication, creates one VerticalListFragment per category position and
 * then appends the every-day and screenshot tabs. onBaseEvent records each EventEarnTab index at
 * any time, and selectTab applies it only once an adapter exists, so a request that arrives before
 * the reply is applied by initTabs.
 */
package com.norvivel.app.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.norvivel.app.R;
import com.norvivel.app.ZjswApplication;
import com.norvivel.app.adapter.TabPagerAdapter;
import com.norvivel.app.base.BaseFragment;
import com.norvivel.app.bean.EventEarnTab;
import com.norvivel.app.bean.HomeDiamondInfo;
import com.norvivel.app.home.HomeService;
import com.norvivel.app.retrofit.DataObserver;
import com.norvivel.app.retrofit.HnHttpClient;
import com.norvivel.app.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 赚钱页：每个钻石分类一个标签（VerticalListFragment），后面是每日赚和截图任务。
 * EventEarnTab(index) 切换标签：0 游戏分类，1 应用分类。
 */
public class EarnMoneyNewFragment extends BaseFragment {

    private TabLayout mTabLayout;
    private NoScrollViewPager mViewPager;
    /** 标签还没建好时收到的 EventEarnTab，建好后再切换 */
    private int mTabIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_earn_money_new;
    }

    @Override
    protected void initView() {
        mTabLayout = findViewById(R.id.earn_tab_layout);
        mViewPager = findViewById(R.id.earn_view_pager);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        showLoading();
        HnHttpClient.getInstance().execute(HnHttpClient.getInstance().getService(HomeService.class).diamondTaskList(),
                new DataObserver("YOUR_AES_KEY") {
                    @Override
                    public void onData(String data) {
                        hideLoading();
                        HomeDiamondInfo info = JSONObject.parseObject(data, HomeDiamondInfo.class);
                        // Stored before initTabs runs, so the application keeps the list even when
                        // the fragment is no longer added.
                        ZjswApplication.getInstance().setHomeDiamondInfo(info);
                        initTabs(info);
                    }

                    @Override
                    public void onFail(String message) {
                        hideLoading();
                        showMessage(message);
                    }
                });
    }

    private void initTabs(HomeDiamondInfo info) {
        // The reply can come back after the fragment is detached, and getString and
        // getChildFragmentManager need an attached fragment, so building stops here.
        if (!isAdded()) {
            return;
        }
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < info.getList().size(); i++) {
            // Each category tab gets its position; three categories give tabs 0, 1 and 2, and the
            // two fixed tabs then sit at 3 and 4.
            fragments.add(new VerticalListFragment(i));
            titles.add(info.getList().get(i).getName());
        }
        fragments.add(new EveryDayFragment());
        titles.add(getString(R.string.screensb_earn_every_day));
        fragments.add(new ScreenshotTaskFragment());
        titles.add(getString(R.string.screensb_earn_screenshot));

        mViewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments,
                titles.toArray(new String[0])));
        // Keeps every page alive instead of letting pages away from the current one be torn down
        // as the user swipes.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mTabLayout.setupWithViewPager(mViewPager);
        selectTab();
    }

    private void selectTab() {
        // An index beyond the tab count is ignored, so 5 with four tabs leaves the current tab;
        // with no adapter yet, the stored index waits for initTabs.
        if (mViewPager.getAdapter() != null && mTabIndex < mViewPager.getAdapter().getCount()) {
            mViewPager.setCurrentItem(mTabIndex);
        }
    }

    @Override
    public void onBaseEvent(Object event) {
        if (event instanceof EventEarnTab) {
            mTabIndex = ((EventEarnTab) event).getTabIndex();
            // An event can arrive before initView has run, while the view pager is still null.
            if (mViewPager != null) {
                selectTab();
            }
        }
    }
}
