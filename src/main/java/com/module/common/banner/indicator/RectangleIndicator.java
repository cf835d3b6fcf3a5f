/*
 * Draws one bar per page, 8 dp wide and 4 dp apart, and makes the current bar 16 dp wide.
 */
package com.module.common.banner.indicator;

import android.content.Context;
import android.graphics.Canvas;

/**
 * 短横条指示器，当前页的横条更长
 */
public class RectangleIndicator extends Indicator {

    public RectangleIndicator(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 8 * density;
        float space = 4 * density;
        // One extra 8 dp is added for the longer current bar. At density 2 with 3 pages this gives
        // 48 + 16 + 16 = 80 px wide and 4 px high.
        setMeasuredDimension((int) (count * width + (count > 0 ? width : 0) + Math.max(0, count - 1) * space), (int) (2 * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = 0;
        for (int i = 0; i < count; i++) {
            float width = (i == current ? 16 : 8) * density;
            paint.setColor(i == current ? selectedColor : normalColor);
            // Each bar fills the view's laid-out height.
            canvas.drawRect(left, 0, left + width, getHeight(), paint);
            // Each bar's own width plus the 4 dp gap moves the next bar's left edge.
            left += width + 4 * density;
        }
    }
}
