/*
 * Gives app toasts rounded corners of 8dp, the c31 background, white text at 14sp, and padding of
 * 24dp at the start and 16dp at the top. The base class's dp2px and sp2px convert these sizes to
 * pixels for the current screen.
 */
package com.melmero.advance.toast;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.melmero.advance.R;
import com.module.common.toast.style.BaseToastStyle;

/**
 *  自定义 Toast 样式
 */
public class CustomToastStyle extends BaseToastStyle {

    public CustomToastStyle(Context context) {
        super(context);
    }

    @Override
    public int getCornerRadius() {
        return dp2px(8);
    }

    @Override
    public int getBackgroundColor() {
        return ContextCompat.getColor(mContext, R.color.c31);
    }

    @Override
    public int getTextColor() {
        return ContextCompat.getColor(mContext, R.color.c_ffffff);
    }

    @Override
    public float getTextSize() {
        return sp2px(14);
    }

    @Override
    public int getPaddingStart() {
        return dp2px(24);
    }

    @Override
    public int getPaddingTop() {
        return dp2px(16);
    }
}
