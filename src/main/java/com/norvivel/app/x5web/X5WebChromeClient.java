package com.norvivel.app.x5web;

import android.app.Activity;

import com.tencent.smtt.sdk.WebChromeClient;

/**
 * 网页的 ChromeClient，持有宿主页面供文件选择使用。
 */
public class X5WebChromeClient extends WebChromeClient {
    protected Activity mActivity;

    public X5WebChromeClient(Activity activity) {
        mActivity = activity;
    }
}
