/*
 * Draws a single CCI line and its legend in a sub-chart. drawTranslated joins a previous and a
 * current point with one paint. drawText writes the parameter header in the view's text paint,
 * then the current value in the line's paint. Since there is one series, the value range of a
 * point is that single value. Every styling setter acts on the same paint.
 */
package com.module.chart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.Interface.ICCI;
import com.module.chart.Interface.ICandle;
import com.module.chart.base.BaseKLineChartView;
import com.module.chart.base.IChartDraw;
import com.module.chart.base.IValueFormatter;
import com.module.chart.calculator.CCI;
import com.module.chart.formatter.ValueFormatter;

public class CCIDraw implements IChartDraw<ICCI> {
    /**
     * This one paint draws both the line and the value label, so setColor1 colours both.
     */
    private Paint mCCISPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CCIDraw(Context context) {

    }

    @Override
    public void drawTranslated(ICCI lastPoint, ICCI curPoint, float lastX, float curX,
                               Canvas canvas, BaseKLineChartView view, int position) {
        // No value is treated as missing here, so each call draws a segment whatever the two CCI
        // values are.
        view.drawChildLine(this,canvas, mCCISPaint, lastX, lastPoint.getCCI(), curX, curPoint.getCCI());
    }

    @Override
    public void drawText(Canvas canvas, BaseKLineChartView view, int position, float x, float y) {
        ICCI point = (ICCI) view.getItem(position);
        // The header carries the calculator's static parameter. With 14 it reads "CCI(14)" plus
        // two spacing blanks.
        String text = "CCI(" + CCI.indexNumberOneChange + ")  ";
        canvas.drawText(text, x, y, view.getTextPaint());
        // The value label starts where the header ends, measured with the text paint that drew the
        // header.
        x += view.getTextPaint().measureText(text);
        text = "CCI:" + view.formatValue(point.getCCI()) + "  ";
        canvas.drawText(text, x, y, mCCISPaint);
    }

    @Override
    public float getMaxValue(ICCI cci, IndexStatus indexStatus) {
        // With only one series, a point's maximum and minimum are both its CCI value.
        return cci.getCCI();
    }

    @Override
    public float getMinValue(ICCI cci, IndexStatus indexStatus) {
        return cci.getCCI();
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
        mCCISPaint.setColor(color);
    }

    @Override
    public void setValueFormatter(IValueFormatter valueFormatter) {

    }

    public void setLineWidth(float lineWidth) {
        mCCISPaint.setStrokeWidth(lineWidth);
    }

    public void setTextSize(float textSize) {
        mCCISPaint.setTextSize(textSize);
    }

    public void setTypeface(Typeface typeface) {
        mCCISPaint.setTypeface(typeface);
    }
}
