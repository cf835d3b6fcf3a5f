/*
 * Converts a text size in sp to whole pixels, rounding to the nearest.
 */
package com.module.chart.widget.depth;

import android.content.Context;

public class DisplayUtils {

    public static int sp2px(Context context, int sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
