/*
 * Robolectric tests that open the red-packet main activities, tap their home-tab views and check
 * where each tap leads. setUp starts TestBackend and stores a login, and open() builds an
 * activity, keeps its controller for tearDown and waits for the home lists. open() then discards
 * the intents started during start-up, so next() and each() report only what a test's own taps
 * started, as one short string per intent. presenter() builds a HomeRedPresenter whose proxy view
 * records each callback's arguments in seen, so tests can call presenter methods directly and read
 * back their results.
 */
package com.norvivel.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.*;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.TextView;

import com.duoyou.task.openapi.DyAdApi;
import com.iBookStar.views.YmConfig;
import com.lechuan.midunovel.view.FoxCustomerTm;
import com.ledong.lib.leto.Leto;
import com.mgc.leto.game.base.mgc.thirdparty.MintageRequest;
import com.norvivel.app.activities.*;
import com.norvivel.app.adapter.RVAdapter;
import com.norvivel.app.bean.*;
import com.norvivel.app.fragments.*;
import com.norvivel.app.home.*;
import com.norvivel.app.utils.*;
import com.xianwan.sdklibrary.helper.XWADPage;
import com.yilan.sdk.ui.YLLittleVideoFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.IntConsumer;

/** The red-packet main screen, its home tab, the task routes and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class RedMainTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Maps an IHomeView method name to the argument the proxy view last received. A repeated
     * callback overwrites the earlier entry.
     */
    private final Map<String, Object> seen = new ConcurrentHashMap<>();

    @Before
    public void setUp() {
        TestBackend.start();
        // Every test begins as member 10001 with TOKEN_RICH, and a test that needs another account
        // calls login again before opening a screen.
        login(TestBackend.TOKEN_RICH, "10001");
    }

    /**
     * Closes every tracked activity in the order it was opened, whatever the test left showing.
     */
    @After
    public void tearDown() {
        opened.forEach(c -> c.pause().stop().destroy());   // unregisters from EventBus as the app does
    }

    private static void login(String token, String memberId) {
        StoreUtils.setString(RuntimeEnvironment.getApplication(), Constants.SpConstants.SP_TOKEN, token);
        StoreUtils.setString(RuntimeEnvironment.getApplication(), Constants.SpConstants.SP_MEMBER_ID, memberId);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    private static int size(Object home, String adapter) throws Exception {
        // Throws ClassCastException if the named field is not an RVAdapter.
        return ((RVAdapter<?>) field(home, adapter)).getDataSize();
    }

    /** Opens a main screen and waits for the home tab's lists. */
    private <T extends FragmentActivity> T open(Class<T> cls) throws Exception {
        // setup() takes the activity through create, start and resume, so the fragments and their
        // views exist when it returns.
        ActivityController<T> c = Robolectric.buildActivity(cls).setup();
        opened.add(c);
        HomeRedFragment home = home(c.get());
        // The product is above zero only when all five adapters hold data: 3*2*4*3*2 = 144 passes,
        // and any empty list makes it 0 and keeps waiting. firstAdapter is not part of this wait.
        TestBackend.await(() -> size(home, "mAdapter") * size(home, "mHeaderAdapter") * size(home, "goldAdapter")
                * size(home, "diamondAdapter") * size(home, "letoAdapter") > 0);
        // Drains the intents started while the screen loaded, so a test's first next() sees only
        // what its own tap started.
        while (next() != null) { }
        return c.get();
    }

    private static HomeRedFragment home(FragmentActivity a) {
        // Relies on the home fragment being the first one the manager lists, and throws
        // ClassCastException otherwise.
        return (HomeRedFragment) a.getSupportFragmentManager().getFragments().get(0);
    }

    private static int page(Activity a) {
        return ((ViewPager) a.findViewById(R.id.main_content)).getCurrentItem();
    }

    /** The next started screen: class and url / id / taskId (cdn bases cut), or the address of an outside one. */
    private static String next() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An intent with no component is an implicit one, such as the chat link opened by the
        // customer-service buttons.
        if (i == null || i.getComponent() == null) {
            return i == null ? null : i.getDataString().substring(0, 16);
        }
        // The url extra is preferred, then id, then taskId. If none is present the value is null
        // and prints as "null", as in "Login null".
        String x = i.hasExtra("url") ? i.getStringExtra("url") : i.hasExtra("id") ? i.getStringExtra("id") : i.getStringExtra("taskId");
        return (i.getComponent().getClassName().replaceAll(".*\\.|Activity", "") + " " + x).replaceAll("http://cdn\\.(app-host\\.)?example/", "");
    }

    /** Taps 0..n-1 and lists where each went. */
    private static String each(int n, IntConsumer tap) {
        StringJoiner s = new StringJoiner(", ");
        // Each tap is followed by exactly one next(). A tap that starts two intents leaves its
        // second one to be read in the following slot, which shifts every later entry.
        for (int i = 0; i < n; i++) {
            tap.accept(i);
            // String.valueOf turns a null result into "null". This covers taps that only show a
            // dialog or a toast, switch tabs, or hand off to an SDK.
            s.add(String.valueOf(next()));
        }
        return s.toString();
    }

    /** A presenter whose view records what each callback got. */
    private HomeRedPresenter presenter(Activity a) {
        return new HomeRedPresenter(a, (IHomeView) Proxy.newProxyInstance(IHomeView.class.getClassLoader(), new Class[]{IHomeView.class},
                (p, m, args) -> args == null ? null : seen.put(m.getName(), args.length == 1 ? args[0] : args)));
    }

    private static Dialog dialogWith(int id) {
        // Only dialogs still showing count, so a dismissed dialog from an earlier step is never
        // matched. A null result lets await poll for a dialog and assertNull check for its
        // absence.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(id) != null).findFirst().orElse(null);
    }

    private static <V extends View> V layout(V v) {
        // Measures at an exact width of 1080 px and a height of at most 5000 px, then lays the
        // view out at its measured height. This gives RecyclerViews in dialogs and nested rows
        // their child views, and rows past 5000 px are not created.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
        return v;
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // id is absent.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static RecyclerView inner(View root, int list, int row) {
        // getChildAt counts laid-out children, so the requested row must be on screen.
        return ((RecyclerView) root.findViewById(list)).getChildAt(row).findViewById(R.id.diamonds_item_recycler_view);
    }

    @Test
    public void redMainOpensOnHomeWithEveryList() throws Exception {
        // The apk is created before the activity opens, so the start-up cleanup has something to
        // remove. createNewFile returns false if the file is left from an earlier run, and the
        // assertion then fails.
        File old = new File(FileUtils.HU_NIU_EARN_PATH, "old.apk");
        old.getParentFile().mkdirs();
        assertTrue(old.createNewFile());
        RedMainActivity a = open(RedMainActivity.class);
        HomeRedFragment home = home(a);
        assertEquals(0, page(a));
        // This check includes firstAdapter, which open() does not wait for.
        for (String list : new String[]{"mAdapter", "mHeaderAdapter", "firstAdapter", "goldAdapter", "diamondAdapter", "letoAdapter"}) {
            assertTrue(list, size(home, list) >= 2);
        }
        RVAdapter<HomeDiamondInfo.ListBean> diamonds = field(home, "diamondAdapter");
        assertTrue(diamonds.getData(0).getGameList().size() >= 2 && diamonds.getData(1).getGameList().size() >= 2);
        View root = home.getView();
        assertEquals("小明 10001 12580 3.56", text(root, R.id.tv_name) + " " + text(root, R.id.tv_id) + " " + text(root, R.id.tv_use_gold)
                + " " + text(root, R.id.tv_use_money));
        assertTrue(inner(root, R.id.leto_recycler_view, 1).getChildCount() >= 2);
        // Waits for the parent directory itself to disappear, not only the apk inside it.
        TestBackend.await(() -> !old.getParentFile().exists());
        SwipeRefreshLayout pull = root.findViewById(R.id.sw_refresh);
        // Refreshing is switched on and the listener is called directly because no swipe gesture
        // is made. The wait then ends only when the app turns refreshing off after reloading.
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) field(pull, "mListener")).onRefresh();
        TestBackend.await(() -> !pull.isRefreshing());
    }

    @Test
    public void hnMainIsTheOlderTwin() throws Exception {
        HnMainActivity a = open(HnMainActivity.class);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.main_content)).getAdapter();
        StringBuilder names = new StringBuilder();
        // Only the class names of the tab fragments are compared, in pager order.
        for (int i = 0; i < tabs.getCount(); i++) {
            names.append(tabs.getItem(i).getClass().getSimpleName()).append(' ');
        }
        // Exactly five tabs are listed, and the trailing space comes from the append after every
        // name.
        assertEquals("HomeRedFragment EarnMoneyNewFragment VideoFragment InviteNewFragment MineNewFragment ", names.toString());
        assertTrue(page(a) == 0 && size(home(a), "mAdapter") >= 2 && size(home(a), "diamondAdapter") >= 2);
        a.findViewById(R.id.iv_ad_center_bg).performClick();
        // The dcdn base is not trimmed by next(), so the whole address appears.
        assertEquals("WebView http://dcdn.example/activity@dayVideo", next());
    }

    @Test
    public void footerTabsSwitchPages() throws Exception {
        RedMainActivity a = open(RedMainActivity.class);
        ViewGroup footer = a.findViewById(R.id.main_footer);
        // Tab 2 is tapped last, while page 4 is showing, so the expected page for it is 4 and not
        // 2.
        for (int tab : new int[]{1, 3, 4, 2}) {
            footer.getChildAt(tab).performClick();
            assertEquals(tab == 2 ? 4 : tab, page(a));   // the middle tab keeps the page
        }
    }

    @Test
    public void dailyRedPacketOpensWebPage() throws Exception {
        RedMainActivity a = open(RedMainActivity.class);
        a.findViewById(R.id.iv_ad_center_bg).performClick();
        // This page is started for a result, so it is read from the activity's result queue rather
        // than through next().
        Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("每日红包 http://dcdn.example/activity@dayVideo?applyType=1", i.getStringExtra("title") + " " + i.getStringExtra("url"));
    }

    @Test
    public void eventsSwitchTabs() throws Exception {
        RedMainActivity a = open(RedMainActivity.class);
        // EventMainTab(4) both moves the pager and marks footer child 4 selected.
        EventBus.getDefault().post(new EventMainTab(4));
        assertTrue(page(a) == 4 && ((ViewGroup) a.findViewById(R.id.main_footer)).getChildAt(4).isSelected());
        // The plain string event starts LoginActivity with no extras.
        EventBus.getDefault().post("go_to_login");
        assertEquals("Login null", next());
    }

    @Test
    public void emulatorShowsCustomerServiceDialog() throws Exception {
        // The property is set before open() so the app's emulator check reads it during start-up.
        ShadowSystemProperties.override("ro.kernel.qemu", "1");
        open(RedMainActivity.class);
        TestBackend.await(() -> dialogWith(R.id.tv_left) != null);
        Dialog d = dialogWith(R.id.tv_left);
        assertEquals("联系客服", text(d.getWindow().getDecorView(), R.id.tv_left));
        d.findViewById(R.id.tv_left).performClick();
        assertEquals("mqqwpa://im/chat", next());
        assertFalse(d.isShowing());
    }

    /** A mini game's coins and the video reward refresh the mine tab while it shows ("update_index_info"). */
    @Test
    public void letoCoinsAndVideoRewardReachTheMineTab() throws Exception {
        RedMainActivity a = open(RedMainActivity.class);
        // Switching to the mine tab makes its fragment create its view, which the following steps
        // read.
        EventBus.getDefault().post(new EventMainTab(4));
        View mine = a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MineNewFragment).findFirst().get().getView();
        TestBackend.await(() -> text(mine, R.id.tv_mine_gold).equals("12580"));
        MintageRequest req = Leto.getInstance().requestMintage(a, "2001", 50);
        TestBackend.await(() -> req.getResult() != null);
        // An accepted request reports error code 0 and the 50 coins granted.
        assertEquals("0 50", req.getResult().getErrCode() + " " + req.getResult().getCoin());
        // 12580 + 50 = 12630.
        TestBackend.await(() -> text(mine, R.id.tv_mine_gold).equals("12630"));
        ((HomeRedPresenter) field(home(a), "mHomePresenter")).postVideoReward();
        // The video reward adds 100: 12630 + 100 = 12730.
        TestBackend.await(() -> text(mine, R.id.tv_mine_gold).equals("12730"));
        login("unknown-token-0000", "");   // the backend refuses the coins: the game is told so
        MintageRequest refused = Leto.getInstance().requestMintage(a, "2001", 50);
        TestBackend.await(() -> refused.getResult() != null);
        // With the refused token the result carries error code 1 instead of 0.
        assertEquals(1, refused.getResult().getErrCode());
    }

    @Test
    public void secondBackWithinTwoSecondsFinishes() throws Exception {
        RedMainActivity a = open(RedMainActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed and shows the toast without finishing. The second press
        // comes with no clock advance in between, so it falls inside the two-second window.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void homeButtonsOpenTheirPages() throws Exception {
        RedMainActivity a = open(RedMainActivity.class);
        View root = home(a).getView();
        int[] ids = {R.id.iv_sign, R.id.one_yuan_rlty, R.id.daily_red_rlty, R.id.video_llyt, R.id.iv_avatar};
        assertEquals("WebView https://cdn.app-host.example/question_a/sign.html?token=" + TestBackend.TOKEN_RICH + ", WebView home@withdrawal_hongbao?type=1&applyType=1, "
                + "WebView activity@dayVideo?applyType=1, YiUiLittle null, null", each(ids.length, i -> root.findViewById(ids[i]).performClick()));
        assertEquals(4, page(a));
    }

    @Test
    public void recommendedTasksRouteByFlagAndHost() throws Exception {
        RedMainActivity a = open(RedMainActivity.class);
        RecyclerView rows = home(a).getView().findViewById(R.id.recycle_view);
        assertEquals("HnWeb gain@fast?id=201, HnWeb gain@fast?id=202, HnWeb gain@info2?id=203, Test 101, "
                + "WebView https://m.playmy.cn/View/Wall_AdInfo.aspx?adid=5, null, AiBianXian https://api.aibianxian.net/task/7, "
                + "YwSDK_Web 88, null, HnWeb task/detail.html?id=10", each(10, i -> rows.getChildAt(i).performClick()));
        assertEquals("66 99", XWADPage.lastConfig.advertID + " " + DyAdApi.getDyAdApi().lastTaskId);
        presenter(a).openWebActivity(com.alibaba.fastjson.JSON.parseObject(
                "{detailUrl:'https://h5.ads66.com/tasks/42',isAllianceGame:'1'}", RecommendTaskInfo.ListBean.class));   // no query part
        // Even without a query part, id 42 still reaches DyAdApi.
        assertEquals("42", DyAdApi.getDyAdApi().lastTaskId);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void headerFirstColumnGoldDiamondBannerRankAndLetoTapsRoute() throws Exception {
        RedMainActivity a = open(RedMainActivity.class);
        View root = home(a).getView();
        RecyclerView header = root.findViewById(R.id.header_recycler_view), first = root.findViewById(R.id.first_recycler_view);
        RecyclerView gold = root.findViewById(R.id.gold_recycler_view);
        // The counters are recorded first so the checks below compare increments rather than
        // absolute values.
        int games = Leto.getInstance().gameCenterOpenCount, fox = FoxCustomerTm.exposedCount, reader = YmConfig.readerOpenCount;
        assertEquals("WebView activity/sign.html, null, YiUiLittle null, null, null, WebView help/guide.html",
                each(header.getChildCount(), i -> header.getChildAt(i).performClick()));
        TestBackend.await(() -> YmConfig.readerOpenCount == reader + 1);   // 小游戏, 开心农场, 免费小说
        // Each of the three header taps that start nothing moves one of these counters by exactly
        // one.
        assertTrue(Leto.getInstance().gameCenterOpenCount == games + 1 && FoxCustomerTm.exposedCount == fox + 1);
        assertEquals("HnWeb gain@fast?id=301, HnWeb gain@fast?id=302, HnWeb gain@info2?id=303",
                each(gold.getChildCount(), i -> gold.getChildAt(i).performClick()));
        RecyclerView g0 = inner(root, R.id.diamond_recycler_view, 0), g1 = inner(root, R.id.diamond_recycler_view, 1);
        assertEquals("Test 101, null, HnWeb task/detail.html?id=103, HnWeb task/detail.html?id=201, HnWeb https://app.example/weather, "
                + "AiBianXian https://api.aibianxian.net/task/203", each(6, i -> (i < 3 ? g0 : g1).getChildAt(i % 3).performClick()));
        assertEquals("102", XWADPage.lastConfig.advertID);
        inner(root, R.id.leto_recycler_view, 0).getChildAt(1).performClick();
        assertEquals("2002", Leto.getInstance().lastGameId);
        root.findViewById(R.id.ll_rank).performClick();   // the manual list's 客服
        assertEquals("mqqwpa://im/chat", next());
        first.getChildAt(0).performClick();   // 应用赚钱
        ViewPager earn = a.findViewById(R.id.earn_view_pager);
        // The earn tab's pager gets its adapter only after the tab is shown, so the wait is needed
        // before reading its current item.
        TestBackend.await(() -> earn.getAdapter() != null);
        assertTrue(page(a) == 1 && earn.getCurrentItem() == 1);
        first.getChildAt(1).performClick();   // 游戏赚钱
        // The main page stays at 1, and only the inner pager moves to item 0.
        assertEquals(0, earn.getCurrentItem());
        first.getChildAt(2).performClick();   // 余额提现
        assertEquals("WebView home@withdraw?type=1", next());
        HomeRedPresenter p = presenter(a);
        p.getRecTopListInfo();
        TestBackend.await(() -> seen.containsKey("headerTaskInfo"));
        List<HeaderTaskInfo.BannerListBean> banners = (List<HeaderTaskInfo.BannerListBean>) ((Object[]) seen.get("headerTaskInfo"))[2];
        EventBus.getDefault().post(new EventMainTab(0));
        assertEquals("WebView activity/invite.html, null, Browser http://activity.example/banner3",
                each(banners.size(), i -> p.clickBannerJump(banners.get(i))));
        assertEquals(1, page(a));   // banner type 4 GameFragment
    }

    @Test
    public void videoRewardAddsGoldAndStartsCountdown() throws Exception {
        View root = home(open(RedMainActivity.class)).getView();
        root.findViewById(R.id.rl_video_gold).performClick();
        TestBackend.await(() -> dialogWith(R.id.widgets_video_reward_gold) != null);
        // The reward dialog shows the 100 gold just granted.
        assertEquals("+100金币", text(dialogWith(R.id.widgets_video_reward_gold).getWindow().getDecorView(), R.id.widgets_video_reward_gold));
        // The countdown starts after the reward, and its text begins with "09:".
        TestBackend.await(() -> text(root, R.id.tv_count_time).startsWith("09:"));
        root.findViewById(R.id.rl_video_gold).performClick();
        // A second tap during the countdown grants nothing and only shows the toast.
        assertEquals("还未到时间,请稍后再试", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming the first opened activity makes the home tab reload, and it then
        // shows 12580 + 100 = 12680.
        opened.get(0).pause().resume();
        TestBackend.await(() -> text(root, R.id.tv_use_gold).equals("12680"));
    }

    /** The day's reward: under 1 yuan the daily dialog with its amount, from 1 yuan the new-hand packet; both open the red-packet page. */
    @Test
    public void dailyRewardShowsTheDailyOrTheNewHandPacket() throws Exception {
        open(RedMainActivity.class);
        TestBackend.await(() -> dialogWith(R.id.tv_every_day_reward) != null);
        Dialog d = dialogWith(R.id.tv_every_day_reward);
        assertEquals("0.3", text(d.getWindow().getDecorView(), R.id.tv_every_day_reward));
        d.findViewById(R.id.iv_every_day_red_paper).performClick();
        assertFalse(d.isShowing());
        assertEquals("WebView activity@dayVideo?applyType=1", next());

        // Restarting resets the backend, and an everyDayMoney setting of 150 makes the second
        // screen show the new-hand packet instead. The first screen stays open, but its dialog is
        // already dismissed, so dialogWith cannot match it.
        TestBackend.start().put("settings", "everyDayMoney", 150);
        open(RedMainActivity.class);
        TestBackend.await(() -> dialogWith(R.id.iv_new_hand_paper) != null);
        assertNull(dialogWith(R.id.tv_every_day_reward));
        d = dialogWith(R.id.iv_new_hand_paper);
        d.findViewById(R.id.iv_new_hand_paper_bottom).performClick();
        assertFalse(d.isShowing());
        assertEquals("WebView activity@dayVideo?applyType=1", next());
    }

    /** Closing the day's dialog shows the sign dialog: six days, the amount in yuan, each day opening the sign page. */
    @Test
    public void closingTheDailyDialogShowsTheSignDialog() throws Exception {
        open(RedMainActivity.class);
        TestBackend.await(() -> dialogWith(R.id.tv_every_day_reward) != null);
        // Closing with iv_close, rather than tapping the packet, is what leads to the sign dialog.
        dialogWith(R.id.tv_every_day_reward).findViewById(R.id.iv_close).performClick();
        TestBackend.await(() -> dialogWith(R.id.tv_how_get_reward) != null);
        Dialog d = dialogWith(R.id.tv_how_get_reward);
        View v = d.getWindow().getDecorView();
        assertEquals("快速赚2.8元红包攻略 一共可领取2.8元红包", text(v, R.id.tv_today_reward) + " " + text(v, R.id.tv_total_reward));
        // The dialog's list is laid out by hand so that its rows exist.
        RecyclerView days = layout((RecyclerView) v.findViewById(R.id.recycle_view));
        // Six day rows: day 0 is already claimed at 0.1 and day 2 is pending at 0.3.
        assertEquals("6 0.1 已领取 0.3 待领取", days.getChildCount() + " " + text(days.getChildAt(0), R.id.tv_reward) + " "
                + text(days.getChildAt(0), R.id.tv_status) + " " + text(days.getChildAt(2), R.id.tv_reward) + " " + text(days.getChildAt(2), R.id.tv_status));
        days.getChildAt(2).performClick();
        assertFalse(d.isShowing());
        // Tapping a day dismisses the dialog and opens the sign page, whose dcdn base stays
        // untrimmed.
        assertEquals("WebView http://dcdn.app-host.example/apprentice@signTask", next());
    }

    @Test
    public void screensItOpens() throws Exception {
        // Activities built here are not tracked in opened.
        Activity s = Robolectric.buildActivity(AiBianXianActivity.class, new Intent().putExtra("url", "http://cdn.example/x")).setup().get();
        assertEquals("http://cdn.example/x", shadowOf((android.webkit.WebView) s.findViewById(R.id.webview)).getLastLoadedUrl());
        YiUiLittleActivity little = Robolectric.buildActivity(YiUiLittleActivity.class).setup().get();
        Fragment feed = little.getSupportFragmentManager().findFragmentById(R.id.yi_ui_little_container);
        assertTrue(feed instanceof YLLittleVideoFragment && feed.getView().isShown());
        TestActivity detail = Robolectric.buildActivity(TestActivity.class, new Intent().putExtra("id", "101")).setup().get();
        RecyclerView categories = detail.findViewById(R.id.test_category_list);
        TestBackend.await(() -> categories.getAdapter().getItemCount() == 2);
        assertEquals("消除大师", ZjswApplication.getInstance().getGameDetailBean().getName());
        // The categories list is laid out first so that its rows exist, and then each row's inner
        // list is laid out.
        RecyclerView tasks = layout((RecyclerView) layout(categories).getChildAt(0).findViewById(R.id.test_category_items));
        RecyclerView ranks = layout((RecyclerView) categories.getChildAt(1).findViewById(R.id.test_category_items));
        // Three task rows, and the first one shows the range "(1-5)".
        assertEquals("3 (1-5)", tasks.getChildCount() + " " + text(tasks.getChildAt(0), R.id.tv_describe_be));
        assertEquals(3, ((RecyclerView) ranks.getChildAt(0).findViewById(R.id.rv_cb)).getAdapter().getItemCount());
        // a reused row shows only its own state: the done row's view as a pending row with no range, a ranked row's as one with none
        RecyclerView.ViewHolder done = tasks.getChildViewHolder(tasks.getChildAt(0)), ranked = ranks.getChildViewHolder(ranks.getChildAt(0));
        // Rebinding row 0's holder to position 2 checks that the adapter resets every field it set
        // before, rather than keeping the earlier values.
        tasks.getAdapter().bindViewHolder(done, 2);
        assertEquals("待完成 " + detail.getColor(R.color.text_dark), text(done.itemView, R.id.tv_ling_qu) + " "
                + ((TextView) done.itemView.findViewById(R.id.tv_describe)).getCurrentTextColor());
        assertEquals("", text(done.itemView, R.id.tv_describe_be));
        ranks.getAdapter().bindViewHolder(ranked, 2);
        assertNull(((RecyclerView) ranked.itemView.findViewById(R.id.rv_cb)).getAdapter());
        // id 9 names no game, so the screen only shows a toast.
        Robolectric.buildActivity(TestActivity.class, new Intent().putExtra("id", "9")).setup();
        TestBackend.await(() -> "游戏不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loggedOutHomeStillListsTasksAndAsksToLogIn() throws Exception {
        // Logging out before open() shows that the home lists load without a member.
        login("", "");
        View root = home(open(RedMainActivity.class)).getView();
        root.findViewById(R.id.one_yuan_rlty).performClick();
        assertEquals("Login null", next());
        String last = Leto.getInstance().lastGameId;
        inner(root, R.id.leto_recycler_view, 0).getChildAt(0).performClick();   // no member to sync the game account with
        assertEquals("打开小游戏失败", ShadowToast.getTextOfLatestToast());
        // The failed open leaves Leto's last game id unchanged.
        assertEquals(last, Leto.getInstance().lastGameId);
    }
}
