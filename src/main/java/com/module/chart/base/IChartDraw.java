/*
 * Contract for drawing one indicator: drawTranslated is called for each pair of adjacent points,
 * drawText for its label row, and getMaxValue and getMinValue for the vertical range. Five methods
 * are abstract; the default ones do nothing, so implementations may leave them out.
 */
package com.module.chart.base;

import android.graphics.Canvas;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.Interface.ICandle;

/**
 * 画一个指标（副图，或主图上的 MA、BOLL）。T 为该指标读取的数据接口。
 */
public interface IChartDraw<T> {

    /**
     * 画从上一个点到当前点的一段（x 为屏幕坐标）
     */
    void drawTranslated(T lastPoint, T curPoint, float lastX, float curX, Canvas canvas, BaseKLineChartView view, int position);

    /**
     * 在 (x, y) 处画 position 这一项的指标文字
     */
    void drawText(Canvas canvas, BaseKLineChartView view, int position, float x, float y);

    /**
     * 这根K线上各条线的最大值（indexStatus 没有画法用到，图表传 null）
     */
    float getMaxValue(T point, IndexStatus indexStatus);

    /**
     * Lowest line value on this point, the counterpart of getMaxValue.
     */
    float getMinValue(T point, IndexStatus indexStatus);

    IValueFormatter getValueFormatter();

    // 以下几项图表不调用，画法可不实现

    default void setValueFormatter(IValueFormatter valueFormatter) {
    }

    default void startAnim(ICandle lastPoint, BaseKLineChartView view) {
    }

    default void setItemCount(int mItemCount) {
    }

    default void resetValues() {
    }
}
