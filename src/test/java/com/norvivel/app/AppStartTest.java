/*
 * Starts the app the way the launcher does and checks where SplashActivity routes it. The route
 * depends on the market key TestBackend returns, the stored agreement flag and token, and whether
 * the backend answers. A TestBackend is started before each test; helpers wait with
 * TestBackend.await for starts and dialogs that follow asynchronous work, then consume the next
 * started intent from the activity's shadow. The agreement flag is the shared preference
 * "isClicked", so accept() makes a launch behave as after an earlier acceptance. Further tests
 * cover permission answers, the application's start-up logging and reading the channel from a
 * hand-built APK signing block.
 */
package com.norvivel.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.norvivel.app.activities.RedMainActivity;
import com.norvivel.app.activities.WebViewActivity;
import com.norvivel.app.login.LoginActivity;
import com.norvivel.app.ttqw.TtqwActivity;
import com.norvivel.app.utils.ApplicationUtil;
import com.norvivel.app.utils.SharedPreferencesUtils;
import com.norvivel.app.utils.StoreUtils;
import com.norvivel.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/** The app from its launcher — ZjswApplication, SplashActivity's routes, the agreement, the splash ad. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * The permissions, in the order SplashActivity is expected to request them under code 0;
     * reused to answer that request.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can set the market key before launching.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = TestBackend.start();
    }

    private SplashActivity launch() {
        // Taken from the manifest, so the test fails if SplashActivity stops being the launcher
        // entry.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() runs create, start and resume, so routing starts here.
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    private static Intent next(Activity activity) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        // Peeking waits without consuming; getNextStartedActivity then removes the start, so
        // repeated calls walk through successive starts.
        TestBackend.await(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    private static void assertLands(Class<?> screen, Activity splash) throws Exception {
        assertEquals(screen.getName(), next(splash).getComponent().getClassName());
        // Splash must finish itself once it has routed.
        assertTrue(splash.isFinishing());
    }

    private static Dialog agreement() throws Exception {
        // Waits for a dialog that is showing, not merely created.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private boolean accepted() {
        return SharedPreferencesUtils.getInstance(app).getBoolean("isClicked", false);
    }

    private void accept() {
        SharedPreferencesUtils.getInstance(app).setBoolean("isClicked", true);
    }

    /** Nothing else is started within 0.3 s. */
    private static void assertNothingStarted(Activity activity) throws InterruptedException {
        // Idling the main looper between sleeps runs tasks that background work posts late; a
        // single idle would miss them.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Any start not consumed earlier also fails this, so callers consume the expected starts
        // first.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void questionAFirstLaunchAgreementLinksThenAcceptOpensQuiz() throws Exception {
        SplashActivity splash = launch();
        Dialog dialog = agreement();
        TextView content = dialog.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two links, checked in span order.
        assertEquals(2, links.length);
        StringBuilder titles = new StringBuilder();
        for (ClickableSpan link : links) {
            titles.append(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link))).append(' ');
            link.onClick(content);
            // Each link's start is consumed before the next link is clicked.
            Intent web = next(splash);
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertTrue(web.getStringExtra("url").startsWith("http"));
            assertTrue(web.getBooleanExtra("from_part", false));
        }
        // Link texts are joined in span order, each with a trailing space.
        assertEquals("服务协议 隐私政策 ", titles.toString());
        // tv_right accepts: the flag is saved and the quiz screen opens.
        dialog.findViewById(R.id.tv_right).performClick();
        assertTrue(accepted());
        assertLands(TtqwActivity.class, splash);
    }

    @Test
    public void questionAAcceptedEarlierGoesStraightToQuiz() throws Exception {
        accept();
        SplashActivity splash = launch();
        assertLands(TtqwActivity.class, splash);
        // No dialog was created, because the agreement was already accepted.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void decliningTheAgreementFinishes() throws Exception {
        SplashActivity splash = launch();
        Dialog dialog = agreement();
        dialog.findViewById(R.id.tv_left).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        assertFalse(accepted());
        // Declining starts nothing, not even later from background work.
        assertNothingStarted(splash);
    }

    @Test
    public void hongbaoAWithoutTokenOpensLoginAfterTheAgreement() throws Exception {
        // This market key routes to login when no token is stored.
        backend.setMarketKey("hongbao_a");
        SplashActivity splash = launch();
        agreement().findViewById(R.id.tv_right).performClick();
        assertTrue(accepted());
        assertLands(LoginActivity.class, splash);
    }

    @Test
    public void hongbaoAWithTokenOpensRedMain() throws Exception {
        backend.setMarketKey("hongbao_a");
        accept();
        // A stored token moves the same key's route from login to RedMainActivity.
        StoreUtils.setString(app, Constants.SpConstants.SP_TOKEN, TestBackend.TOKEN_RICH);
        assertLands(RedMainActivity.class, launch());
        // the ad config request on the pool thread reached the backend (kept only on code 0)
        TestBackend.await(() -> ZjswApplication.getInstance().getAdvertisingConfigurationBean() != null);
    }

    @Test
    public void otherKeyAsksPermissionsThenSplashAdThenMain() throws Exception {
        // Under this key splash asks for permissions and shows the splash ad.
        backend.setMarketKey("other_c");
        SplashActivity splash = launch();
        // The ad start comes first; the permission request is read from the shadow separately.
        Intent ad = next(splash);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        assertEquals(AdViewActivity.class.getName(), ad.getComponent().getClassName());
        // Built from the intent splash sent, so it sees the extras splash put.
        AdViewActivity adView = Robolectric.buildActivity(AdViewActivity.class, ad).setup().get();
        assertEquals(MainActivity.class.getName(), next(adView).getComponent().getClassName());
        assertTrue(adView.isFinishing());
    }

    @Test
    public void splashAdOverMainOnlyFinishes() {
        Intent intent = new Intent(app, AdViewActivity.class).putExtra("from_background", false);
        AdViewActivity adView = Robolectric.buildActivity(AdViewActivity.class, intent).setup().get();
        assertTrue(adView.isFinishing());
        assertNull(shadowOf(adView).getNextStartedActivity());
    }

    @Test
    public void unreachableBackendOpensQuiz() throws Exception {
        TestBackend.unreachable();
        assertLands(TtqwActivity.class, launch());
    }

    /** Permission answers reach SplashActivity: a refusal warns; a grant, asked for or held already, routes nothing again. */
    @Test
    public void permissionAnswersWarnOrRouteNothingAgain() throws Exception {
        backend.setMarketKey("other_c");
        SplashActivity splash = launch();
        next(splash);
        // Robolectric records the permission request as a started intent with this action: the
        // second start, after the ad.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next(splash).getAction());
        // One denial among three answers is enough for the warning toast.
        splash.onRequestPermissionsResult(0, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("没有获取权限应用可能会出现异常!", ShadowToast.getTextOfLatestToast());
        // Baseline, so the answers below can be shown to add no toast.
        int toasts = ShadowToast.shownToastCount();
        // Granted now, so the later checks see them held.
        shadowOf(app).grantPermissions(PERMISSIONS);
        splash.onRequestPermissionsResult(5, PERMISSIONS, new int[]{-1, -1, -1});   // not its request code
        // Back from the settings screen under code 0, with all permissions now held.
        splash.onActivityResult(0, Activity.RESULT_OK, null);   // granted in the settings
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertNothingStarted(splash);

        // A second launch with the permissions held skips the request and goes straight to the ad.
        SplashActivity again = launch();
        assertEquals(AdViewActivity.class.getName(), next(again).getComponent().getClassName());
        assertNull(shadowOf(again).getLastRequestedPermission());
        assertNothingStarted(again);
    }

    /** onCreate runs whole: its pool thread reaches JPush, then Umeng with the manifest's channel. */
    @Test
    public void applicationOnCreateSetsUpItsParts() throws Exception {
        // Robolectric created the manifest's application class as this app.
        assertSame(app, ZjswApplication.getInstance());
        // The pool thread runs after onCreate returns, so its log is awaited.
        TestBackend.await(() -> ShadowLog.getLogsForTag("UMConfigure").stream()
                .anyMatch(log -> log.msg.contains("channel=official")));
        assertFalse(ShadowLog.getLogsForTag("JPushInterface").isEmpty());
        ShadowLog.clear();   // a Huawei device without the HMS advertising id asks the MSA SDK instead
        ShadowBuild.setManufacturer("HUAWEI");
        ApplicationUtil.getInstance().getOaid(app);
        TestBackend.await(() -> ShadowLog.getLogsForTag("OaidHelper").stream().anyMatch(log -> log.msg.startsWith("return value")));
    }

    @Test
    public void channelComesFromWalleBeforeTheManifestCutAtUnderscoreOrDash() throws Exception {
        // sourceDir belongs to the shared ApplicationInfo, so it is restored in finally for later
        // tests.
        String sourceDir = app.getApplicationInfo().sourceDir;
        try {
            String[][] cases = {{"store_01", "store"}, {"shop-2", "shop"}, {"plain", "plain"}};
            for (String[] c : cases) {
                // getChannel must read the file at sourceDir on each call for the cases to differ.
                app.getApplicationInfo().sourceDir = apkWithChannel(c[0]);
                assertEquals(c[1], ZjswApplication.getChannel());
            }
            // An empty file has no signing block, so the manifest channel is used.
            app.getApplicationInfo().sourceDir = File.createTempFile("unsigned", ".apk").getAbsolutePath();
            assertEquals("official", ZjswApplication.getChannel());
        } finally {
            app.getApplicationInfo().sourceDir = sourceDir;
        }
    }

    /** A file holding only an APK Signing Block with Walle's channel pair (id 0x71777777) and the zip end record. */
    private static String apkWithChannel(String channel) throws Exception {
        byte[] json = ("{\"channel\":\"" + channel + "\"}").getBytes(StandardCharsets.UTF_8);
        // The pair's id takes 4 bytes before the JSON; {"channel":"plain"} is 19 bytes, giving 23.
        long pairLen = 4 + json.length;
        // The block size excludes its own leading 8 bytes: the pair length field 8, the pair, the
        // trailing size 8 and the 16-byte magic, so 8+23+8+16 = 55 for "plain".
        long blockSize = 8 + pairLen + 8 + 16;
        // 16 leading zero bytes, the 8-byte leading size, the block and a 22-byte end record: 101
        // bytes for "plain".
        ByteBuffer b = ByteBuffer.allocate((int) (16 + 8 + blockSize + 22)).order(ByteOrder.LITTLE_ENDIAN);
        b.position(16);
        // Size, pair length, id, JSON, size again, magic: the signing block layout, which must end
        // right where the end record's central directory offset points.
        b.putLong(blockSize).putLong(pairLen).putInt(0x71777777).put(json).putLong(blockSize)
                .put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        int cdOffset = b.position();
        // End record: signature, 8 zero bytes of disk numbers and entry counts, central directory
        // size 0, offset cdOffset, comment length 0.
        b.putInt(0x06054b50).putLong(0).putInt(0).putInt(cdOffset).putShort((short) 0);
        File apk = File.createTempFile("channel", ".apk");
        apk.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(b.array());
        }
        return apk.getAbsolutePath();
    }
}
