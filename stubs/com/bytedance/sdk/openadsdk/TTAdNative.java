// Stand-in for the CSJ (Pangle) ad SDK's ad loader, which is not served: the smallest API the app's
// splash, reward video and banner need. It plays nothing; each load reports, at once and on the
// calling thread, the ad shown and finished (and the reward verified).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdNative {
    private static final String TAG = "TTAdNative";

    public interface SplashAdListener {
        void onAdShow();

        void onAdTimeOver();
    }

    public interface RewardVideoAdListener {
        void onAdShow();

        void onVideoComplete();

        void onRewardVerify(boolean rewardVerify);
    }

    public interface ExpressAdListener {
        void onAdShow();
    }

    public TTAdNative(Context context) {
    }

    // 开屏：展示后倒计时结束
    public void loadSplashAd(String codeId, SplashAdListener listener) {
        Log.d(TAG, "splash " + codeId);
        listener.onAdShow();
        listener.onAdTimeOver();
    }

    // 激励视频：展示、播完、发奖励
    public void loadRewardVideoAd(String codeId, RewardVideoAdListener listener) {
        Log.d(TAG, "reward video " + codeId);
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onRewardVerify(true);
    }

    // 模板横幅：展示（宽高 dp）
    public void loadBannerExpressAd(String codeId, float widthDp, float heightDp, ExpressAdListener listener) {
        Log.d(TAG, "banner " + codeId + " " + widthDp + "x" + heightDp);
        listener.onAdShow();
    }
}
