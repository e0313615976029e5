/*
 * Finds the calling process's own pid among the running app processes and compares that entry's
 * process name with the package name, using the application instance as the Context.
 */
package com.norvivel.app.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.norvivel.app.ZjswApplication;

public class ProcessUtils {

    /**
     * 当前进程是否为应用主进程（进程名等于包名）
     */
    public static boolean isMainProcess() {
        Context context = ZjswApplication.getInstance();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int pid = Process.myPid();
        // If the service or the list is unavailable, or no entry has this pid, the method falls
        // through and reports false.
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        return false;
    }
}
