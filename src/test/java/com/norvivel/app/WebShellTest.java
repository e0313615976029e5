/*
 * Drives MainActivity, NetworkActivity and WebActivity under Robolectric against the loopback
 * backend that TestBackend starts, and asserts on the URLs loaded, the dialogs, the toasts and the
 * started intents. Each test begins in setUp, which resets the shared backend, reads its base URL
 * and stores the rich member's token. The main helper then waits until the web view has loaded
 * something. Tests that need other server data call otherBackend, which points hn.base.url at a
 * second server that tearDown stops. The main looper is run by hand, through TestBackend.await or
 * idle, so background answers and delayed tasks land before the asserts.
 */
package com.norvivel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvivel.app.login.LoginActivity;
import com.norvivel.app.utils.SharedPreferencesUtils;
import com.norvivel.app.utils.StoreUtils;
import com.norvivel.app.widget.BottomDialog;
import com.norvivel.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** The web shell (MainActivity on X5), the no-network screen and the plain web screen. */
@RunWith(RobolectricTestRunner.class)
public class WebShellTest {
    private Application app;
    private String base;
    /**
     * Stays null unless otherBackend ran in this test; JUnit builds a new instance per test, so
     * tearDown stops only the server this test started.
     */
    private BackendServer other;

    private BackendServer backend;

    @Before
    public void setUp() {
        // Must run before base is read, because start() rewrites hn.base.url and reloads the data
        // file, so no test sees another test's backend changes.
        backend = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        base = System.getProperty("hn.base.url");
        // With this token in the store, the app's requests act as member 10001, the rich member.
        StoreUtils.setString(app, Constants.SpConstants.SP_TOKEN, TestBackend.TOKEN_RICH);
    }

    @After
    public void tearDown() {
        if (other != null) {
            other.stop();
        }
    }

    /** The app pointed at a second backend whose data file has key = value. */
    private void otherBackend(String key, Object value) throws Exception {
        // Copies the shared data file with one top-level key overridden into a temp file, so the
        // shared backend keeps its data; for example, otherBackend("webUrl", "") gives a server
        // whose webUrl is empty.
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/backend-data.json")), UTF_8));
        File file = File.createTempFile("data", ".json");
        Files.write(file.toPath(), data.fluentPut(key, value).toJSONString().getBytes(UTF_8));
        other = BackendServer.start(0, file);
        // base follows the second server, so URL assertions in the test compare against its port.
        base = "http://127.0.0.1:" + other.port() + "/";
        System.setProperty("hn.base.url", base);
    }

