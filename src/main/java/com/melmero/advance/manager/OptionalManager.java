/*
 * Reads int, String and boolean extras from an activity's launch Intent, substituting 0, "", false
 * or a caller default when the intent or the value is missing.
 */
package com.melmero.advance.manager;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 可选管理器
 */
public class OptionalManager {

    /**
     * 意图获取int型扩展参数
     *
     * @param mContext
     * @param key
     * @return
     */
    public static int getIntentIntegerExtra(AppCompatActivity mContext, String key) {
        // Returns 0 both for a null intent and for an absent key, so a stored 0 cannot be told
        // apart from a missing key.
        return null != mContext.getIntent() ? mContext.getIntent().getIntExtra(key, 0) : 0;
    }

    /**
     * 意图获取String型扩展参数
     *
     * @param mContext
     * @param key
     * @return
     */
    public static String getIntentStringExtra(AppCompatActivity mContext, String key) {
        if (null != mContext.getIntent()) {
            String value = mContext.getIntent().getStringExtra(key);
            // null and "" both come back as "", so callers never receive null.
            return TextUtils.isEmpty(value) ? "" : value;
        } else {
            return "";
        }
    }

    /**
     * 意图获取Boolean型扩展参数
     *
     * @param mContext
     * @param key
     * @return
     */
    public static boolean getIntentBooleanExtra(AppCompatActivity mContext, String key) {
        return null != mContext.getIntent() ? mContext.getIntent().getBooleanExtra(key, false) : false;
    }

    /**
     * 意图获取String型扩展参数
     *
     * @param mContext
     * @param key
     * @param def
     * @return
     */
    public static String getIntentStringDef(AppCompatActivity mContext, String key, String def) {
        // Requires a non-null intent, since getIntent() is used without the null check the other
        // methods make; an empty value also falls back to def.
        String value = mContext.getIntent().getStringExtra(key);
        return TextUtils.isEmpty(value) ? def : value;
    }
}
