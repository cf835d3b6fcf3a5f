/*
 * Converts dp and sp to whole pixels and reports the screen size, all from the system Resources'
 * display metrics rather than from any Context.
 */
package com.module.common.util;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * 尺寸换算 (按系统显示参数)
 */
public class DimenUtils {

    public static int dpToPxInt(float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 3 dp at density
        // 1.5 is 4.5, returned as 5.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    public static int spToPx(float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
