/*
 * Deletes the app's internal and external cache directories, every database, all SharedPreferences
 * files and the files directory, using DeleteFileUtil for recursive removal.
 */
package com.norvivel.app.utils;

import android.content.Context;

import java.io.File;

/**
 * 清除本应用的缓存与数据：内部/外部缓存、数据库、SharedPreferences、files 目录
 */
public class AppCleanMgr {

    public static void cleanApplicationData(Context context) {
        DeleteFileUtil.deleteFile(context.getCacheDir().getAbsolutePath());
        // getExternalCacheDir returns null when shared storage is unavailable, and that directory
        // is skipped then.
        if (context.getExternalCacheDir() != null) {
            DeleteFileUtil.deleteFile(context.getExternalCacheDir().getAbsolutePath());
        }
        for (String name : context.databaseList()) {
            context.deleteDatabase(name);
        }
        File prefsDir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        String[] prefs = prefsDir.list();
        if (prefs != null) {
            for (String file : prefs) {
                // The substring drops the .xml suffix, so settings.xml opens the preferences named
                // settings. Clearing through that object also empties the in-memory copy that code
                // holding the instance would keep reading.
                if (file.endsWith(".xml")) {
                    // 先清内存中的内容，再删文件
                    context.getSharedPreferences(file.substring(0, file.length() - 4), Context.MODE_PRIVATE)
                            .edit().clear().commit();
                }
            }
        }
        // Runs after the clears, so the files removed have already been emptied.
        DeleteFileUtil.deleteFile(prefsDir.getAbsolutePath());
        DeleteFileUtil.deleteFile(context.getFilesDir().getAbsolutePath());
    }
}
