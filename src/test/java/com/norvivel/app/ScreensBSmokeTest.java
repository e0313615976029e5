package com.norvivel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvivel.app.bean.EventEarnTab;
import com.norvivel.app.fragments.EarnMoneyNewFragment;
import com.norvivel.app.fragments.MineNewFragment;
import com.norvivel.app.fragments.ScreenDetailFragment;
import com.norvivel.app.fragments.TestActivity;
import com.norvivel.app.part.ui.fragments.PartJobMineFragment;
import com.norvivel.app.part.ui.fragments.PartPositionFragment;
import com.norvivel.app.utils.StoreUtils;
import com.norvivel.app.widget.NoScrollViewPager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** screensB's screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScreensBSmokeTest {

    @Before
    public void setUp() {
        TestBackend.start();
        login(TestBackend.TOKEN_RICH);
    }

    private static void login(String token) {
        StoreUtils.setString(RuntimeEnvironment.getApplication(), Constants.SpConstants.SP_TOKEN, token);
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("not done within 5 s");
    }

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    @Test
    public void gameDetailListsItsCategories() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class).putExtra("id", "101");
        final TestActivity activity = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.test_category_list);
        await(() -> list.getAdapter().getItemCount() >= 2);
        assertTrue(ZjswApplication.getInstance().getGameDetailBean() != null);
    }

    @Test
    public void earnTabsFollowTheCategoriesAndTheEvent() throws Exception {
        EarnMoneyNewFragment fragment = new EarnMoneyNewFragment();
        host(fragment);
        final NoScrollViewPager pager = fragment.getView().findViewById(R.id.earn_view_pager);
        await(() -> pager.getAdapter() != null);
        int categories = ZjswApplication.getInstance().getHomeDiamondInfo().getList().size();
        assertEquals(categories + 2, pager.getAdapter().getCount());
        TabLayout tabs = fragment.getView().findViewById(R.id.earn_tab_layout);
        assertEquals(categories + 2, tabs.getTabCount());
        EventBus.getDefault().post(new EventEarnTab(1));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void screenshotTasksListByStatus() throws Exception {
        ScreenDetailFragment fragment = ScreenDetailFragment.newInstance(3);
        host(fragment);
        final RecyclerView list = fragment.getView().findViewById(R.id.screen_detail_recycler_view);
        await(() -> list.getAdapter().getItemCount() >= 2);
    }

    @Test
    public void mineShowsTheMemberAndKeepsTheConfig() throws Exception {
        MineNewFragment fragment = new MineNewFragment();
        host(fragment);
        final TextView name = fragment.getView().findViewById(R.id.tv_mine_name);
        await(() -> name.getText().length() > 0 && ZjswApplication.getInstance().getMineConfigBean() != null);
        fragment.getView().findViewById(R.id.ll_mine_setting).performClick();
    }

    @Test
    public void partMineOffersLoginWhenLoggedOut() throws Exception {
        login("");
        PartJobMineFragment fragment = new PartJobMineFragment();
        host(fragment);
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.tv_login).getVisibility());
        login(TestBackend.TOKEN_RICH);
        fragment.onActivityResult(1003, android.app.Activity.RESULT_OK, null);
        final TextView name = fragment.getView().findViewById(R.id.tv_name);
        await(() -> name.getVisibility() == View.VISIBLE && name.getText().length() > 0);
    }

    @Test
    public void positionsList() throws Exception {
        PartPositionFragment fragment = new PartPositionFragment();
        host(fragment);
        final RecyclerView list = fragment.getView().findViewById(R.id.recycle_view);
        await(() -> list.getAdapter().getItemCount() >= 2);
    }
}
