/*
 * Keeps the Application passed to init and a Handler bound to the main looper. Other helpers use
 * these for a global Context and for running work on the UI thread. init must run before
 * getAppContext or getImageListTmpDir, because sApp stays null until then.
 */
package com.module.common.util;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * 应用级工具: 全局 Context 与主线程调度
 */
public class AppUtils {

    private static Application sApp;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * 在 Application.onCreate 中调用, 同时开始记录 Activity 栈
     */
    public static void init(Application app) {
        sApp = app;
        app.registerActivityLifecycleCallbacks(ActivityManager.CALLBACKS);
    }

    public static Context getAppContext() {
        return sApp;
    }

    /**
     * When the caller is already on the main thread the runnable runs at once, so it stays in
     * order with the caller's code. From any other thread it is posted to the main queue.
     */
    public static void runOnUI(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }

    /**
     * Posts in every case, even when called from the main thread.
     */
    public static void runOnUIDelayed(Runnable runnable, long delayMillis) {
        sHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * 图片临时目录 (缓存目录下), 不存在时创建
     */
    public static File getImageListTmpDir() {
        File dir = new File(sApp.getCacheDir(), "image_tmp");
        // mkdirs returns false when the directory already exists. The result is ignored, so the
        // same File is returned either way.
        dir.mkdirs();
        return dir;
    }
}
