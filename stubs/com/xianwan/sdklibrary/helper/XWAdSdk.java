// Stand-in for the Xianwan task SDK's entry, which is not served: the init ApplicationUtil calls.
package com.xianwan.sdklibrary.helper;

import android.content.Context;

public class XWAdSdk {
    public static void init(Context context, String id, String appSecret) {
    }
}
