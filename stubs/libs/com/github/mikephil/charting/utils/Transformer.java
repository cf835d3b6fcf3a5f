// Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.1 API), which no registry serves:
// maps chart values to pixels of the chart's content area and back.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class Transformer {
    private final RectF content = new RectF();
    private float xMin, xRange = 1, yMin, yRange = 1;

    /** Sets the content area and the value ranges it shows. */
    public void prepare(RectF content, float xMin, float xRange, float yMin, float yRange) {
        this.content.set(content);
        this.xMin = xMin;
        this.xRange = xRange;
        this.yMin = yMin;
        this.yRange = yRange;
    }

    public MPPointD getPixelForValues(float x, float y) {
        return new MPPointD(content.left + (x - xMin) / xRange * content.width(),
                content.bottom - (y - yMin) / yRange * content.height());
    }

    public MPPointD getValuesByTouchPoint(float x, float y) {
        return new MPPointD(xMin + (x - content.left) / content.width() * xRange,
                yMin + (content.bottom - y) / content.height() * yRange);
    }
}
