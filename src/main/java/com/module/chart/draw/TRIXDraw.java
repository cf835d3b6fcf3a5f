/*
 * Draws a TRIX sub-chart with two series, TRIX and the getTRIX_ma series, each in its own Paint.
 * The chart view passes neighbouring points to drawTranslated, which forwards each segment to
 * drawChildLine. It passes a position to drawText, which writes a header and the two values. It
 * reads getMaxValue and getMinValue per point to scale the panel. Paint settings come only through
 * the setters at the end of the class.
 */
package com.module.chart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.Interface.ICandle;
import com.module.chart.Interface.ITRIX;
import com.module.chart.base.BaseKLineChartView;
import com.module.chart.base.IChartDraw;
import com.module.chart.base.IValueFormatter;
import com.module.chart.calculator.TRIX;
import com.module.chart.formatter.ValueFormatter;

public class TRIXDraw implements IChartDraw<ITRIX> {
    /**
     * Paint for the TRIX line and label; the MATRIX label's offset is measured with it.
     */
    private Paint mTRIXPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTRIXMaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TRIXDraw(Context context) {
    }

    @Override
    public void drawTranslated(ITRIX lastPoint, ITRIX curPoint, float lastX, float curX, Canvas canvas, BaseKLineChartView view, int position) {
        // Segments start only where the last point holds a real value, not the Float.MIN_VALUE
        // marker.
        if (Float.MIN_VALUE != lastPoint.getTRIX()) {
            view.drawChildLine(this, canvas, mTRIXPaint, lastX, lastPoint.getTRIX(), curX, curPoint.getTRIX());
        }
        if (Float.MIN_VALUE != lastPoint.getTRIX_ma()) {
            view.drawChildLine(this, canvas, mTRIXMaPaint, lastX, lastPoint.getTRIX_ma(), curX, curPoint.getTRIX_ma());
        }
    }

    @Override
    public void drawText(Canvas canvas, BaseKLineChartView view, int position, float x, float y) {
        // The item at this position must implement ITRIX, or the cast fails.
        ITRIX point = (ITRIX) view.getItem(position);
        // With parameters 12 and 9 the header reads "TRIX(12,9)  ", and the TRIX value is drawn
        // just past its measured width.
        String text = "TRIX(" + TRIX.indexNumberOneChange + "," + TRIX.indexNumberTwoChange + ")  ";
        canvas.drawText(text, x, y, view.getTextPaint());
        if (Float.MIN_VALUE != point.getTRIX()) {
            x += view.getTextPaint().measureText(text);
            text = "TRIX:" + view.formatValue(point.getTRIX()) + "  ";
            canvas.drawText(text, x, y, mTRIXPaint);
        }
        if (Float.MIN_VALUE != point.getTRIX_ma()) {
            // x moves past the TRIX label, measured with the paint that drew it.
            x += mTRIXPaint.measureText(text);
            text = "MATRIX:" + view.formatValue(point.getTRIX_ma()) + "  ";
            canvas.drawText(text, x, y, mTRIXMaPaint);
        }
    }

    @Override
    public float getMaxValue(ITRIX point, IndexStatus mCurrentTRIXStatus) {
        // The larger of the two series sets the top of the range; the status argument is not read.
        return Math.max(point.getTRIX(), point.getTRIX_ma());
    }

    @Override
    public float getMinValue(ITRIX point, IndexStatus mCurrentTRIXStatus) {
        return Math.min(point.getTRIX(), point.getTRIX_ma());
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
        // Both lines share one stroke width.
        mTRIXPaint.setStrokeWidth(lineWidth);
        mTRIXMaPaint.setStrokeWidth(lineWidth);
    }

    /**
     * 设置颜色
     */
    public void setColor1(int mColor) {
        // setColor1 colours TRIX and setColor2 the moving series, for lines and labels.
        this.mTRIXPaint.setColor(mColor);
    }

    public void setColor2(int mColor) {
        this.mTRIXMaPaint.setColor(mColor);
    }

    public void setTypeface(Typeface typeface) {
        mTRIXPaint.setTypeface(typeface);
        mTRIXMaPaint.setTypeface(typeface);
    }

    public void setTextSize(float textSize) {
        // Sets the size of the value labels and so the spacing between them.
        mTRIXPaint.setTextSize(textSize);
        mTRIXMaPaint.setTextSize(textSize);
    }
}
