/*
 * Thin wrappers over android.util.Log: v always logs under the fixed tag "LogUtils", while d and e
 * take the caller's tag.
 */
package com.module.common.util;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
