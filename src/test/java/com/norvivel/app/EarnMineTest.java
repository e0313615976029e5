/*
 * Drives the earn, invite and mine tabs, the settings screens and the every-day and screenshot
 * lists against TestBackend. Tests run logged in with the token setUp stores, unless a test clears
 * it. start() records every controller it builds so tearDown destroys them all. Fragments are
 * reached either by searching RedMainActivity's fragment managers or by hosting one alone in a
 * bare FragmentActivity. Views are checked through tree, shows and row, which read only visible
 * TextViews. Started screens are read from the application shadow by next and nextOf after idling
 * the main looper, and asynchronous results are awaited with TestBackend.await.
 */
package com.norvivel.app;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.norvivel.app.activities.AiBianXianActivity;
import com.norvivel.app.activities.RedMainActivity;
import com.norvivel.app.fragments.*;
import com.norvivel.app.home.HomeService;
import com.norvivel.app.mine.MineService;
import com.norvivel.app.retrofit.HnHttpClient;
import com.norvivel.app.utils.SharedPreferencesUtils;
import com.norvivel.app.utils.StoreUtils;
import com.xianwan.sdklibrary.helper.XWADPage;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

/** RedMainActivity's earn, invite and mine tabs, the two settings screens and their lists
 * (go_game / go_application landing on their earn tabs: RedMainTest.eventsSwitchTabs). */
@RunWith(RobolectricTestRunner.class)
public class EarnMineTest {
    private static final String TOKEN = Constants.SpConstants.SP_TOKEN;
    /**
     * Every activity a test builds, in order; controllers.get(0) is the first one started.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        TestBackend.start();
        // Every test starts logged in as the TOKEN_RICH member.
        StoreUtils.setString(getApplication(), TOKEN, TestBackend.TOKEN_RICH);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.destroy();   // unregisters the screens and their fragments from EventBus
        }
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        controllers.add(Robolectric.buildActivity(cls, intent).setup());
        // Returns the activity whose controller was just added.
        return cls.cast(controllers.get(controllers.size() - 1).get());
    }

    /** RedMainActivity as SplashActivity starts it, then a tap on footer item {@code tab}. */
    private RedMainActivity main(int tab) {
        RedMainActivity activity = start(RedMainActivity.class, new Intent(getApplication(), RedMainActivity.class));
        // Footer children are counted in order: 1 is the earn tab, 3 invite, 4 mine.
        footer(activity, tab);
        return activity;
    }

