// Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.1 API), which no registry serves:
// the kinds of touch gesture a chart tells its OnChartGestureListener about.
package com.github.mikephil.charting.listener;

public class ChartTouchListener {

    public enum ChartGesture {
        /**
         * Has no X_ZOOM, Y_ZOOM or PINCH_ZOOM, unlike MPAndroidChart's enum.
         */
        NONE, DRAG, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }
}
