/*
 * Sets the status bar color, whether content is laid out beneath the bar, and the shade of its
 * icons, through Window flags and the decor view's system UI visibility bits. Each setter reads
 * the current flags and changes only the bits it owns, so color and icon calls can be combined.
 * setTransparentForImageViewInFragment lays content under the bar; setColor and the NotFull
 * variants move it back below. setPaddingSmart and setMargin add the bar height again on every
 * call, so each should run once per view.
 */
package com.module.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏: 颜色、沉浸 (内容画到状态栏下) 与图标深浅;
 * DarkMode 为深色底配浅色图标, LightMode 为浅色底配深色图标
 */
public class StatusBarUtil {

    /**
     * Looks up the platform dimen by name, and returns 0 when the resource is not found.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 状态栏设为 color, 按 statusBarAlpha (0-255) 叠加黑色; 内容不再画到状态栏下
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the
        // translucent flag cleared.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
        // Each channel is darkened by the alpha fraction and rounded. Red 200 with statusBarAlpha
        // 51 gives a = 0.8 and a result of 160. statusBarAlpha 0 keeps the color, 255 gives black,
        // and the result is always opaque.
        float a = 1 - statusBarAlpha / 255f;
        window.setStatusBarColor(Color.argb(255, (int) (Color.red(color) * a + 0.5),
                (int) (Color.green(color) * a + 0.5), (int) (Color.blue(color) * a + 0.5)));
    }

    /**
     * 透明状态栏, 内容画到状态栏下; needOffsetView 不为 null 时其上边距加上状态栏高度
     */
    public static void setTransparentForImageViewInFragment(Activity activity, View needOffsetView) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content start at the top of the screen, under
        // the bar.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
        if (needOffsetView != null) {
            setMargin(activity, needOffsetView);
        }
    }

    public static void setDarkMode(Activity activity) {
        setLightStatusBar(activity, false, false);
    }

    public static void setLightMode(Activity activity) {
        setLightStatusBar(activity, true, false);
    }

    /**
     * 同 setDarkMode, 并取消内容画到状态栏下
     */
    public static void setNotFullDarkMode(Activity activity) {
        setLightStatusBar(activity, false, true);
    }

    public static void setNotFullLightMode(Activity activity) {
        setLightStatusBar(activity, true, true);
    }

    private static void setLightStatusBar(Activity activity, boolean light, boolean notFull) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark icons; clearing the flag gives light
        // icons.
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        if (notFull) {
            // Clearing the layout flags moves content back below the status bar.
            flags &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * 沉浸式下给标题栏等让出状态栏: 上内边距加状态栏高度, 固定高度时高度也加上
     */
    public static void setPaddingSmart(Context context, View view) {
        int statusBarHeight = getStatusBarHeight(context);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed pixel height is enlarged. MATCH_PARENT and WRAP_CONTENT are negative
        // constants and stay as they are, so a wrapped view grows through the padding alone.
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * 上外边距加状态栏高度
     */
    public static void setMargin(Context context, View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin += getStatusBarHeight(context);
        }
        // The params are set back to request a new layout, even when they carry no margins.
        view.setLayoutParams(lp);
    }
}
