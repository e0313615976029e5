// Stand-in for the Xianwan task SDK's page bridge, which is not served: called members only.
package com.xianwan.sdklibrary.utils;

import android.app.Activity;
import android.webkit.WebView;

public class AndroidInterface {

    public AndroidInterface(WebView webView, Activity activity) {
    }

    public void onDestroy() {
    }
}
