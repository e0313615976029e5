/*
 * Keeps at most one progress dialog alive app-wide in a static field: show replaces any current
 * dialog, and dismiss closes it and drops the reference.
 */
package com.norvivel.app.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局单个进度框
 */
public class ProgressDlgUtil {

    private static ProgressDialog sDialog;

    public static void show(Context context, String message) {
        // Closing the current dialog first keeps the single-dialog rule, so repeated show calls do
        // not stack dialogs.
        dismiss();
        // A finishing Activity cannot host a new window, so nothing is shown and sDialog stays
        // null.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        sDialog = new ProgressDialog(context);
        sDialog.setMessage(message);
        sDialog.setCancelable(false);
        sDialog.show();
    }

    public static void dismiss() {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                try {
                    sDialog.dismiss();
                } catch (IllegalArgumentException ignored) {
                    // 宿主窗口已销毁
                }
            }
            // The reference is cleared even when the dialog was not showing, so the static field
            // lets go of the old dialog and its Context.
            sDialog = null;
        }
    }
}
