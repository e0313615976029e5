// Stand-in for the Pceggs task-wall SDK, which is not served: called members only.
package com.pceggs.workwall.util;

import android.content.Context;

public class PceggsWallUtils {
    private static Context appContext;
    private static String authorities;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    // 下载安装用的 FileProvider authority
    public static void setAuthorities(String value) {
        authorities = value;
    }
}
