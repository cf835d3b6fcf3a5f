/*
 * Draws and measures one indicator from parallel arrays: mValues[i] reads line i from a point,
 * mPaints[i] paints it, and labels[i + 1] names it, with labels[0] as an optional title.
 * drawTranslated joins consecutive points, drawText writes the label row, and the min/max methods
 * give the vertical range, all skipping values equal to Float.MIN_VALUE.
 */
package com.module.chart.draw;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.base.BaseKLineChartView;
import com.module.chart.base.IChartDraw;
import com.module.chart.base.IValueFormatter;
import com.module.chart.formatter.ValueFormatter;

/**
 * 一个指标的几条线（主图的 MA、BOLL，及没有专门画法的副图指标）：每条一个取值、一个名字、一支画笔，
 * Float.MIN_VALUE 表示还没有值。设了跌色画笔时第一项画成从 0 起的柱子，负值用跌色（MACD）。
 */
public class LineDraw<T> implements IChartDraw<T> {

    /**
     * Returns Float.MIN_VALUE when this point has no value for the line.
     */
    public interface Value<T> {
        float of(T point);
    }

    /**
     * 画时才取的文字：标题（null 为没有），再是每条线的名字
     */
    public interface Labels {
        String[] get();
    }

    private final Labels mLabels;
    private final Paint[] mPaints;
    private final Value<T>[] mValues;
    private Paint mBarDownPaint;

    @SafeVarargs
    public LineDraw(Labels labels, Paint[] paints, Value<T>... values) {
        mLabels = labels;
        mPaints = paints;
        mValues = values;
    }

    public LineDraw<T> setBars(Paint downPaint) {
        mBarDownPaint = downPaint;
        return this;
    }

    private Paint paint(int i, float value) {
        return i == 0 && mBarDownPaint != null && value < 0 ? mBarDownPaint : mPaints[i];
    }

    @Override
    public void drawTranslated(T lastPoint, T curPoint, float lastX, float curX, Canvas canvas, BaseKLineChartView view, int position) {
        for (int i = 0; i < mValues.length; i++) {
            float last = mValues[i].of(lastPoint), cur = mValues[i].of(curPoint);
            // A bar is a vertical stroke at curX from 0 to the current value, so the previous
            // point is not used.
            if (i == 0 && mBarDownPaint != null) {
                view.drawChildLine(this, canvas, paint(i, cur), curX, 0, curX, cur);
            } else if (last != Float.MIN_VALUE && cur != Float.MIN_VALUE) {
                view.drawChildLine(this, canvas, mPaints[i], lastX, last, curX, cur);
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void drawText(Canvas canvas, BaseKLineChartView view, int position, float x, float y) {
        // Unchecked cast: assumes the view's items are the T this drawing reads.
        T point = (T) view.getItem(position);
        String[] labels = mLabels.get();
        if (labels[0] != null) {
            canvas.drawText(labels[0], x, y, view.getTextPaint());
            // Advance past the title so the first value starts right after it.
            x += view.getTextPaint().measureText(labels[0]);
        }
        for (int i = 0; i < mValues.length; i++) {
            float value = mValues[i].of(point);
            // Unset values print nothing and take no width.
            if (value != Float.MIN_VALUE) {
                String text = labels[i + 1] + ":" + view.formatValue(value) + "  ";
                canvas.drawText(text, x, y, paint(i, value));
                x += mPaints[i].measureText(text);
            }
        }
    }

    @Override
    public float getMaxValue(T point, IndexStatus indexStatus) {
        // Starts at -Float.MAX_VALUE because Float.MIN_VALUE is the smallest positive float and
        // marks unset values; with every value unset the result stays -Float.MAX_VALUE.
        float max = -Float.MAX_VALUE;
        for (Value<T> value : mValues) {
            float v = value.of(point);
            max = v == Float.MIN_VALUE ? max : Math.max(max, v);
        }
        return max;
    }

    @Override
    public float getMinValue(T point, IndexStatus indexStatus) {
        // With every value unset this returns Float.MAX_VALUE.
        float min = Float.MAX_VALUE;
        for (Value<T> value : mValues) {
            float v = value.of(point);
            min = v == Float.MIN_VALUE ? min : Math.min(min, v);
        }
        return min;
    }

    @Override
    public IValueFormatter getValueFormatter() {
        return new ValueFormatter();
    }
}
