/*
 * Base class for page indicators that holds the page count, the current index, two colors and a
 * shared anti-aliased paint. Subclasses measure and draw from these values, using density to turn
 * dp into px.
 */
package com.module.common.banner.indicator;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

/**
 * 轮播的页码指示器：共 count 页，当前第 current 页
 */
public abstract class Indicator extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;
    protected int count;
    protected int current;
    protected int normalColor = 0x88ffffff;
    protected int selectedColor = 0xffffffff;

    public Indicator(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * The page count changes the view's width, so a new layout is requested as well as a redraw.
     */
    public void onPageChanged(int count, int current) {
        this.count = count;
        this.current = current;
        requestLayout();
        invalidate();
    }
}
