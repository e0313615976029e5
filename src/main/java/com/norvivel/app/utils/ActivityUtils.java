/*
 * Keeps a static list of live activities, which ApplicationUtil's lifecycle callbacks add to and
 * remove from, and can finish them all at once; every method locks on the class.
 */
package com.norvivel.app.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开中的 Activity 列表（ApplicationUtil 的生命周期回调维护）
 */
public class ActivityUtils {
    private static final List<Activity> activities = new ArrayList<>();

    public static synchronized void addActivity(Activity activity) {
        // The contains check keeps each activity in the list at most once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static synchronized void finishAllActivity() {
        // Iterates over a copy, so changes to the list cannot break the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared here instead of waiting for each onActivityDestroyed, so the list is empty as
        // soon as the call returns.
        activities.clear();
    }
}
