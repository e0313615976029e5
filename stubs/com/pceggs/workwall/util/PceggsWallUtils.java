// Stand-in for the Pceggs task-wall SDK, which is not served: called members only.
package com.pceggs.workwall.util;

import android.content.Context;

public class PceggsWallUtils {

    public static void init(Context context) {
    }

    // 下载安装用的 FileProvider authority
    public static void setAuthorities(String value) {
    }
}