    private static void footer(Activity activity, int item) {
        ((ViewGroup) activity.findViewById(R.id.main_footer)).getChildAt(item).performClick();
        // Idles so any main-thread work the click queued has run before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Fragment> T host(T fragment) {
        // A bare activity per fragment; commitNow makes the view exist when this returns.
        start(FragmentActivity.class, null).getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static Fragment fragment(FragmentActivity activity, Class<? extends Fragment> cls) {
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        // Breadth-first: child fragments are appended while scanning, and with no match the index
        // runs off the list and the test fails with IndexOutOfBoundsException.
        for (int i = 0; ; i++) {
            if (cls.isInstance(all.get(i))) {
                return all.get(i);
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
    }

    private static View find(FragmentActivity activity, Class<? extends Fragment> cls) {
        return fragment(activity, cls).getView();
    }

    /** view and the views under it, but not under a hidden one. */
    private static List<View> tree(View view) {
        List<View> views = new ArrayList<>(Collections.singletonList(view));
        // The list grows while it is walked, giving breadth-first order; a hidden group is listed
        // but its children are not.
        for (int i = 0; i < views.size(); i++) {
            for (int j = 0; views.get(i) instanceof ViewGroup && views.get(i).getVisibility() == View.VISIBLE
                    && j < ((ViewGroup) views.get(i)).getChildCount(); j++) {
                views.add(((ViewGroup) views.get(i)).getChildAt(j));
            }
        }
        return views;
    }

    private static boolean shows(View view, String... expected) {
        List<String> texts = new ArrayList<>();
        for (View v : tree(view)) {
            // The TextView must also be visible itself.
            if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        // Each expected text must equal a whole visible text; order and repeats do not matter.
        return texts.containsAll(Arrays.asList(expected));
    }

    /** The list row under root that shows text. */
    private static View row(View root, String text) {
        for (View v : tree(root)) {
            // Only direct children of a RecyclerView count as rows; the first in breadth-first
            // order wins, and null means none.
            if (v.getParent() instanceof RecyclerView && shows(v, text)) {
                return v;
            }
        }
        return null;
    }

    private static Intent next() {
        // Runs queued main-thread work first so starts it makes are recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // The application shadow collects starts from every activity in the test.
        return shadowOf(getApplication()).getNextStartedActivity();
    }

    /** The next start of cls (after whatever the start-up opened). */
    private static Intent nextOf(Class<?> cls) {
        Intent next;
        // Starts of other classes are consumed and skipped; an empty queue ends the loop with
        // null.
        do {
            next = next();
        } while (next != null && !cls.getName().equals(next.getComponent().getClassName()));
        assertNotNull(cls + " not started", next);
        return next;
    }

    private static TabLayout earnTabs(View earn) throws Exception {
        // The pager gets its adapter only once the categories have arrived.
        TestBackend.await(() -> ((ViewPager) earn.findViewById(R.id.earn_view_pager)).getAdapter() != null);
        return earn.findViewById(R.id.earn_tab_layout);
    }

    @Test
    public void earnTabListsCategoriesEveryDayAndScreenshotTasks() throws Exception {
        RedMainActivity activity = main(1);
        View earn = find(activity, EarnMoneyNewFragment.class);
        TabLayout tabs = earnTabs(earn);
        assertEquals(4, tabs.getTabCount());
        // Four titles concatenated in tab order.
        assertEquals("游戏应用每日赚截图任务", "" + tabs.getTabAt(0).getText() + tabs.getTabAt(1).getText() + tabs.getTabAt(2).getText() + tabs.getTabAt(3).getText());
        // Rows of the first pages, awaited because they load asynchronously.
        TestBackend.await(() -> shows(earn, "消除大师", "三国战记", "开心钓鱼", "记账本", "天气预报", "读书App"));
        tabs.getTabAt(2).select();
        TestBackend.await(() -> shows(find(activity, EveryDayFragment.class), "每日看视频", "每日答题", "每日分享"));
        tabs.getTabAt(3).select();
        Fragment shots = fragment(activity, ScreenshotTaskFragment.class);
        TabLayout statusTabs = shots.getView().findViewById(R.id.tab_layout);
        assertEquals(4, statusTabs.getTabCount());
        // Expected texts per status tab; each list must show these among its rows.
        String[][] rows = {{"关注公众号截图", "+0.5元", "进行中", "注册账号截图", "已完成"}, {"关注公众号截图", "应用商店好评截图"},
                {"注册账号截图", "下载试玩截图"}, {"分享朋友圈截图", "问卷填写截图"}};   // 全部, 进行中, 已完成, 失败
        for (int i = 0; i < 4; i++) {
            statusTabs.getTabAt(i).select();
            String[] expected = rows[i];
            // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so
            // this finds page i of the pager R.id.scroll_view.
            View page = shots.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.scroll_view + ":" + i).getView();
            TestBackend.await(() -> shows(page, expected));
            // The first tab holds all six rows, each other tab two.
            assertEquals(i == 0 ? 6 : 2, ((RecyclerView) page.findViewById(R.id.screen_detail_recycler_view)).getAdapter().getItemCount());
        }
        controllers.get(0).recreate();   // made again by the system: each category page keeps its own category
        // After recreate the first controller returns the new activity, whose fragments are new
        // too.
        View again = find((RedMainActivity) controllers.get(0).get(), EarnMoneyNewFragment.class);
        TestBackend.await(() -> shows(again, "消除大师", "记账本"));
    }

    @Test
    public void categoryRowsShowMoneyAndAreRouted() throws Exception {
        View earn = find(main(1), EarnMoneyNewFragment.class);
        // Waits until the pager is set, so the category rows exist in the tree.
        earnTabs(earn);
        assertTrue(shows(row(earn, "消除大师"), "+58元", "玩到第 20 关", "高额"));   // alliance game: yuan as given
        assertTrue(shows(row(earn, "开心钓鱼"), "+12元"));                         // own task: fen -> yuan
        row(earn, "消除大师").performClick();                                     // has a detail page
        assertEquals("101", nextOf(TestActivity.class).getStringExtra("id"));
        row(earn, "三国战记").performClick();                                     // xianwan: its SDK page
        // The SDK page leaves no start in the app's queue; the click is seen through
        // XWADPage.lastConfig instead.
        assertNull(next());
        assertEquals("102", XWADPage.lastConfig.advertID);
        row(earn, "开心钓鱼").performClick();                                     // own task, relative url
        assertEquals("http://cdn.example/task/detail.html?id=103", nextOf(HnWebActivity.class).getStringExtra("url"));
        row(earn, "天气预报").performClick();                                     // own task, absolute url
        assertEquals("https://app.example/weather", nextOf(HnWebActivity.class).getStringExtra("url"));
        row(earn, "读书App").performClick();
        assertEquals("https://api.aibianxian.net/task/203", nextOf(AiBianXianActivity.class).getStringExtra("url"));
    }

    @Test
    public void inviteTabLoadsItsPage() {
        WebView web = find(main(3), InviteNewFragment.class).findViewById(R.id.invite_web_view);
        // The invite page URL carries the stored token.
        assertEquals("http://cdn.app-host.example/apprentice@index?token=" + TestBackend.TOKEN_RICH, shadowOf(web).getLastLoadedUrl());
    }

    /** The mine tab, with the day's reward (0.30) taken before, so the home tab adds nothing meanwhile. */
    private RedMainActivity mineTab() {
        // blockingFirst waits for the reward request to finish before the tab opens.
        HnHttpClient.getInstance().getService(HomeService.class).everyDayReward().blockingFirst();
        return main(4);
    }

    private static View mine(RedMainActivity activity) throws Exception {
        View mine = find(activity, MineNewFragment.class);
        // Both the member name and the mine config must have arrived before rows are used.
        TestBackend.await(() -> shows(mine, "小明") && ZjswApplication.getInstance().getMineConfigBean() != null);
        return mine;
    }

    @Test
    public void mineTabShowsMemberAndOpensBothSettings() throws Exception {
        View mine = mine(mineTab());
        // Name, ID line and two amounts of the TOKEN_RICH member.
        assertTrue(shows(mine, "小明", "ID：10001", "12580", "3.86"));
        assertEquals(3, ZjswApplication.getInstance().getMineConfigBean().getList4().size());
        mine.findViewById(R.id.ll_mine_setting_new).performClick();
        nextOf(SettingNewActivity.class);
        mine.findViewById(R.id.ll_mine_setting).performClick();
        nextOf(SettingActivity.class);
    }

    /** The settings screen that the mine tab's row {@code rowId} opens. */
    private <T extends Activity> T settings(int rowId, Class<T> cls) throws Exception {
        mine(mineTab()).findViewById(rowId).performClick();
        // The intent the mine row started is built into a live activity so its views exist.
        return start(cls, nextOf(cls));
    }

    @Test
    public void settingRowsOpenTheBrowser() throws Exception {
        Intent early = new Intent(getApplication(), SettingActivity.class);   // before the mine config: no rows
        assertNull(((RecyclerView) start(SettingActivity.class, early).findViewById(R.id.recycle_view)).getAdapter());
        // After the mine config has loaded, the screen has rows.
        View rows = settings(R.id.ll_mine_setting, SettingActivity.class).findViewById(R.id.recycle_view);
        // Row title to path on the same host; each click must open BrowserActivity there.
        String[][] pages = {{"用户协议", "question_a/protocol_notitle.html"}, {"隐私政策", "question_a/hide_notitle.html"}, {"关于我们", "user@about"}};
        for (String[] page : pages) {
            row(rows, page[0]).performClick();
            assertEquals("http://dcdn.taskapp.example/" + page[1], nextOf(BrowserActivity.class).getStringExtra("url"));
        }
    }

    @Test
    public void settingNewRowsOpenTheirPages() throws Exception {
        SettingNewActivity settings = settings(R.id.ll_mine_setting_new, SettingNewActivity.class);
        // Each row id is paired with the url at the same index.
        int[] rows = {R.id.yinsi_zc_rlty, R.id.yonghu_xy_rlty, R.id.about_wm_rlty};
        String[] urls = {"question_a/hide_notitle.html", "question_a/protocol_notitle.html", "user@about"};
        for (int i = 0; i < 3; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals("http://dcdn.taskapp.example/" + urls[i], nextOf(BrowserActivity.class).getStringExtra("url"));
        }
    }

    @Test
    public void logoutClearsTheTokenAndClosesTheApp() throws Exception {
        for (Class<? extends Activity> cls : Arrays.asList(SettingActivity.class, SettingNewActivity.class)) {
            // Set again each pass because the previous pass cleared it.
            StoreUtils.setString(getApplication(), TOKEN, TestBackend.TOKEN_RICH);
            Activity settings = settings(cls == SettingActivity.class ? R.id.ll_mine_setting : R.id.ll_mine_setting_new, cls);
            settings.findViewById(R.id.tv_exit_app).performClick();
            // The dialog's views are taken once and used for both confirmations.
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            dialog.findViewById(R.id.tv_right).performClick();   // 取消: nothing changes
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(TestBackend.TOKEN_RICH, StoreUtils.getString(settings, TOKEN));
            settings.findViewById(R.id.tv_exit_app).performClick();
            // tv_left confirms the logout.
            dialog.findViewById(R.id.tv_left).performClick();
            assertEquals("", StoreUtils.getString(settings, TOKEN));
            assertTrue(SharedPreferencesUtils.getInstance(settings).getBoolean(Constants.SpConstants.SP_EXIT_APP, false));
            // Every activity built so far, from both passes, must be finishing.
            for (ActivityController<?> open : controllers) {
                assertTrue(open.get().isFinishing());
            }
        }
    }

    @Test
    public void everyDayRowsOpenOnlyWhileNotTaken() throws Exception {
        // Hosted alone, without RedMainActivity.
        View everyDay = host(new EveryDayFragment()).getView();
        // The last row's arrival means the list is in.
        TestBackend.await(() -> row(everyDay, "每日分享") != null);
        // A row not yet taken shows its goal, amount and pending state.
        assertTrue(shows(row(everyDay, "每日看视频"), "看完 3 个视频", "+ 0.3元", "今日待领取"));
        assertTrue(shows(row(everyDay, "每日分享"), "今日已领取"));
        row(everyDay, "每日看视频").performClick();
        assertEquals("http://activity.example/everyday/video", nextOf(HnWebActivity.class).getStringExtra("url"));
        row(everyDay, "每日分享").performClick();
        // A taken row starts nothing and only toasts.
        assertNull(next());
        assertEquals("今日已领取，请明日再来领取该任务！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mineTabRefreshesEachTimeItIsShown() throws Exception {
        RedMainActivity activity = mineTab();
        View mine = mine(activity);
        // Claims another 125 fen on the backend, so the shown balance goes from 3.86 to 5.11.
        HnHttpClient.getInstance().getService(MineService.class).changeGold().blockingFirst();   // 125 fen more
        // Switching away and back is what triggers the reload.
        footer(activity, 0);
        footer(activity, 4);
        TestBackend.await(() -> shows(mine, "5.11") && !shows(mine, "12580"));
    }

    @Test
    public void loggedOutTheListsShowAndMemberPartsAskToLogIn() throws Exception {
        // An empty token counts as logged out.
        StoreUtils.setString(getApplication(), TOKEN, "");
        View mine = host(new MineNewFragment()).getView();
        // The mine config still loads, while the member parts toast a request to log in.
        TestBackend.await(() -> ZjswApplication.getInstance().getMineConfigBean() != null && ShadowToast.showedToast("请先登录"));
        assertEquals("", ((TextView) mine.findViewById(R.id.tv_mine_name)).getText().toString());
        // Reset so the next await needs a new toast.
        ShadowToast.reset();
        // The screenshot list built with argument 3 also asks to log in and stays empty.
        View all = host(ScreenDetailFragment.newInstance(3)).getView();
        TestBackend.await(() -> ShadowToast.showedToast("请先登录"));
        assertEquals(0, ((RecyclerView) all.findViewById(R.id.screen_detail_recycler_view)).getAdapter().getItemCount());
        View earn = host(new EarnMoneyNewFragment()).getView();
        // The earn categories still load without a token.
        TestBackend.await(() -> shows(earn, "消除大师", "记账本"));
    }

    @Test
    public void anUnreachableBackendEndsTheEarnLoadingWithAMessage() throws Exception {
        TestBackend.unreachable();
        View earn = host(new EarnMoneyNewFragment()).getView();
        // The loading dialog is up as soon as the fragment is hosted.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestBackend.await(() -> ShadowToast.getLatestToast() != null);
        // The failure toasts and closes the dialog, and the pager never gets an adapter.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(((ViewPager) earn.findViewById(R.id.earn_view_pager)).getAdapter());
    }
}
