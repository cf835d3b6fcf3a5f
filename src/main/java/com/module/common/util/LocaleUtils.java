/*
 * Saves the chosen language code through SpUtils and applies it to Resources configurations.
 * setUserLocale only stores the code; setLanguage or changeAppLanguage must run afterwards for the
 * change to reach resources. restartApp clears the task so that no activity created earlier is
 * left in it.
 */
package com.module.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * 应用语言: 语言代码 "en" 英文, "cn" 简体中文, "mb" 马来文, 保存在 SpUtils
 */
public class LocaleUtils {

    private static final String KEY = "user_locale";

    public static String getUserLocale() {
        // With nothing saved, the code "en" is returned.
        return SpUtils.get(KEY, "en");
    }

    public static void setUserLocale(String lang) {
        SpUtils.put(KEY, lang);
    }

    private static Locale toLocale(String lang) {
        if ("cn".equals(lang)) {
            return Locale.SIMPLIFIED_CHINESE;
        } else if ("mb".equals(lang)) {
            return new Locale("ms");
        }
        // Any code other than "cn" or "mb", including an unknown one, falls back to English.
        return Locale.ENGLISH;
    }

    /**
     * 把保存的语言写入 config 并更新 context 的资源
     */
    public static void setLanguage(Context context, Configuration config) {
        config.setLocale(toLocale(getUserLocale()));
        Resources resources = context.getResources();
        // updateConfiguration changes this Resources object in place, so only lookups through it
        // see the new locale.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * 立即把保存的语言应用到 context 与应用全局
     */
    public static void changeAppLanguage(Context context) {
        setLanguage(context, context.getResources().getConfiguration());
        Context app = context.getApplicationContext();
        // The application Context has its own Resources, so it is updated separately from the
        // given context.
        setLanguage(app, app.getResources().getConfiguration());
    }

    /**
     * 清空任务栈并打开 cls
     */
    public static void restartApp(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // CLEAR_TASK together with NEW_TASK finishes every activity in the task, leaving cls as
        // the only one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
