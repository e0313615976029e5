/*
 * Requests a template banner ad from TTAdNative for a given slot and size. onDestroy drops the
 * loader reference and empties the container.
 */
package com.norvivel.app.utils;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;

/**
 * 穿山甲模板横幅广告，放在 container 里
 */
public class BannerTTAdUtil {
    private static final String TAG = "BannerTTAdUtil";
    private final FrameLayout mContainer;
    /**
     * Set to null by onDestroy; loadExpressAd checks it, so loads after destruction are ignored.
     */
    private TTAdNative mTTAdNative;

    public BannerTTAdUtil(Activity activity, FrameLayout container) {
        mContainer = container;
        mTTAdNative = new TTAdNative(activity);
    }

    public void loadExpressAd(float widthDp, float heightDp, String codeId) {
        if (mTTAdNative == null) {
            return;
        }
        // Width and height are in dp and are passed through unconverted.
        mTTAdNative.loadBannerExpressAd(codeId, widthDp, heightDp, new TTAdNative.ExpressAdListener() {
            @Override
            public void onAdShow() {
                Log.d(TAG, "banner shown");
            }
        });
    }

    public void onDestroy() {
        mTTAdNative = null;
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
    }
}
