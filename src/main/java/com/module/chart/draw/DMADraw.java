/*
 * Draws the two DMA series, DIF and its average, as lines in a sub-chart, with a legend row.
 * drawTranslated draws a segment per series between a previous and a current point, skipping a
 * series whose previous value is the Float.MIN_VALUE missing marker. drawText writes the parameter
 * header, then each present value in its series' colour. getMaxValue and getMinValue span both
 * series. setColor1 styles DIF and setColor2 styles the average.
 */
package com.module.chart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.Interface.ICandle;
import com.module.chart.Interface.IDMA;
import com.module.chart.base.BaseKLineChartView;
import com.module.chart.base.IChartDraw;
import com.module.chart.base.IValueFormatter;
import com.module.chart.calculator.DMA;
import com.module.chart.formatter.ValueFormatter;

public class DMADraw implements IChartDraw<IDMA> {
    private Paint mDmaDifPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mDmaAmaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DMADraw(Context context) {

    }

    @Override
    public void drawTranslated(IDMA lastPoint, IDMA curPoint, float lastX, float curX,
                               Canvas canvas, BaseKLineChartView view, int position) {
        // Only the previous point's value is tested against the missing marker. The current
        // point's value goes to drawChildLine unchecked.
        if (Float.MIN_VALUE != lastPoint.getDMA_dif()) {
            view.drawChildLine(this,canvas, mDmaDifPaint, lastX, lastPoint.getDMA_dif(),
                    curX, curPoint.getDMA_dif());
        }
        if (Float.MIN_VALUE != lastPoint.getDMA_ama()) {
            view.drawChildLine(this,canvas, mDmaAmaPaint, lastX, lastPoint.getDMA_ama(),
                    curX, curPoint.getDMA_ama());
        }

    }

    @Override
    public void drawText(Canvas canvas, BaseKLineChartView view, int position, float x, float y) {
        IDMA point = (IDMA) view.getItem(position);
        // The header lists three calculator parameters even though only two values follow.
        String text = "DMA(" + DMA.indexNumberOneChange + ","
                + DMA.indexNumberTwoChange + ","
                + DMA.indexNumberThreeChange + ")  ";
        canvas.drawText(text, x, y, view.getTextPaint());
        if (Float.MIN_VALUE != point.getDMA_dif()) {
            // The DIF label is placed after the header's width, measured with the text paint that
            // drew the header.
            x += view.getTextPaint().measureText(text);
            text = "DIF:" + view.formatValue(point.getDMA_dif()) + "  ";
            canvas.drawText(text, x, y, mDmaDifPaint);
        }
        if (Float.MIN_VALUE != point.getDMA_ama()) {
            // The next label is offset by the last text measured with the DIF paint. If DIF was
            // skipped, that text is still the header, so its width is used.
            x += mDmaDifPaint.measureText(text);
            text = "DIFMA:" + view.formatValue(point.getDMA_ama()) + "  ";
            canvas.drawText(text, x, y, mDmaAmaPaint);
        }
    }

    @Override
    public float getMaxValue(IDMA dma, IndexStatus indexStatus) {
        // A missing value counts as Float.MIN_VALUE, a number just above zero. For example, DIF
        // -1.5 with a missing average gives a maximum just above 0.
        return Math.max(dma.getDMA_dif(), dma.getDMA_ama());
    }

    @Override
    public float getMinValue(IDMA dma, IndexStatus indexStatus) {
        // For example, DIF 2 with a missing average gives a minimum just above 0 rather than 2.
        return Math.min(dma.getDMA_dif(), dma.getDMA_ama());
    }

    @Override
    public void startAnim(ICandle currentPoint, BaseKLineChartView view) {

    }

    @Override
    public void resetValues() {

    }

    @Override
    public void setItemCount(int mItemCount) {

    }

    @Override
    public IValueFormatter getValueFormatter() {
        // A new formatter is built on every call.
        return new ValueFormatter();
    }

    public void setColor1(int color) {
        mDmaDifPaint.setColor(color);
    }

    public void setColor2(int color) {
        mDmaAmaPaint.setColor(color);
    }


    @Override
    public void setValueFormatter(IValueFormatter valueFormatter) {
    }

    /**
     * Both paints share the same width, text size and typeface.
     */
    public void setLineWidth(float lineWidth) {
        mDmaDifPaint.setStrokeWidth(lineWidth);
        mDmaAmaPaint.setStrokeWidth(lineWidth);
    }

    public void setTextSize(float textSize) {
        mDmaDifPaint.setTextSize(textSize);
        mDmaAmaPaint.setTextSize(textSize);
    }

    public void setTypeface(Typeface typeface) {
        mDmaDifPaint.setTypeface(typeface);
        mDmaAmaPaint.setTypeface(typeface);
    }
}
