/*
 * Draws three BIAS series as lines in a sub-chart of the K-line view, along with a coloured legend
 * row. drawTranslated draws one segment per series between a previous and a current point.
 * drawText writes a parameter header and then each current value. getMaxValue and getMinValue give
 * the value range a point needs. Each series has its own Paint, which is used for both its line
 * and its label. The public setters style those paints.
 */
package com.module.chart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.Interface.IBIAS;
import com.module.chart.Interface.ICandle;
import com.module.chart.base.BaseKLineChartView;
import com.module.chart.base.IChartDraw;
import com.module.chart.base.IValueFormatter;
import com.module.chart.calculator.BIAS;
import com.module.chart.formatter.ValueFormatter;

public class BIASDraw implements IChartDraw<IBIAS> {
    /**
     * The three paints belong to the BIAS1, BIAS2 and BIAS3 series in that order. A colour set
     * through setColor1 to setColor3 therefore shows on both that series' line and its legend
     * text.
     */
    private Paint mBIASPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mBIASPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mBIASPaint3 = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BIASDraw(Context context) {

    }

    @Override
    public void drawTranslated(IBIAS lastPoint, IBIAS curPoint, float lastX, float curX,
                               Canvas canvas, BaseKLineChartView view, int position) {
        // A series' segment is skipped when the previous point's value equals Float.MIN_VALUE,
        // which the code treats as missing. Only the previous point is tested, and the current
        // value is passed on as it is.
        if (Float.MIN_VALUE != lastPoint.getBIAS1()) {
            view.drawChildLine(this,canvas, mBIASPaint1, lastX, lastPoint.getBIAS1(), curX, curPoint.getBIAS1());
        }
        if (Float.MIN_VALUE != lastPoint.getBIAS2()) {
            view.drawChildLine(this,canvas, mBIASPaint2, lastX, lastPoint.getBIAS2(), curX, curPoint.getBIAS2());
        }
        if (Float.MIN_VALUE != lastPoint.getBIAS3()) {
            view.drawChildLine(this,canvas, mBIASPaint3, lastX, lastPoint.getBIAS3(), curX, curPoint.getBIAS3());
        }

    }

    @Override
    public void drawText(Canvas canvas, BaseKLineChartView view, int position, float x, float y) {
        IBIAS point = (IBIAS) view.getItem(position);
        // The header shows the three parameters held in static fields of the BIAS calculator. With
        // 6, 12 and 24 it reads "BIAS(6,12,24)" plus two spacing blanks.
        String text = "BIAS(" + BIAS.indexNumberOneChange + ","
                + BIAS.indexNumberTwoChange + ","
                + BIAS.indexNumberThreeChange + ")  ";
        canvas.drawText(text, x, y, view.getTextPaint());
        if (Float.MIN_VALUE != point.getBIAS1()) {
            // x moves right by the width of the header, measured with the same text paint that
            // drew it, so the first value follows the header directly.
            x += view.getTextPaint().measureText(text);
            text = "BIAS" + BIAS.indexNumberOneChange + ":" + view.formatValue(point.getBIAS1()) + "  ";
            canvas.drawText(text, x, y, mBIASPaint1);
        }
        if (Float.MIN_VALUE != point.getBIAS2()) {
            // Each later label starts after the previous text, measured with the previous series'
            // paint. If BIAS1 was skipped, text still holds the header, so that header width is
            // used instead.
            x += mBIASPaint1.measureText(text);
            text = "BIAS" + BIAS.indexNumberTwoChange + ":" + view.formatValue(point.getBIAS2()) + "  ";
            canvas.drawText(text, x, y, mBIASPaint2);
        }
        if (Float.MIN_VALUE != point.getBIAS3()) {
            x += mBIASPaint2.measureText(text);
            // The last label gets no trailing spacer because nothing is drawn after it.
            text = "BIAS" + BIAS.indexNumberThreeChange + ":" + view.formatValue(point.getBIAS3());
            canvas.drawText(text, x, y, mBIASPaint3);
        }
    }

    @Override
    public float getMaxValue(IBIAS point, IndexStatus indexStatus) {
        // A missing value stored as Float.MIN_VALUE takes part as a number just above zero. For
        // example, -3, 2 and missing give a maximum of 2.
        return Math.max(point.getBIAS1(), Math.max(point.getBIAS2(), point.getBIAS3()));
    }

    @Override
    public float getMinValue(IBIAS point, IndexStatus indexStatus) {
        // Here the sentinel can win. For example, 3, 5 and missing give a minimum just above 0
        // rather than 3.
        return Math.min(point.getBIAS1(), Math.min(point.getBIAS2(), point.getBIAS3()));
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
        mBIASPaint1.setColor(color);
    }

    public void setColor2(int color) {
        mBIASPaint2.setColor(color);
    }

    public void setColor3(int color) {
        mBIASPaint3.setColor(color);
    }

    @Override
    public void setValueFormatter(IValueFormatter valueFormatter) {
    }

    /**
     * One stroke width, and likewise one text size or typeface, is applied to all three paints so
     * the series look alike.
     */
    public void setLineWidth(float lineWidth) {
        mBIASPaint1.setStrokeWidth(lineWidth);
        mBIASPaint2.setStrokeWidth(lineWidth);
        mBIASPaint3.setStrokeWidth(lineWidth);
    }

    public void setTextSize(float textSize) {
        mBIASPaint1.setTextSize(textSize);
        mBIASPaint2.setTextSize(textSize);
        mBIASPaint3.setTextSize(textSize);
    }

    public void setTypeface(Typeface typeface) {
        mBIASPaint1.setTypeface(typeface);
        mBIASPaint2.setTypeface(typeface);
        mBIASPaint3.setTypeface(typeface);
    }
}
