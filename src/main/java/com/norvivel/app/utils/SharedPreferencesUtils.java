/*
 * Wraps the private "hn_settings" preferences file for boolean and string settings. getInstance
 * builds a new wrapper on every call, and each wrapper reads and writes that same file.
 */
package com.norvivel.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "hn_settings";
    private final SharedPreferences mSp;

    private SharedPreferencesUtils(Context context) {
        mSp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * There is no caching: each call creates a new wrapper. Instances differ but share the same
     * underlying file.
     */
    public static SharedPreferencesUtils getInstance(Context context) {
        return new SharedPreferencesUtils(context);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        // apply() writes to disk asynchronously, but a get made right after still sees the new
        // value because the in-memory copy is updated at once.
        mSp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    public void setString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }
}
