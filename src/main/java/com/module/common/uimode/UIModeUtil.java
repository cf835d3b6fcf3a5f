/*
 * Reads the current night mode from the configuration and sets the default mode through
 * AppCompatDelegate.
 */
package com.module.common.uimode;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * 日夜间模式工具
 */
public class UIModeUtil {

    /**
     * 是否夜间模式
     */
    public static boolean isNightMode(Context context) {
        // The mask keeps only the night bits of uiMode, so an undefined night setting counts as
        // day.
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return uiMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * 设置应用默认模式
     *
     * @param uiMode {@link AppCompatDelegate#MODE_NIGHT_NO} 日间，{@link AppCompatDelegate#MODE_NIGHT_YES} 夜间
     */
    public static void setDefaultUIMode(Application application, int uiMode) {
        // The mode applies process-wide to AppCompat activities.
        AppCompatDelegate.setDefaultNightMode(uiMode);
    }
}
