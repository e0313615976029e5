package com.norvivel.app;

import com.norvivel.app.activities.WebViewActivity;

/**
 * 应用内网页（WebViewActivity）的另一个入口名。
 */
public class HnWebActivity extends WebViewActivity {
}
