/*
 * Hosts a web view and feeds file-picker results back to the page. onCreate makes a main-thread
 * Handler and then runs the subclass hooks, so getX5WebView can return a view that initView built,
 * and start runs with mWebView set. Subclasses park the page's chooser callback in uploadFile or
 * uploadFiles; onActivityResult answers whichever is set and clears it. onDestroy unregisters the
 * receiver, if one was registered, and destroys the web view before the superclass runs.
 */
package com.norvivel.app.x5web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.norvivel.app.BaseActivity;
import com.tencent.smtt.sdk.ValueCallback;

/**
 * X5 网页宿主：onCreate 依次调用 initView、getX5WebView、start；把文件选择结果交给网页。
 */
public abstract class X5WebBaseActivity extends BaseActivity {
    public static final String MESSAGE_RECEIVED_ACTION = "com.norvivel.app.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_MESSAGE = "message";

    protected X5WebBaseView mWebView;
    protected Handler mHandler;
    /**
     * Pending single-file answer for the page; answered once, then cleared.
     */
    public ValueCallback<Uri> uploadFile;
    public ValueCallback<Uri[]> uploadFiles;
    private BroadcastReceiver mMessageReceiver;

    protected abstract void initView();

    protected abstract X5WebBaseView getX5WebView();

    protected abstract void start();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        initView();
        mWebView = getX5WebView();
        start();
    }

    /**
     * 推送的自定义消息（MESSAGE_RECEIVED_ACTION，内容在 KEY_MESSAGE）以 Toast 显示。
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String message = intent.getStringExtra(KEY_MESSAGE);
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
            }
        };
        // Local broadcasts only: messages sent through LocalBroadcastManager in this process.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter(MESSAGE_RECEIVED_ACTION));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == X5Utils.FILE_CHOOSER_REQUEST) {
            // A cancelled pick or missing data still answers with null, so the page learns the
            // choice ended.
            Uri uri = (resultCode == RESULT_OK && data != null) ? data.getData() : null;
            if (uploadFile != null) {
                uploadFile.onReceiveValue(uri);
                uploadFile = null;
            }
            if (uploadFiles != null) {
                // The multi-file form gets a one-element array, or null when nothing was picked.
                uploadFiles.onReceiveValue(uri == null ? null : new Uri[]{uri});
                uploadFiles = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mMessageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