    private ActivityController<MainActivity> main(Intent intent) throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // setup() returns before the app's background requests answer; waiting for a non-null URL
        // means the activation response has arrived and a page load was issued.
        TestBackend.await(() -> c.get().getWebView().getUrl() != null);
        return c;
    }

    private static WebView inner(MainActivity m) {
        // Casts to the platform WebView so that Robolectric's shadowOf gives a ShadowWebView for
        // it.
        return (WebView) m.getWebView().getView();
    }

    /** The engine's long press: the hit under the finger, then the view's long-click listener. */
    private static void longPress(MainActivity m, int type, String extra) {
        // The hit result is set first because the long-click listener reads it to decide what was
        // pressed.
        shadowOf(inner(m)).setHitTestResult(ShadowWebView.createHitTestResult(type, extra));
        shadowOf((View) inner(m)).getOnLongClickListener().onLongClick(inner(m));
    }

    private static boolean back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Sends a full down/up pair, as a real key press would, and reports whether the activity
        // chose to finish.
        return a.isFinishing();
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs whatever falls due; idle(0) runs
        // only what is already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void activationSetsLoginFlagLoadsTheBackendsHomeAndChecksForAnUpdate() throws Exception {
        // The server now reports versionCode 2, which this test expects to trigger the update
        // dialog.
        backend.put("appVersion", "versionCode", 2);
        MainActivity m = main(null).get();
        assertTrue(m.getWebView().getUrl(), m.getWebView().getUrl().startsWith(base + "web/home?v="));
        assertTrue(SharedPreferencesUtils.getInstance(app).getBoolean("loginFlag", false));
        // The check is expected at 4000 ms of looper time: after 3900 ms there is no dialog yet,
        // and 100 ms more makes the check due. The await then lets the version request answer.
        idle(3900);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        idle(100);
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("发现新版本 1.0.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void failedActivationLeavesLoginFlagFalseAndNothingLoaded() throws Exception {
        SharedPreferencesUtils.getInstance(app).setBoolean("loginFlag", true);
        // The flag starts true so the test can see the failed activation turn it back to false.
        TestBackend.unreachable();
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Reads with a default of true, so a missing flag does not pass the wait.
        TestBackend.await(() -> !SharedPreferencesUtils.getInstance(app).getBoolean("loginFlag", true));
        assertNull(m.getWebView().getUrl());
    }

    /** The URL extras load only web addresses: LOAD_URL at the start, web_url on a new intent. */
    @Test
    public void urlExtrasLoadOnlyWebAddresses() throws Exception {
        Intent i = new Intent(app, MainActivity.class).putExtra("LOAD_URL", base + "web/task");
        assertEquals(base + "web/task", main(i).get().getWebView().getUrl());
        // A weixin: address in LOAD_URL is not loaded; the backend's home page loads instead.
        ActivityController<MainActivity> c = main(new Intent(app, MainActivity.class).putExtra("LOAD_URL", "weixin://dl/business"));
        assertTrue(c.get().getWebView().getUrl().startsWith(base + "web/home?v="));
        // A tel: address in web_url on a new intent leaves the current page as it was.
        c.newIntent(new Intent(app, MainActivity.class).putExtra("web_url", "tel:10086"));
        assertTrue(c.get().getWebView().getUrl().startsWith(base + "web/home?v="));
        c.newIntent(new Intent(app, MainActivity.class).putExtra("web_url", base + "web/invite"));
        assertEquals(base + "web/invite", c.get().getWebView().getUrl());
    }

    /** An empty webUrl loads the fixed home, where back needs a second press within 1500 ms. */
    @Test
    public void emptyWebUrlLoadsTheFallbackHomeWhereBackNeedsTwoPresses() throws Exception {
        otherBackend("webUrl", "");
        MainActivity m = main(null).get();
        assertEquals("http://app.example/home", m.getWebView().getUrl());
        // The first press only shows the toast and records the time.
        assertFalse(back(m));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // 1600 ms is past the 1500 ms window, so the next press counts as a first press again and
        // returns false. The press right after it falls inside the window and finishes the
        // activity.
        Thread.sleep(1600);   // the rule reads the wall clock
        assertFalse(back(m));
        assertTrue(back(m));
    }

    @Test
    public void backElsewhereGoesBackInThePage() throws Exception {
        MainActivity m = main(null).get();
        // With history to go back to, the back key moves the page back once and the activity does
        // not finish.
        shadowOf(inner(m)).setCanGoBack(true);
        assertFalse(back(m));
        assertEquals(1, shadowOf(inner(m)).getGoBackInvocations());
        shadowOf(inner(m)).setCanGoBack(false);
        assertTrue(back(m));
    }

    @Test
    public void result1001CallsTheHomePagesUpdateMemberBalance() throws Exception {
        MainActivity m = main(null).get();
        Intent login = new Intent(m, LoginActivity.class);
        // Registers request code 1001 so that receiveResult, which delivers onActivityResult,
        // finds the matching request.
        m.startActivityForResult(login, 1001);
        shadowOf(m).receiveResult(login, Activity.RESULT_OK, new Intent());
        assertEquals("javascript:updateMemberBalance()", shadowOf(inner(m)).getLastLoadedUrl());
    }

    @Test
    public void fromLoginShowsProgressUntilThePageFinishes() throws Exception {
        MainActivity m = main(new Intent(app, MainActivity.class).putExtra("from_login", true)).get();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Robolectric loads no real pages, so the client's onPageFinished is called by hand; this
        // is what should close the progress dialog.
        shadowOf(inner(m)).getWebViewClient().onPageFinished(inner(m), m.getWebView().getUrl());
        assertFalse(progress.isShowing());
    }

    @Test
    public void fromAdOpensTheAdScreenOnTop() throws Exception {
        MainActivity m = main(new Intent(app, MainActivity.class).putExtra("from_ad", true)).get();
        Intent ad = shadowOf(m).getNextStartedActivity();
        assertEquals(AdViewActivity.class.getName(), ad.getComponent().getClassName());
        // The default true makes a missing from_background extra fail the check; the extra must be
        // present and false.
        assertFalse(ad.getBooleanExtra("from_background", true));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void longPressOnAQrImageOffersItsLink() throws Exception {
        MainActivity m = main(null).get();
        // Clears earlier starts so that getNextStartedActivity below returns the intent from the
        // dialog button.
        shadowOf(m).clearNextStartedActivities();
        // The backend serves a QR image here whose link the test expects to be base +
        // "web/invite".
        longPress(m, WebView.HitTestResult.IMAGE_TYPE, base + "web/qr.png");
        // Image fetch and decoding run off the main thread, so the test waits for the BottomDialog
        // to appear and show.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof BottomDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, d.findViewById(R.id.widgets_bottom_open_url).getVisibility());
        d.findViewById(R.id.widgets_bottom_open_url).performClick();
        Intent open = shadowOf(m).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(base + "web/invite", open.getStringExtra("web_url"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void longPressQrRules() throws Exception {
        MainActivity m = main(null).get();
        // a QR code that is no link: type 2
        longPress(m, WebView.HitTestResult.IMAGE_TYPE, base + "web/qr.png?text=hello");
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof BottomDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, d.findViewById(R.id.widgets_bottom_not_url).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.widgets_bottom_open_url).getVisibility());
        d.dismiss();
        // an image without a QR code: no dialog
        longPress(m, WebView.HitTestResult.IMAGE_TYPE, base + "web/home");
        // No dialog appears when decoding fails, so the test waits for the failure log line
        // instead.
        TestBackend.await(() -> ShadowLog.getLogsForTag("test").stream().anyMatch(l -> l.msg.equals("onAnalyzeFailed:")));
        assertFalse(d.isShowing());
        // a long press on a link is not analysed
        longPress(m, WebView.HitTestResult.SRC_ANCHOR_TYPE, base + "web/qr.png?anchor");
        // Checked without waiting: a link hit is expected to start no analysis, so no log line
        // ends with the anchor query.
        assertFalse(ShadowLog.getLogsForTag("test").stream().anyMatch(l -> l.msg.endsWith("?anchor")));
    }

    @Test
    public void retryOnTheNoNetworkScreenToastsOrOpensMain() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkActivity n = Robolectric.buildActivity(NetworkActivity.class).setup().get();
        // A null active network is the no-network case: retry only toasts and the screen stays.
        shadowOf(cm).setActiveNetworkInfo(null);
        n.findViewById(R.id.widgets_show_retry).performClick();
        assertEquals("无网络，请打开网络！", ShadowToast.getTextOfLatestToast());
        assertFalse(n.isFinishing());
        shadowOf(cm).setActiveNetworkInfo(mobile());
        n.findViewById(R.id.widgets_show_retry).performClick();
        assertOpensMainWithRefresh(n);
    }

    @Test
    public void networkComingBackLeavesTheNoNetworkScreen() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkActivity n = Robolectric.buildActivity(NetworkActivity.class).setup().get();
        shadowOf(cm).setActiveNetworkInfo(null);
        // The receiver's work is queued on the main looper; idle(0) runs it before the check.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
        assertFalse(n.isFinishing());
        shadowOf(cm).setActiveNetworkInfo(mobile());
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
        assertOpensMainWithRefresh(n);
    }

    private static NetworkInfo mobile() {
        // The arguments are: connected state, mobile type, subtype 0, available, connected.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.CONNECTED);
    }

    /**
     * Expects MainActivity to be started with refresh set and the no-network screen to finish
     * itself.
     */
    private static void assertOpensMainWithRefresh(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("refresh", false));
        assertTrue(a.isFinishing());
    }

    @Test
    public void webActivityLoadsTheUrlGivenAsAction() {
        // WebActivity reads its URL from the intent action, not from an extra.
        Intent i = new Intent(app, WebActivity.class).setAction(base + "web/help");
        WebActivity w = Robolectric.buildActivity(WebActivity.class, i).setup().get();
        assertEquals(base + "web/help", shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
