/*
 * Decides each navigation by URL prefix; the activity is used only to start the outside app.
 */
package com.norvivel.app.x5web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * http(s) 链接在页面内打开，其他协议（tel:、weixin: 等）交给系统处理。
 */
public class X5WebViewClient extends WebViewClient {
    private Activity mActivity;

    public X5WebViewClient(Activity activity) {
        mActivity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (url.startsWith("http:") || url.startsWith("https:")) {
            // False lets the web view load it; the prefix test is case-sensitive.
            return false;
        }
        try {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        // True even when no app took the URL, so the web view never tries to load that scheme
        // itself.
        return true;
    }
}
