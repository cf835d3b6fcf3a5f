/*
 * Supplies toast colors and pixel sizes. Subclasses convert from dp and sp with the helpers, which
 * use the stored context's display metrics.
 */
package com.module.common.toast.style;

import android.content.Context;
import android.util.TypedValue;

/**
 * Toast 样式: 子类给出圆角、背景色、文字颜色与大小、内边距 (像素)
 */
public abstract class BaseToastStyle {

    protected Context mContext;

    public BaseToastStyle(Context context) {
        mContext = context;
    }

    public abstract int getCornerRadius();

    public abstract int getBackgroundColor();

    public abstract int getTextColor();

    public abstract float getTextSize();

    /**
     * 左右内边距
     */
    public abstract int getPaddingStart();

    /**
     * 上下内边距
     */
    public abstract int getPaddingTop();

    protected int dp2px(float dp) {
        // The result is truncated: 6 dp at density 2.75 is 16.5 and becomes 16 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    protected float sp2px(float sp) {
        // The result stays a float and includes the user's font scale.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, mContext.getResources().getDisplayMetrics());
    }
}
