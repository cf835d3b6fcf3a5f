/*
 * Draws a sub-chart of three RSI series, each with its own Paint whose number matches getRsi1,
 * getRsi2 and getRsi3 and setColor1 to setColor3. For each pair of neighbouring points,
 * drawTranslated asks the view to draw up to three segments. drawText writes a header and then one
 * coloured value per series for the selected item. getMaxValue and getMinValue take the extreme of
 * all three values so the view can scale the panel. The setters shape the paints used by both the
 * drawing and the text measuring, so they belong before drawing.
 */
package com.module.chart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.Interface.ICandle;
import com.module.chart.Interface.IRSI;
import com.module.chart.base.BaseKLineChartView;
import com.module.chart.base.IChartDraw;
import com.module.chart.base.IValueFormatter;
import com.module.chart.calculator.RSI;
import com.module.chart.formatter.ValueFormatter;

public class RSIDraw implements IChartDraw<IRSI> {
    /**
     * One paint per series: the first for RSI1, the second for RSI2, the third for RSI3.
     */
    private Paint mRSI1Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mRSI2Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mRSI3Paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RSIDraw(Context context) {
    }

    @Override
    public void drawTranslated(IRSI lastPoint, IRSI curPoint, float lastX, float curX, Canvas canvas, BaseKLineChartView view, int position) {
        // Each series is tested on its own, so one line can begin at a later point than another
        // when its earlier values still hold the Float.MIN_VALUE marker.
        if (Float.MIN_VALUE != lastPoint.getRsi1()) {
            view.drawChildLine(this, canvas, mRSI1Paint, lastX, lastPoint.getRsi1(), curX, curPoint.getRsi1());
        }
        if (Float.MIN_VALUE != lastPoint.getRsi2()) {
            view.drawChildLine(this, canvas, mRSI2Paint, lastX, lastPoint.getRsi2(), curX, curPoint.getRsi2());
        }
        if (Float.MIN_VALUE != lastPoint.getRsi3()) {
            view.drawChildLine(this, canvas, mRSI3Paint, lastX, lastPoint.getRsi3(), curX, curPoint.getRsi3());
        }

    }

    @Override
    public void drawText(Canvas canvas, BaseKLineChartView view, int position, float x, float y) {
        // The item at this position must implement IRSI, or the cast fails.
        IRSI point = (IRSI) view.getItem(position);
        // The header lists the three periods, and each label repeats its own period. With periods
        // 6, 12 and 24 the row reads "RSI(6,12,24)  " followed by "RSI6:…", "RSI12:…" and
        // "RSI24:…", each in its series colour.
        String text = "RSI(" + RSI.indexNumberOneChange + "," + RSI.indexNumberTwoChange + "," + RSI.indexNumberThreeChange + ")  ";
        canvas.drawText(text, x, y, view.getTextPaint());
        if (Float.MIN_VALUE != point.getRsi1()) {
            x += view.getTextPaint().measureText(text);
            text = "RSI" + RSI.indexNumberOneChange + ":" + view.formatValue(point.getRsi1()) + "  ";
            canvas.drawText(text, x, y, mRSI1Paint);
        }
        if (Float.MIN_VALUE != point.getRsi2()) {
            // x moves by the width of the previous label, measured with the paint of the series
            // before; the width matches because setTextSize gives all three paints one size.
            x += mRSI1Paint.measureText(text);
            text = "RSI" + RSI.indexNumberTwoChange + ":" + view.formatValue(point.getRsi2()) + "  ";
            canvas.drawText(text, x, y, mRSI2Paint);
        }
        if (Float.MIN_VALUE != point.getRsi3()) {
            // Same step again: RSI3 is placed after the RSI2 label, measured with the RSI2 paint.
            x += mRSI2Paint.measureText(text);
            text = "RSI" + RSI.indexNumberThreeChange + ":" + view.formatValue(point.getRsi3()) + "  ";
            canvas.drawText(text, x, y, mRSI3Paint);
        }
    }

    @Override
    public float getMaxValue(IRSI point, IndexStatus mCurrentRSIStatus) {
        // Nested Math.max over all three series; the status argument plays no part. getMinValue
        // below mirrors it with Math.min.
        return Math.max(point.getRsi1(), Math.max(point.getRsi2(), point.getRsi3()));
    }

    @Override
    public float getMinValue(IRSI point, IndexStatus mCurrentRSIStatus) {
        return Math.min(point.getRsi1(), Math.min(point.getRsi2(), point.getRsi3()));
    }

    @Override
    public IValueFormatter getValueFormatter() {
        return new ValueFormatter();
    }

    @Override
    public void setValueFormatter(IValueFormatter valueFormatter) {

    }

    @Override
    public void startAnim(ICandle lastPoint, BaseKLineChartView view) {

    }

    @Override
    public void setItemCount(int mItemCount) {

    }

    @Override
    public void resetValues() {

    }

    /**
     * 设置曲线宽度
     */
    public void setLineWidth(float lineWidth) {
        // All three lines get the same stroke width.
        mRSI1Paint.setStrokeWidth(lineWidth);
        mRSI2Paint.setStrokeWidth(lineWidth);
        mRSI3Paint.setStrokeWidth(lineWidth);
    }

    /**
     * 设置颜色
     */
    public void setColor1(int mColor) {
        this.mRSI1Paint.setColor(mColor);
    }

    public void setColor2(int mColor) {
        this.mRSI2Paint.setColor(mColor);
    }

    public void setColor3(int mColor) {
        this.mRSI3Paint.setColor(mColor);
    }

    public void setTypeface(Typeface typeface) {
        // The order in which the three paints are set makes no difference, since each paint is
        // independent.
        mRSI2Paint.setTypeface(typeface);
        mRSI3Paint.setTypeface(typeface);
        mRSI1Paint.setTypeface(typeface);
    }

    public void setTextSize(float textSize) {
        // Keeping the sizes equal keeps the label spacing in drawText consistent.
        mRSI2Paint.setTextSize(textSize);
        mRSI3Paint.setTextSize(textSize);
        mRSI1Paint.setTextSize(textSize);
    }
}
