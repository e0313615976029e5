/*
 * Hosts an in-app web page. It loads the url extra with JavaScript and DOM storage on, and shows
 * the title extra in the toolbar, or else the page's own title. Back presses step through web
 * history, and the caller gets RESULT_OK.
 */
package com.norvivel.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvivel.app.BaseActivity;
import com.norvivel.app.R;
import com.norvivel.app.ui.itoolbar.IToolBar;

/**
 * 应用内网页：加载 url，标题取 title（没有时用网页标题）。
 * 关闭时返回 RESULT_OK，等待结果的调用页据此刷新。
 */
public class WebViewActivity extends BaseActivity {
    private WebView mWebView;
    private IToolBar mToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Set before anything else, so every exit path, including system back, reports RESULT_OK.
        setResult(RESULT_OK);
        mToolBar = findViewById(R.id.web_view_toolbar);
        mWebView = findViewById(R.id.web_view_webview);
        // Final so the chrome client below can read it when page titles arrive.
        final String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            mToolBar.setTitle(title);
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(title)) {
                    mToolBar.setTitle(pageTitle);
                }
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history; only on the first page does it close the activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources before the activity itself is torn down.
        mWebView.destroy();
        super.onDestroy();
    }
}
