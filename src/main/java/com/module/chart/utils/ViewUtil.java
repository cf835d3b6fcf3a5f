/*
 * The int overload rounds the float result to the nearest pixel, and dp2Px only forwards to it.
 */
package com.module.chart.utils;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * dp / sp 换算，按系统显示密度计算，不需要 Context。
 */
public class ViewUtil {

    public static float Dp2Px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static int Dp2Px(int dp) {
        // Adding 0.5f before truncating rounds positive results: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5.
        return (int) (Dp2Px((float) dp) + 0.5f);
    }

    public static int dp2Px(int dp) {
        return Dp2Px(dp);
    }

    public static float sp2Px(int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }
}
