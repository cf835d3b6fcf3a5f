package com.melmero.advance;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 应用入口: 进程内唯一的 Application, 记录前后台状态
 */
public class App extends Application {

    private static App instance;
    /**
     * 处于 started 状态的 Activity 个数, 大于 0 即在前台
     */
    private int startedCount;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * 应用是否在前台
     */
    public boolean isApplicationInForeground() {
        return startedCount > 0;
    }
}
