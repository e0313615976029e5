// Stand-in for the Xianwan task SDK's entry, which is not served: the init ApplicationUtil calls.
package com.xianwan.sdklibrary.helper;

import android.content.Context;

public class XWAdSdk {
    private static String appId;

    public static void init(Context context, String id, String appSecret) {
        appId = id;
    }
}
