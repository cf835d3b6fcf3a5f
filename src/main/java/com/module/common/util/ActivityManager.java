/*
 * Tracks live activities in creation order, plus the one most recently created or resumed, through
 * the lifecycle callbacks. Lookups search from newest to oldest, and the finish helpers work on a
 * snapshot. All state is static, so each activity stays referenced until it is destroyed.
 */
package com.module.common.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈: 由 {@link AppUtils#init} 注册的生命周期回调维护
 */
public class ActivityManager {

    private static final List<Activity> sActivities = new ArrayList<>();
    private static Activity mCurrentActivity;

    static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            sActivities.add(activity);
            // The current activity is also set on creation, so it is available before the first
            // resume.
            mCurrentActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            mCurrentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            sActivities.remove(activity);
            if (mCurrentActivity == activity) {
                // If the destroyed activity was current, the most recently created survivor takes
                // over, or null when none are left.
                mCurrentActivity = sActivities.isEmpty() ? null : sActivities.get(sActivities.size() - 1);
            }
        }
    };

    /**
     * 当前 (最近显示的) Activity
     */
    public static Activity getmCurrentActivity() {
        return mCurrentActivity;
    }

    /**
     * 栈中最近打开的该类 Activity, 没有时为 null
     */
    public static Activity getActivity(Class<?> cls) {
        for (int i = sActivities.size() - 1; i >= 0; i--) {
            Activity activity = sActivities.get(i);
            // The class must match exactly, so subclasses of cls are not returned.
            if (activity.getClass() == cls) {
                return activity;
            }
        }
        return null;
    }

    public static boolean isExistActivity(Class<?> cls) {
        return getActivity(cls) != null;
    }

    /**
     * 关闭除该类之外的所有 Activity
     */
    public static void finishAllExcept(Class<?> cls) {
        // Iterating a copy keeps the loop intact if callbacks change the list meanwhile.
        for (Activity activity : new ArrayList<>(sActivities)) {
            if (activity.getClass() != cls) {
                // finish only requests closing; an activity leaves the list once it is destroyed.
                activity.finish();
            }
        }
    }

    /**
     * 关闭所有 Activity, 退出应用
     */
    public static void exitApplication() {
        // This only finishes activities; nothing here ends the process.
        for (Activity activity : new ArrayList<>(sActivities)) {
            activity.finish();
        }
    }
}
