/*
 * Reads and writes string values, such as the login token, in the private "hn_store" preferences
 * file, which is separate from the settings file.
 */
package com.norvivel.app.utils;

import android.content.Context;

/**
 * 存储 token 等登录信息
 */
public class StoreUtils {
    private static final String FILE_NAME = "hn_store";

    public static String getString(Context context, String key) {
        // A missing key returns an empty string as the default instead of null.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
