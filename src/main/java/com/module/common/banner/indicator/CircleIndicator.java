/*
 * Draws one 6 dp dot per page with 6 dp gaps, and gives the current dot the selected color.
 */
package com.module.common.banner.indicator;

import android.content.Context;
import android.graphics.Canvas;

/**
 * 圆点指示器
 */
public class CircleIndicator extends Indicator {

    public CircleIndicator(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float size = 6 * density;
        float space = 6 * density;
        // The width is count dots plus count-1 gaps. At density 2 with 3 pages this is 3*12 + 2*12
        // = 60 px wide and 12 px high, and 0 wide when there are no pages.
        setMeasuredDimension((int) (count * size + Math.max(0, count - 1) * space), (int) size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = 3 * density;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? selectedColor : normalColor);
            // Centers step by 12 dp (one dot plus one gap), so at density 2 they fall at 6, 30 and
            // 54 px.
            canvas.drawCircle(radius + i * 12 * density, radius, radius, paint);
        }
    }
}
