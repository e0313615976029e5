/*
 * Drives the quiz screens, LoginActivity and WebViewActivity against TestBackend under
 * Robolectric. The quiz screens are TtqwActivity, QuestionActivity, MajiaWeekRankActivity,
 * MaJiaMineActivity and MajiaSettingActivity. Each test stores a token with login, builds
 * activities through open, and waits with TestBackend.await for network results before checking
 * views, dialogs and toasts. open records every controller so that tearDown can destroy them. tap
 * clicks a view and reports what it started as one string, so a whole row of buttons can be
 * checked against an expected array. dialog looks only at the latest dialog, and only while it is
 * showing.
 */
package com.norvivel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvivel.app.activities.RedMainActivity;
import com.norvivel.app.activities.WebViewActivity;
import com.norvivel.app.home.HomeService;
import com.norvivel.app.login.LoginActivity;
import com.norvivel.app.retrofit.HnHttpClient;
import com.norvivel.app.ttqw.MaJiaMineActivity;
import com.norvivel.app.ttqw.MajiaSettingActivity;
import com.norvivel.app.ttqw.MajiaWeekRankActivity;
import com.norvivel.app.ttqw.QuestionActivity;
import com.norvivel.app.ttqw.TtqwActivity;
import com.norvivel.app.utils.SharedPreferencesUtils;
import com.norvivel.app.utils.StoreUtils;
import com.norvivel.app.utils.UserManager;
import com.norvivel.backend.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The quiz screens, WeChat sign-in and the in-app web screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    /**
     * Expected tap results start with the activity's simple name and a space. CDN and SITE are the
     * two URL bases the quiz pages use.
     */
    private static final String CDN = "WebViewActivity http://cdn.app.example/question_a/";
    private static final String SITE = "WebViewActivity http://cdn.quiz-site.example/question_a/";
    /**
     * Holds every controller built by open, so tearDown can destroy them and no activity outlives
     * its test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Context app;
    private BackendServer backend;

    @Before
    public void setUp() {
        // The server handle is kept so that a test can replace a response with backend.put.
        backend = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();   // TtqwActivity leaves EventBus as in the app
        }
    }

    private void login(String token) {
        StoreUtils.setString(app, Constants.SpConstants.SP_TOKEN, token);
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // With no intent given, an explicit one for cls is built. Passing a captured intent
        // instead lets the opened activity read that intent's extras.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent == null ? new Intent(app, cls) : intent).setup();
        opened.add(c);
        return c.get();
    }

    private static String text(Object root, int id) {
        // Accepts either an activity or a view, so one helper serves windows, list rows and
        // dialogs alike. The id must name a TextView.
        View v = root instanceof Activity ? ((Activity) root).getWindow().getDecorView() : (View) root;
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown or the latest one is closed. Tests use
        // assertNull on it to check that a dialog closed.
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
    }

    /** Clicks id in a; returns what that started: "SimpleName[ url]". */
    private static String tap(Activity a, int id) {
        a.findViewById(id).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // The regex strips the package, so a WebViewActivity start with url u becomes
        // "WebViewActivity u". A click that started nothing returns null.
        return next == null ? null : next.getComponent().getClassName().replaceAll(".*\\.", "")
                + (next.hasExtra("url") ? " " + next.getStringExtra("url") : "");
    }

    private static void awaitRows(Activity a) throws Exception {
        RecyclerView list = a.findViewById(R.id.recycle_view);
        // Waits for two laid-out rows, then checks the first row's name and the second row's
        // income from the ranking.
        TestBackend.await(() -> list.getChildCount() >= 2);
        assertEquals("答题王", text(list.getChildAt(0), R.id.ttqw_tv_rank_name));
        assertEquals("41.8元", text(list.getChildAt(1), R.id.ttqw_tv_income));
    }

    @Test
    public void quizHomeShowsMemberDailyRewardAndRankingAndRefreshes() throws Exception {
        login(TestBackend.TOKEN_RICH);
        TtqwActivity home = open(TtqwActivity.class, null);
        // Waits for the member's gold and the daily dialog together.
        TestBackend.await(() -> "12580".equals(text(home, R.id.tv_gold)) && dialog() != null);
        assertEquals("小明", text(home, R.id.tv_name));
        // Glide keeps its request as the image view's tag. The request's private model field, read
        // by reflection, holds the URL the avatar was loaded from.
        Field model = Class.forName("com.bumptech.glide.request.SingleRequest").getDeclaredField("model");
        model.setAccessible(true);
        assertEquals("http://cdn.example/img/avatar1.png", model.get(home.findViewById(R.id.iv_avatar).getTag()));
        assertEquals("0.3", text(dialog(), R.id.tv_every_day_reward));   // the backend's 30 / 100
        awaitRows(home);

        // Calls the backend directly and blocks until done, adding 100 gold. Only a reload of the
        // screen can then show 12680.
        HnHttpClient.getInstance().getService(HomeService.class).incentiveVideo().blockingFirst();   // +100 gold
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_layout);
        // The listener field is private, so reflection is used to call onRefresh the way the
        // gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);   // what the pull gesture does before it calls the listener
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // 12580 + 100 = 12680 must show and the spinner must stop, proving the refresh reloaded
        // the member and then ended.
        TestBackend.await(() -> "12680".equals(text(home, R.id.tv_gold)) && !swipe.isRefreshing());
    }

    @Test
    public void quizHomeButtonsOpenTheirPages() throws Exception {
        login(TestBackend.TOKEN_RICH);
        TtqwActivity home = open(TtqwActivity.class, null);
        // ids and pages pair by index. Each of the 13 taps must start the page at the same index:
        // either WebViewActivity with its URL or a named activity.
        int[] ids = {R.id.iv_sign, R.id.iv_red_paper, R.id.iv_cash, R.id.iv_share, R.id.iv_history, R.id.iv_geography,
                R.id.iv_question_music, R.id.iv_day_life, R.id.iv_heath, R.id.iv_question, R.id.iv_rank_week,
                R.id.iv_mine, R.id.fl_login};
        String[] pages = {CDN + "sign.html", CDN + "dayVideo.html", CDN + "withdraw.html", CDN + "dayVideo.html",
                CDN + "detail.html?type=1", CDN + "detail.html?type=2", CDN + "detail.html?type=3",
                CDN + "detail.html?type=4", CDN + "detail.html?type=5", "QuestionActivity", "MajiaWeekRankActivity",
                "MaJiaMineActivity", "MaJiaMineActivity"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(pages[i], tap(home, ids[i]));
        }
        // The daily dialog can still be on its way after the taps, so it is awaited.
        TestBackend.await(() -> dialog() != null);
        dialog().findViewById(R.id.iv_every_day_red_paper).performClick();   // the daily dialog's red paper
        assertNull(dialog());
        // substring(16) drops the 16-character "WebViewActivity " prefix, leaving only the URL
        // base.
        assertEquals(CDN.substring(16) + "dayVideo.html", shadowOf(home).getNextStartedActivity().getStringExtra("url"));
    }

    /** Logged out: the daily dialog offers 0.3, sign-in comes first, and loginSuccess on EventBus shows the member. */
    @Test
    public void loggedOutQuizHomeAsksToSignInAndReloadsOnLoginSuccess() throws Exception {
        // With no token stored, the daily dialog shows first. Once it is closed, the login and
        // cash buttons both lead to LoginActivity.
        TtqwActivity home = open(TtqwActivity.class, null);
        assertEquals("0.3", text(dialog(), R.id.tv_every_day_reward));
        dialog().findViewById(R.id.iv_close).performClick();
        assertNull(dialog());
        assertEquals("LoginActivity", tap(home, R.id.fl_login));
        assertEquals("LoginActivity", tap(home, R.id.iv_cash));
        // Storing a token and then posting loginSuccess on EventBus must reload the home with the
        // second member: 小红 with 80 gold.
        login(TestBackend.TOKEN_POOR);
        EventBus.getDefault().post("loginSuccess");
        TestBackend.await(() -> "小红".equals(text(home, R.id.tv_name)) && "80".equals(text(home, R.id.tv_gold)));
    }

    @Test
    public void questionPageOpensEachCategory() {
        QuestionActivity q = open(QuestionActivity.class, null);
        int[] ids = {R.id.iv_history, R.id.iv_geography, R.id.iv_music, R.id.iv_life, R.id.iv_heath};
        for (int i = 0; i < ids.length; i++) {
            // Category i opens type=i+1, so iv_history is type=1 and iv_heath is type=5.
            assertEquals(SITE + "detail.html?type=" + (i + 1), tap(q, ids[i]));
        }
        q.findViewById(R.id.iv_back).performClick();
        assertTrue(q.isFinishing());
    }

    @Test
    public void weekRankListsRowsAndHidesWithoutThem() throws Exception {
        awaitRows(open(MajiaWeekRankActivity.class, null));

        // Replaces the ranking response with an empty list for the next open. The first screen had
        // already loaded its rows.
        backend.put("lists", "ttqw/incomeRanking", new JSONObject().fluentPut("list", new JSONArray()));
        MajiaWeekRankActivity none = open(MajiaWeekRankActivity.class, null);
        // With no rows, the ranking block goes GONE and no dialog is left showing.
        TestBackend.await(() -> none.findViewById(R.id.ll_week_rank).getVisibility() == View.GONE && dialog() == null);
    }

    @Test
    public void mineShowsIntentInfoAndExchangesGold() throws Exception {
        login(TestBackend.TOKEN_RICH);
        TtqwActivity home = open(TtqwActivity.class, null);
        TestBackend.await(() -> "12580".equals(text(home, R.id.tv_gold)));
        home.findViewById(R.id.iv_mine).performClick();
        // The mine screen is built from the intent the home sent, so its name, gold and ID come
        // from that intent.
        MaJiaMineActivity mine = open(MaJiaMineActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals("小明 12580 ID：10001", text(mine, R.id.tv_name) + " " + text(mine, R.id.tv_my_gold) + " " + text(mine, R.id.id_user_tv));
        // Four taps in one string: the setting screen, then three SITE pages.
        assertEquals("MajiaSettingActivity " + SITE + "enterName.html " + SITE + "Customer.html " + SITE + "hide.html",
                tap(mine, R.id.ll_setting) + " " + tap(mine, R.id.ll_question_log) + " " + tap(mine, R.id.ll_contract) + " " + tap(mine, R.id.tv_hide));

        mine.findViewById(R.id.ll_gold_change).performClick();
        // The exchange dialog offers all 12580 gold. After confirming, both the mine screen and
        // the home screen must show the 80 left.
        assertEquals("12580", text(dialog(), R.id.tv_change_gold_num));
        dialog().findViewById(R.id.tv_change_gold).performClick();
        assertNull(dialog());
        TestBackend.await(() -> "80".equals(text(mine, R.id.tv_my_gold)) && "80".equals(text(home, R.id.tv_gold)));

        // a second exchange offers the gold that is left, and 80 is refused on the screen
        mine.findViewById(R.id.ll_gold_change).performClick();
        assertEquals("80", text(dialog(), R.id.tv_change_gold_num));
        dialog().findViewById(R.id.tv_change_gold).performClick();
        assertEquals("金币数额大于100才可兑换!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mineWith100GoldOrLessOnlyShowsTheToast() throws Exception {
        login(TestBackend.TOKEN_POOR);
        TtqwActivity home = open(TtqwActivity.class, null);
        // The second member holds 80 gold, at or under the limit, so confirming the exchange only
        // shows the toast.
        TestBackend.await(() -> "80".equals(text(home, R.id.tv_gold)));
        home.findViewById(R.id.fl_login).performClick();
        MaJiaMineActivity mine = open(MaJiaMineActivity.class, shadowOf(home).getNextStartedActivity());
        mine.findViewById(R.id.ll_gold_change).performClick();
        dialog().findViewById(R.id.tv_change_gold).performClick();
        assertEquals("金币数额大于100才可兑换!", ShadowToast.getTextOfLatestToast());
        assertEquals("80", text(dialog(), R.id.tv_change_gold_num));   // stays open
        dialog().findViewById(R.id.iv_close).performClick();
        assertNull(dialog());
    }

    @Test
    public void mineLoggedOutPromptsSignInAndReloadsAfterIt() throws Exception {
        MaJiaMineActivity mine = open(MaJiaMineActivity.class, null);
        // Logged out, both entries show the sign-in prompt and start nothing. tv_right closes the
        // prompt.
        for (int id : new int[]{R.id.ll_question_log, R.id.ll_gold_change}) {
            mine.findViewById(id).performClick();
            assertEquals("您还未登录,请登录!", text(dialog(), R.id.tv_content));
            assertNull(shadowOf(mine).getNextStartedActivity());
            dialog().findViewById(R.id.tv_right).performClick();
            assertNull(dialog());
        }
        mine.findViewById(R.id.ll_question_log).performClick();
        // tv_left instead starts LoginActivity with from_part true.
        dialog().findViewById(R.id.tv_left).performClick();
        Intent toLogin = shadowOf(mine).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertTrue(toLogin.getBooleanExtra("from_part", false));
        login(TestBackend.TOKEN_RICH);
        // The token is stored before RESULT_OK is delivered, so the reload shows the first member
        // with 12580 gold, which the exchange dialog then offers.
        shadowOf(mine).receiveResult(toLogin, Activity.RESULT_OK, new Intent().putExtra("token", TestBackend.TOKEN_RICH));
        TestBackend.await(() -> "小明".equals(text(mine, R.id.tv_name)) && "12580".equals(text(mine, R.id.tv_my_gold)));
        mine.findViewById(R.id.ll_gold_change).performClick();
        assertEquals("12580", text(dialog(), R.id.tv_change_gold_num));
    }

    @Test
    public void logoutClearsTheSessionAndFinishesEverything() {
        login(TestBackend.TOKEN_RICH);
        TtqwActivity home = open(TtqwActivity.class, null);
        MaJiaMineActivity mine = open(MaJiaMineActivity.class, null);
        // Set true first, so the check below proves logout wrote false. The getBoolean default
        // there is true, so a missing key would fail.
        HnHttpClient.getInstance().setActiveDevice(true);
        // The exit button must clear the token to an empty string and set SP_EXIT_APP. It must
        // also finish both open activities, not just the mine screen.
        mine.findViewById(R.id.tv_exit_app).performClick();
        assertEquals("", UserManager.getToken());
        assertTrue(SharedPreferencesUtils.getInstance(app).getBoolean(Constants.SpConstants.SP_EXIT_APP, false));
        assertFalse(SharedPreferencesUtils.getInstance(app).getBoolean("activeDevice", true));
        assertTrue(home.isFinishing() && mine.isFinishing());
    }

    @Test
    public void settingOpensPagesShowsVersionAndCleansData() throws Exception {
        login(TestBackend.TOKEN_RICH);
        MajiaSettingActivity set = open(MajiaSettingActivity.class, null);
        assertEquals(SITE + "hide.html " + SITE + "protocol.html " + SITE + "about.html", tap(set, R.id.ll_question_private)
                + " " + tap(set, R.id.ll_service_rule) + " " + tap(set, R.id.ll_contract));
        // The version entry must answer with the 当前已是最新版本 toast.
        set.findViewById(R.id.ll_about_version).performClick();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        // Creates one file each in the cache, external cache and files directories, plus a
        // database. Cleaning must remove all of them and also clear the token.
        File[] files = {new File(app.getCacheDir(), "img/a.png"), new File(app.getExternalCacheDir(), "b"), new File(app.getFilesDir(), "c")};
        for (File f : files) {
            f.getParentFile().mkdirs();
            assertTrue(f.createNewFile());
        }
        app.openOrCreateDatabase("quiz.db", Context.MODE_PRIVATE, null).close();
        set.findViewById(R.id.ll_clean_cache).performClick();
        assertEquals("清除成功!", ShadowToast.getTextOfLatestToast());
        assertFalse(files[0].exists() || files[1].exists() || files[2].exists());
        assertEquals(0, app.databaseList().length);
        assertEquals("", UserManager.getToken());
    }

    @Test
    public void signInStoresTheTokenAndTheQuizHomeShowsTheMember() throws Exception {
        TtqwActivity home = open(TtqwActivity.class, null);
        home.findViewById(R.id.fl_login).performClick();
        Intent toLogin = shadowOf(home).getNextStartedActivity();
        LoginActivity login = open(LoginActivity.class, toLogin);
        login.findViewById(R.id.login_wx_btn).performClick();
        // Waits until LoginActivity finishes itself after the sign-in.
        TestBackend.await(login::isFinishing);
        String token = UserManager.getToken();
        // Only the token's length of 32 is checked, along with its return in the result intent,
        // not its value.
        assertEquals(32, token.length());
        assertEquals("", SharedPreferencesUtils.getInstance(app).getString("iconurl", null));   // this account has none
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(token, shadowOf(login).getResultIntent().getStringExtra("token"));
        // The login's result intent is handed to the home as its activity result, the way the
        // system would deliver it.
        shadowOf(home).receiveResult(toLogin, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        String name = System.getProperty("user.name");
        // The test expects the new member's name to equal the JVM's user.name property and its
        // gold to be 0.
        TestBackend.await(() -> name.equals(text(home, R.id.tv_name)) && "0".equals(text(home, R.id.tv_gold)));

        login(null);   // without from_part (the hongbao start) sign-in goes on to the main screen
        LoginActivity plain = open(LoginActivity.class, null);
        plain.findViewById(R.id.login_wx_btn).performClick();
        TestBackend.await(plain::isFinishing);
        assertEquals(RedMainActivity.class.getName(), shadowOf(plain).getNextStartedActivity().getComponent().getClassName());
        assertEquals(32, UserManager.getToken().length());
    }

    @Test
    public void backendRefusalsAndOutagesLeaveTheScreensUsable() throws Exception {
        login("unknown-token-0000");   // 401 for the member's info and daily reward
        TtqwActivity home = open(TtqwActivity.class, null);
        awaitRows(home);
        assertEquals("未登录", text(home, R.id.tv_name));   // the layout's text: a refusal leaves it
        assertNull(dialog());   // loading gone, no daily dialog

        // With the backend unreachable, sign-in must end in the 登录失败 toast. LoginActivity must
        // stay open, no token may be stored and no loading dialog may be left.
        TestBackend.unreachable();
        login(null);
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.login_wx_btn).performClick();
        TestBackend.await(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", UserManager.getToken());
        assertNull(dialog());
    }

    @Test
    public void webScreenLoadsUrlWithTitleAndAnswersOk() {
        String url = "http://cdn.app.example/web/page";
        WebViewActivity web = open(WebViewActivity.class, new Intent(app, WebViewActivity.class).putExtra("url", url).putExtra("title", "签到"));
        // Robolectric's WebView shadow records the last URL passed to loadUrl.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view_webview)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.findViewById(R.id.web_view_toolbar).getVisibility());
        assertEquals("签到", text(web, R.id.widgets_itoolbar_title));
        // Back must finish the screen with RESULT_OK.
        web.findViewById(R.id.widgets_itoolbar_back).performClick();
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
    }
}
