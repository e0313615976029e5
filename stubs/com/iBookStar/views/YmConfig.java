// Stand-in for the iBookStar (Ym) novel reader SDK, which is not served: called members only.
// Its reader is not reachable: openReader records that it was opened and for whom.
package com.iBookStar.views;

import android.content.Context;
import android.util.Log;

public class YmConfig {
    private static String appId;
    private static String outUserId;
    private static int titleBarBgColor;
    private static int titleBarTextColor;
    /** openReader 被调用的次数 */
    public static volatile int readerOpenCount;
    /** 最近一次打开阅读器时的用户 id */
    public static volatile String readerUserId;

    public static void initNovel(Context context, String id) {
        appId = id;
    }

    public static void setOutUserId(String userId) {
        outUserId = userId;
    }

    public static void setTitleBarColors(int bgColor, int textColor) {
        titleBarBgColor = bgColor;
        titleBarTextColor = textColor;
    }

    public static void openReader() {
        readerUserId = outUserId;
        readerOpenCount++;
        Log.d("YmConfig", "openReader app=" + appId + " user=" + outUserId);
    }
}
