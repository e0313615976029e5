package com.norvivel.app;

import android.app.Activity;
import android.widget.FrameLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.ledong.lib.leto.Leto;
import com.mgc.leto.game.base.mgc.thirdparty.MintageRequest;
import com.mgc.leto.game.base.mgc.thirdparty.MintageResult;
import com.norvivel.app.listener.ExtraRewardListener;
import com.norvivel.app.pangolin.RewardVideoAd;
import com.norvivel.app.utils.ActivityUtils;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SdkStandInTest {

    @Test
    public void umengReadsManifestAndSignsInWithThisMachinesAccount() {
        assertEquals("official", UMUtils.getChannelByXML(RuntimeEnvironment.getApplication()));
        assertEquals("YOUR_UMENG_APPKEY", UMUtils.getAppkeyByXML(RuntimeEnvironment.getApplication()));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Map<String, String> got = new HashMap<>();
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override public void onStart(SHARE_MEDIA platform) { }
            @Override public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) { got.putAll(data); }
            @Override public void onError(SHARE_MEDIA platform, int action, Throwable t) { }
            @Override public void onCancel(SHARE_MEDIA platform, int action) { }
        });
        assertEquals(System.getProperty("user.name"), got.get("name"));
        assertEquals(32, got.get("openid").length());
    }

    @Test
    public void immersionBarColoursTheStatusBarAndFitsWindows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        ImmersionBar.with(activity).statusBarColor(android.R.color.holo_red_dark).fitsSystemWindows(true).init();
        assertEquals(activity.getResources().getColor(android.R.color.holo_red_dark), activity.getWindow().getStatusBarColor());
        assertTrue(root.getFitsSystemWindows());
    }

    @Test
    public void finishAllClosesTrackedActivities() {
        ActivityController<Activity> a = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> b = Robolectric.buildActivity(Activity.class).setup();
        ActivityUtils.finishAllActivity();
        assertTrue(a.get().isFinishing());
        assertTrue(b.get().isFinishing());
    }

    @Test
    public void rewardVideoReportsRewardAndLetoForwardsMintage() {
        final boolean[] rewarded = {false};
        RewardVideoAd.getInstance().loadAdFromSign(true, new ExtraRewardListener() {
            @Override public void obtainRewardSuccess() { rewarded[0] = true; }
        });
        assertTrue(rewarded[0]);

        Leto.getInstance().syncAccount(RuntimeEnvironment.getApplication(), "m1", null, true, null);
        Leto.getInstance().setThirdpartyMintage((context, request) -> {
            MintageResult result = new MintageResult();
            result.setCoin(request.getCoin());
            request.notifyMintageResult(result);
        });
        MintageRequest request = Leto.getInstance().requestMintage(RuntimeEnvironment.getApplication(), "g1", 30);
        assertEquals("m1", request.getUserId());
        assertEquals(30, request.getResult().getCoin());
    }
}
