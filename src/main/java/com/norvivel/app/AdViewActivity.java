/*
 * Shows a full-screen splash ad. When the SDK reports its time is over, it either opens
 * MainActivity or simply closes, depending on the launch intent.
 */
package com.norvivel.app;

import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTAdNative;

/**
 * 开屏广告（穿山甲）。广告结束后进入 MainActivity；from_background 为 false 时（MainActivity 打开）只关闭自己。
 */
public class AdViewActivity extends BaseActivity {
    private static final String SPLASH_CODE_ID = "YOUR_CSJ_SPLASH_CODE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideStatusBar();
        setContentView(R.layout.activity_ad_view);
        // Only onAdTimeOver drives navigation, so this screen stays open until the SDK calls it.
        new TTAdNative(this).loadSplashAd(SPLASH_CODE_ID, new TTAdNative.SplashAdListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdTimeOver() {
                // The extra defaults to true, so an intent without it leads to MainActivity. Only
                // an explicit false closes the screen without opening anything.
                if (getIntent().getBooleanExtra("from_background", true)) {
                    startActivity(new Intent(AdViewActivity.this, MainActivity.class));
                }
                finish();
            }
        });
    }
}
