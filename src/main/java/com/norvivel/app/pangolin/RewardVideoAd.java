/*
 * Lazily created singleton that loads a rewarded video through TTAdNative and forwards a verified
 * reward to the latest ExtraRewardListener. loadAdFromSign stores the listener and, if init was
 * never called, builds the loader from the application context. The callback fires
 * obtainRewardSuccess only when rewardVerify is true and a listener is still attached.
 * clearExtraRewardListener detaches it, so a screen that has gone away gets no late callback.
 */
package com.norvivel.app.pangolin;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.norvivel.app.listener.ExtraRewardListener;
import com.norvivel.app.utils.ApplicationUtil;

/**
 * 穿山甲激励视频：奖励验证通过后回调 ExtraRewardListener
 */
public class RewardVideoAd {
    private static final String TAG = "RewardVideoAd";
    private static final String CODE_ID = "YOUR_REWARD_CODE_ID";
    private static RewardVideoAd instance;
    private TTAdNative mTTAdNative;
    /**
     * Shared by every load, so a second load before the first reward replaces the listener and the
     * earlier caller is not told.
     */
    private ExtraRewardListener mExtraRewardListener;

    public static synchronized RewardVideoAd getInstance() {
        if (instance == null) {
            instance = new RewardVideoAd();
        }
        return instance;
    }

    /**
     * @param vertical 竖屏视频（替身不播放视频，方向不影响结果）
     */
    public void init(Context context, boolean vertical) {
        mTTAdNative = new TTAdNative(context.getApplicationContext());
    }

    /**
     * @param fromSign 签到/首页领取入口（替身不区分入口）
     */
    public void loadAdFromSign(boolean fromSign, ExtraRewardListener listener) {
        mExtraRewardListener = listener;
        if (mTTAdNative == null) {
            init(ApplicationUtil.getInstance().getApplicationContext(), true);
        }
        mTTAdNative.loadRewardVideoAd(CODE_ID, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                Log.d(TAG, "reward video shown");
            }

            @Override
            public void onVideoComplete() {
                Log.d(TAG, "reward video complete");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {
                if (rewardVerify && mExtraRewardListener != null) {
                    mExtraRewardListener.obtainRewardSuccess();
                }
            }
        });
    }

    public void clearExtraRewardListener() {
        mExtraRewardListener = null;
    }
}
