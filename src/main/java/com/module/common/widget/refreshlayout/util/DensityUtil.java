/*
 * Converts between dp, sp and px, and reads the screen width.
 */
package com.module.common.widget.refreshlayout.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * 尺寸换算
 */
public class DensityUtil {

    /**
     * dp 转 px（四舍五入）
     */
    public static int dp2px(float dp) {
        // Uses the system density rather than the context's; adding 0.5 rounds the result, so 1dp
        // at density 2.625 gives 3.125, which becomes 3.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * px 转 dp
     */
    public static float px2dp(int px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * sp 转 px，随用户的字体缩放
     */
    public static float sp2Px(Context context, float sp) {
        // Unlike dp2px, this uses the context's display metrics, which include the user's font
        // scale.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * @return 屏幕宽度 px
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
