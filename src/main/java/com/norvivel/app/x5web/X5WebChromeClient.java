/*
 * Adds no handling of its own, so every page event gets the X5 chrome client's default behaviour.
 */
package com.norvivel.app.x5web;

import android.app.Activity;

import com.tencent.smtt.sdk.WebChromeClient;

/**
 * 网页的 ChromeClient，宿主页面按需重写。
 */
public class X5WebChromeClient extends WebChromeClient {

    public X5WebChromeClient(Activity activity) {
    }
}
