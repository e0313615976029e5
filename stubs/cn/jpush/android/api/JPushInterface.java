// Stand-in for the JPush SDK, which is not served: called members only.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    // 没有推送服务可连：只记下初始化
    public static void init(Context context) {
        if (debugMode) {
            Log.d("JPushInterface", "init " + context.getPackageName() + " (no push service on this machine)");
        }
    }

    // 没连上推送服务就没有注册 id，和 SDK 注册完成前一样返回空串
    public static String getRegistrationID(Context context) {
        return "";
    }
}
