// Stand-in for the Yilan little-video SDK, which is not served: the smallest API the app needs
// (an init and the feed fragment YLLittleVideoFragment).
package com.yilan.sdk.ui;

import android.content.Context;

public class YLUIInit {
    public static void init(Context context, String key, String accessToken) {
    }
}
