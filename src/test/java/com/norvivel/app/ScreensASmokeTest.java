package com.norvivel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.norvivel.app.activities.WebViewActivity;
import com.norvivel.app.login.LoginActivity;
import com.norvivel.app.ttqw.TtqwActivity;
import com.norvivel.app.utils.StoreUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

/** screensA's screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScreensASmokeTest {

    @Before
    public void setUp() {
        TestBackend.start();
        StoreUtils.setString(RuntimeEnvironment.getApplication(), Constants.SpConstants.SP_TOKEN, TestBackend.TOKEN_RICH);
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

    @Test
    public void splashAdLeadsToMainActivityOrOnlyFinishes() {
        AdViewActivity ad = Robolectric.buildActivity(AdViewActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdViewActivity.class).putExtra("from_background", false);
        AdViewActivity onTop = Robolectric.buildActivity(AdViewActivity.class, intent).setup().get();
        assertNull(shadowOf(onTop).getNextStartedActivity());
        assertTrue(onTop.isFinishing());
    }

    @Test
    public void mainActivityLoadsTheBackendsPage() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> main.getWebVeiw().getUrl() != null);
        String url = main.getWebVeiw().getUrl();
        assertTrue(url, url.startsWith(System.getProperty("hn.base.url") + "web/home?v="));
    }

    @Test
    public void signInStoresTheTokenAndReturnsToTheCaller() throws Exception {
        StoreUtils.setString(RuntimeEnvironment.getApplication(), Constants.SpConstants.SP_TOKEN, "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("from_part", true);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        login.findViewById(R.id.login_wx_btn).performClick();
        await(login::isFinishing);
        assertFalse(TextUtils.isEmpty(StoreUtils.getString(login, Constants.SpConstants.SP_TOKEN)));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(shadowOf(login).getResultIntent().hasExtra("token"));
    }

    @Test
    public void signInWithoutFromPartOpensRedMain() throws Exception {
        StoreUtils.setString(RuntimeEnvironment.getApplication(), Constants.SpConstants.SP_TOKEN, "");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_wx_btn).performClick();
        await(login::isFinishing);
        assertEquals("com.norvivel.app.activities.RedMainActivity",
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void webScreenLoadsUrlWithTitleAndAnswersOk() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HnWebActivity.class)
                .putExtra("url", "http://127.0.0.1:9/page").putExtra("title", "签到");
        WebViewActivity web = Robolectric.buildActivity(HnWebActivity.class, intent).setup().get();
        WebView webView = web.findViewById(R.id.web_view_webview);
        assertEquals("http://127.0.0.1:9/page", shadowOf(webView).getLastLoadedUrl());
        assertEquals("签到", ((TextView) web.findViewById(R.id.widgets_itoolbar_title)).getText().toString());
        web.onBackPressed();
        ShadowActivity shadow = shadowOf(web);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }

    @Test
    public void quizHomeShowsMemberAndRanking() throws Exception {
        final TtqwActivity ttqw = Robolectric.buildActivity(TtqwActivity.class).setup().get();
        final RecyclerView list = ttqw.findViewById(R.id.recycle_view);
        final TextView name = ttqw.findViewById(R.id.tv_name);
        await(() -> list.getAdapter().getItemCount() >= 2 && !TextUtils.isEmpty(name.getText()));
    }
}
