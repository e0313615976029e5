/*
 * Shows the SDK's little-video feed fragment beneath a toolbar with a fixed title.
 */
package com.norvivel.app.activities;

import android.os.Bundle;

import com.norvivel.app.BaseActivity;
import com.norvivel.app.R;
import com.norvivel.app.ui.itoolbar.IToolBar;
import com.yilan.sdk.ui.YLLittleVideoFragment;

/**
 * 小视频：承载一览小视频 SDK 的视频流页面。
 */
public class YiUiLittleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yi_ui_little);
        IToolBar toolBar = findViewById(R.id.yi_ui_little_tool_bar);
        toolBar.setTitle(getString(R.string.screensb_little_video));
        // After recreation the fragment manager restores the existing fragment, so adding it only
        // on first creation avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.yi_ui_little_container, YLLittleVideoFragment.newInstance())
                    .commit();
        }
    }
}
