/*
 * Shows one styled text toast at a time. init stores the application and the style. Each show call
 * cancels the previous toast, then builds a fresh TextView with a rounded background from that
 * style. The shared toast is only read and replaced inside the runOnUI block.
 */
package com.module.common.toast;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import com.module.common.toast.style.BaseToastStyle;
import com.module.common.util.AppUtils;

/**
 * Toast 工具: 在 Application 中以样式初始化, 任意线程可调用
 */
public class ToastUtils {

    private static Application sApp;
    private static BaseToastStyle sStyle;
    private static Toast sToast;

    /**
     * init must run before any show call, since the show block reads both fields.
     */
    public static void init(Application app, BaseToastStyle style) {
        sApp = app;
        sStyle = style;
    }

    /**
     * 以初始化时的样式显示短 Toast, 取代上一个
     */
    public static void showToastBlackStyle(CharSequence text) {
        AppUtils.runOnUI(() -> {
            if (sToast != null) {
                sToast.cancel();
            }
            TextView textView = new TextView(sApp);
            textView.setText(text);
            textView.setTextColor(sStyle.getTextColor());
            // The style's text size is already in pixels, so no further scaling is applied.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sStyle.getTextSize());
            // Start padding is used for both sides, and top padding for both top and bottom.
            textView.setPadding(sStyle.getPaddingStart(), sStyle.getPaddingTop(), sStyle.getPaddingStart(), sStyle.getPaddingTop());
            GradientDrawable background = new GradientDrawable();
            background.setColor(sStyle.getBackgroundColor());
            background.setCornerRadius(sStyle.getCornerRadius());
            textView.setBackground(background);
            sToast = new Toast(sApp);
            sToast.setView(textView);
            sToast.setDuration(Toast.LENGTH_SHORT);
            sToast.show();
        });
    }
}
