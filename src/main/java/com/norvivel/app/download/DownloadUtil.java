/*
 * Checks for a newer app version. updateApp asks the backend for the newest version and compares
 * its versionCode with the current one, then either shows the update dialog or runs onNoUpdate.
 * The dialog posts "update" on EventBus when it is built and "close_update" when it goes away, and
 * confirming opens the download url with an ACTION_VIEW intent.
 */
package com.norvivel.app.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.norvivel.app.retrofit.CommonObserver;
import com.norvivel.app.retrofit.CommonService;
import com.norvivel.app.retrofit.HnHttpClient;
import com.norvivel.app.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 版本更新：向后台查询最新版本，比安装的新时弹窗，确认后交给系统下载
 */
public class DownloadUtil {

    /**
     * @param onNoUpdate  已是最新版本时执行，可为 null
     * @param versionCode 参与比较的当前版本号，0 表示取安装的版本号
     */
    public static void updateApp(final Activity activity, final Runnable onNoUpdate, int versionCode) {
        // An explicit versionCode above 0 overrides the installed one; passing 5, for example,
        // makes a server value of 6 count as newer.
        final int current = versionCode > 0 ? versionCode : AppUtils.getAppVersionCode(activity);
        HnHttpClient.getInstance().execute(HnHttpClient.getInstance().getService(CommonService.class).newestVersion(),
                new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // A non-zero code or a missing data object is handled like having no
                        // update, so both end in onNoUpdate.
                        JSONObject data = result.getIntValue("code") == 0 ? result.getJSONObject("data") : null;
                        // Only a strictly greater code opens the dialog; an equal code runs
                        // onNoUpdate.
                        if (data != null && data.getIntValue("versionCode") > current) {
                            showUpdateDialog(activity, data);
                        } else if (onNoUpdate != null) {
                            onNoUpdate.run();
                        }
                    }
                });
    }

    private static void showUpdateDialog(final Activity activity, JSONObject data) {
        // The reply can arrive after the activity has started finishing; in that case no dialog is
        // built and neither event is posted.
        if (activity.isFinishing()) {
            return;
        }
        final String url = data.getString("downloadUrl");
        // 首页在更新弹窗关闭后才请求每日奖励
        EventBus.getDefault().post("update");
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + data.getString("versionName"))
                .setMessage(data.getString("content"))
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .setNegativeButton("以后再说", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Fires for either button as well as for back or outside taps, so anything
                        // waiting on close_update is released however the dialog ends.
                        EventBus.getDefault().post("close_update");
                    }
                })
                .show();
    }
}
