/*
 * Scales only the alpha channel of an ARGB color and leaves red, green and blue as they are.
 */
package com.module.common.util;

import android.graphics.Color;

public class ColorHelper {

    /**
     * 颜色的透明度乘以 fraction (0-1)
     */
    public static int changeAlpha(int color, float fraction) {
        // The cast truncates, so alpha 255 with fraction 0.5 gives 127.5, stored as 127.
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
