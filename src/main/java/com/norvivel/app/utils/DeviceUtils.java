/*
 * Collects identifiers for the current member and device. getMemberId and getOaid read stored
 * values, and getOaid prefers the in-memory OAID from this run. getDeviceJSONObject combines IMEI,
 * Android ID, OAID and Build fields into the object sent during activation. getUid and getIMEI
 * fall back to an empty string instead of null.
 */
package com.norvivel.app.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.norvivel.app.Constants;
import com.norvivel.app.ZjswApplication;

/**
 * 设备和会员标识
 */
public class DeviceUtils {

    /**
     * 登录时保存的会员 id，未登录为 ""
     */
    public static String getMemberId() {
        return StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_MEMBER_ID);
    }

    /**
     * OaidHelper 取到的 oaid，本次启动还没取到时用上次保存的
     */
    public static String getOaid() {
        // An empty in-memory value counts as not yet fetched.
        if (!TextUtils.isEmpty(ZjswApplication.oaid)) {
            return ZjswApplication.oaid;
        }
        // Falls back to the oaid preference key.
        return SharedPreferencesUtils.getInstance(ZjswApplication.getInstance()).getString("oaid", "");
    }

    /**
     * 激活设备时上报的设备信息
     */
    public static JSONObject getDeviceJSONObject(Context context) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("imei", getIMEI(context));
        jsonObject.put("uid", getUid(context));
        jsonObject.put("oaid", getOaid());
        // Build.BRAND, MODEL and VERSION.RELEASE are fixed for the device and need no permission.
        jsonObject.put("brand", Build.BRAND);
        jsonObject.put("model", Build.MODEL);
        jsonObject.put("osVersion", Build.VERSION.RELEASE);
        return jsonObject;
    }

    public static String getUid(Context context) {
        // Settings.Secure can return null, and that is turned into an empty string.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * 没有权限或系统不再给 IMEI（Android 10 起）时为 ""
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSystemService can return null on devices without telephony; either null case
            // yields an empty string.
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}
