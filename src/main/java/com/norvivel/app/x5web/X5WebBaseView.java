/*
 * Applies its settings in the constructor, so every instance, including one inflated from layout
 * XML through this two-argument constructor, runs scripts and keeps DOM storage.
 */
package com.norvivel.app.x5web;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * X5 内核的 WebView，开启脚本和本地存储。
 */
public class X5WebBaseView extends WebView {

    public X5WebBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
