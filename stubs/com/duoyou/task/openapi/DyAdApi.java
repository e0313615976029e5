// Stand-in for the Duoyou task SDK, which is not served: called members only.
// Its task pages are not reachable: jumpAdDetail records the task it was asked to open.
package com.duoyou.task.openapi;

import android.content.Context;
import android.util.Log;

public class DyAdApi {
    private static final DyAdApi INSTANCE = new DyAdApi();

    private String mAppId;
    /** 最近一次 jumpAdDetail 打开的任务 id */
    public String lastTaskId;

    public static DyAdApi getDyAdApi() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret) {
        mAppId = appId;
    }

    public void jumpAdDetail(Context context, String userId, String taskId) {
        lastTaskId = taskId;
        Log.d("DyAdApi", "jumpAdDetail app=" + mAppId + " user=" + userId + " task=" + taskId);
    }

    public void setTitleBarColor(int colorRes) {
    }
}
