/*
 * Opens a task's detail page inside the app by passing the given URL, with a fixed title, to
 * WebViewActivity.
 */
package com.norvivel.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norvivel.app.activities.WebViewActivity;

/**
 * 蛋蛋(PlayMe)任务：详情是网页，在应用内网页打开
 */
public class PlayMeUtil {

    public static void openAdDetail(Context context, String appId, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", "游戏详情");
        intent.putExtra("url", url);
        // Starting an activity from a non-Activity Context needs FLAG_ACTIVITY_NEW_TASK, because
        // there is no current task for the new screen to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
