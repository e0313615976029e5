// Stand-in for the CSJ (Pangle) ad SDK's entry, which is not served: the init ApplicationUtil calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    public static void init(Context context, String id) {
    }
}
