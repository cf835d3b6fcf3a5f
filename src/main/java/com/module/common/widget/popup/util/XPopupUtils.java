/*
 * Static helpers that read the screen width and orientation from a context's resources and find
 * the Activity behind a context.
 */
package com.module.common.widget.popup.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

/**
 * 弹窗用的窗口工具
 */
public class XPopupUtils {

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isLayoutPortrait(Context context) {
        // Any orientation other than landscape, including an undefined one, counts as portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * @return context 所属的 Activity，没有时为 null
     */
    public static Activity getActivity(Context context) {
        // Unwraps ContextWrapper layers through getBaseContext until it reaches an Activity. A
        // base context that is not a wrapper ends the loop, and the method returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
