/*
 * Decides whether the app runs on an emulator by checking system properties and Build fields in a
 * fixed order and stopping at the first match. readSysProperty records the matching clue as
 * key=value text, passes it to the optional callback and returns whether any clue matched.
 * getProperty reads hidden system properties through reflection and turns any failure or null into
 * an empty string, so an unreadable property never matches.
 */
package com.norvivel.app.recognite;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * 模拟器检测：读取系统属性与 Build 字段，出现模拟器特征即判定为模拟器
 */
public class EmulatorCheckUtil {

    private static final EmulatorCheckUtil INSTANCE = new EmulatorCheckUtil();

    private EmulatorCheckUtil() {
    }

    public static EmulatorCheckUtil getSingleInstance() {
        return INSTANCE;
    }

    /**
     * @param callback 可为 null；判定为模拟器时收到命中的特征
     * @return 是否为模拟器
     */
    public boolean readSysProperty(Context context, EmulatorCheckCallback callback) {
        String found = null;
        String hardware = getProperty("ro.hardware").toLowerCase();
        String flavor = getProperty("ro.build.flavor").toLowerCase();
        String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT.toLowerCase();
        // Model and manufacturer keep their case, so their checks are case-sensitive, unlike the
        // lower-cased hardware, flavor and fingerprint.
        String model = Build.MODEL == null ? "" : Build.MODEL;
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        // Only the first hit in this chain is reported. For example, with ro.hardware=ranchu and a
        // generic fingerprint, the result is ro.hardware=ranchu.
        if ("1".equals(getProperty("ro.kernel.qemu"))) {
            found = "ro.kernel.qemu=1";
        } else if (hardware.contains("goldfish") || hardware.contains("ranchu") || hardware.contains("vbox")
                || hardware.contains("nox") || hardware.contains("ttvm")) {
            found = "ro.hardware=" + hardware;
        } else if (flavor.contains("vbox") || flavor.contains("sdk_gphone")) {
            found = "ro.build.flavor=" + flavor;
        } else if (fingerprint.startsWith("generic") || fingerprint.contains("vbox")) {
            found = "fingerprint=" + fingerprint;
        } else if (model.contains("google_sdk") || model.contains("Emulator") || model.contains("Android SDK built for")) {
            found = "model=" + model;
        } else if (manufacturer.contains("Genymotion")) {
            found = "manufacturer=" + manufacturer;
        }
        if (found != null && callback != null) {
            callback.findEmulator(found);
        }
        return found != null;
    }

    private String getProperty(String key) {
        try {
            // SystemProperties is not public API, so it is looked up by name on every call.
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }

    public interface EmulatorCheckCallback {
        void findEmulator(String emulatorInfo);
    }
}
