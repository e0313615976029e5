// Stand-in for the Umeng common SDK's UMUtils, which is not served: called members only.
package com.umeng.commonsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class UMUtils {

    public static String getAppkeyByXML(Context context) {
        return readMetaData(context, "UMENG_APPKEY");
    }

    public static String getChannelByXML(Context context) {
        return readMetaData(context, "UMENG_CHANNEL");
    }

    // 读 manifest 里 application 的 meta-data，没有则 null
    private static String readMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return null;
            }
            Object value = info.metaData.get(name);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
