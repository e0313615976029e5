// Stand-in for the Xianwan task SDK's page bridge, which is not served: called members only.
package com.xianwan.sdklibrary.utils;

import android.app.Activity;
import android.webkit.WebView;

public class AndroidInterface {
    private WebView mWebView;
    private Activity mActivity;

    public AndroidInterface(WebView webView, Activity activity) {
        mWebView = webView;
        mActivity = activity;
    }

    public void onDestroy() {
        mWebView = null;
        mActivity = null;
    }
}
