// Stand-in for the iBookStar (Ym) novel reader SDK, which is not served: called members only.
// Its reader is not reachable: openReader counts the openings and logs for whom.
package com.iBookStar.views;

import android.content.Context;
import android.util.Log;

public class YmConfig {
    private static String appId;
    private static String outUserId;
    /** openReader 被调用的次数 */
    public static volatile int readerOpenCount;

    public static void initNovel(Context context, String id) {
        appId = id;
    }

    public static void setOutUserId(String userId) {
        outUserId = userId;
    }

    public static void setTitleBarColors(int bgColor, int textColor) {
    }

    public static void openReader() {
        readerOpenCount++;
        Log.d("YmConfig", "openReader app=" + appId + " user=" + outUserId);
    }
}
