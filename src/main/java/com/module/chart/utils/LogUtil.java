/*
 * Sends error messages to Logcat, all under the fixed tag "LogUtil".
 */
package com.module.chart.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
