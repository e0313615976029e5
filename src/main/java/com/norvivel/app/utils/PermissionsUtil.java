/*
 * Builder-style helper that checks and requests runtime permissions for one Activity under one
 * request code. request asks the system only for the permissions not yet granted, or reports
 * success at once when none are missing. Results carrying another request code are ignored.
 * Outcomes reach the Activity only if it implements IPermissionsCallback: a grant reports the full
 * requested list, while a denial reports just the missing permissions.
 */
package com.norvivel.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请。结果回调给实现了 IPermissionsCallback 的 Activity；
 * Activity 需把 onRequestPermissionsResult / onActivityResult 转给本类。
 */
public class PermissionsUtil {

    private static final String TAG = "PermissionsUtil";

    private final Activity mActivity;
    /**
     * Defaults to 0. It is used both to make the request and to filter incoming results, so it
     * should be unique among pending requests.
     */
    private int mRequestCode;
    private boolean mDebug;
    /**
     * Empty until permissions is called; with no permissions, request reports a grant immediately.
     */
    private String[] mPermissions = new String[0];

    private PermissionsUtil(Activity activity) {
        mActivity = activity;
    }

    public static PermissionsUtil with(Activity activity) {
        return new PermissionsUtil(activity);
    }

    public PermissionsUtil requestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public PermissionsUtil isDebug(boolean debug) {
        mDebug = debug;
        return this;
    }

    public PermissionsUtil permissions(String... permissions) {
        // The given array is stored as is, not copied.
        mPermissions = permissions;
        return this;
    }

    /**
     * 已全部授予时直接回调 onPermissionsGranted，否则向系统申请未授予的权限
     */
    public PermissionsUtil request() {
        // Example: if camera and storage are asked for and camera is already granted, only storage
        // is requested from the system.
        String[] denied = deniedPermissions();
        log("request " + mRequestCode + ", not granted: " + denied.length);
        if (denied.length == 0) {
            if (mActivity instanceof IPermissionsCallback) {
                ((IPermissionsCallback) mActivity).onPermissionsGranted(mRequestCode, mPermissions);
            }
        } else {
            // The result arrives later, through the Activity's onRequestPermissionsResult.
            ActivityCompat.requestPermissions(mActivity, denied, mRequestCode);
        }
        return this;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != mRequestCode) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A missing grant result counts as denied; the system can return empty arrays when the
            // request is interrupted.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        log("result " + requestCode + ", denied: " + denied);
        notifyResult(denied.toArray(new String[0]));
    }

    /**
     * 从设置页返回时重新检查
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode) {
            return;
        }
        // Re-reads the live permission state instead of using resultCode, because returning from
        // the settings screen carries no grant results.
        notifyResult(deniedPermissions());
    }

    private void notifyResult(String[] denied) {
        if (!(mActivity instanceof IPermissionsCallback)) {
            return;
        }
        IPermissionsCallback callback = (IPermissionsCallback) mActivity;
        if (denied.length == 0) {
            // A grant reports the full requested list, not only the permissions that were just
            // granted.
            callback.onPermissionsGranted(mRequestCode, mPermissions);
        } else {
            callback.onPermissionsDenied(mRequestCode, denied);
        }
    }

    private String[] deniedPermissions() {
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }

    private void log(String msg) {
        if (mDebug) Log.i(TAG, msg);
    }

    /**
     * Implemented by the Activity passed to with. Both methods receive the request code, so one
     * Activity can tell several requests apart.
     */
    public interface IPermissionsCallback {
        void onPermissionsGranted(int requestCode, String... permission);

        void onPermissionsDenied(int requestCode, String... permission);
    }
}
