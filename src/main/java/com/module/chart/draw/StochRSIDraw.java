/*
 * Draws a StochRSI sub-chart made of a main StochRSI line and its moving line, each drawn with its
 * own Paint. drawTranslated joins neighbouring points through the view's drawChildLine. drawText
 * lays out a header with four parameters, then the two coloured values for the selected item.
 * getMaxValue and getMinValue give the view the larger and smaller of the two values at a point
 * for vertical scaling. The setters apply width, colour, typeface and size to these paints.
 */
package com.module.chart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.Interface.ICandle;
import com.module.chart.Interface.IStochRSI;
import com.module.chart.base.BaseKLineChartView;
import com.module.chart.base.IChartDraw;
import com.module.chart.base.IValueFormatter;
import com.module.chart.calculator.StochRSI;
import com.module.chart.formatter.ValueFormatter;

public class StochRSIDraw implements IChartDraw<IStochRSI> {
    /**
     * Paint for the StochRSI line and its label; the next label's offset is measured with it.
     */
    private Paint mStochRSIPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Paint for the getStochRSI_ma series, labelled "MAStochRSI".
     */
    private Paint mStochRSIMaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StochRSIDraw(Context context) {
    }

    @Override
    public void drawTranslated(IStochRSI lastPoint, IStochRSI curPoint, float lastX, float curX, Canvas canvas, BaseKLineChartView view, int position) {
        // A last value equal to Float.MIN_VALUE means the series has not started, so that segment
        // is skipped.
        if (Float.MIN_VALUE != lastPoint.getStochRSI()) {
            view.drawChildLine(this, canvas, mStochRSIPaint, lastX, lastPoint.getStochRSI(), curX, curPoint.getStochRSI());
        }
        if (Float.MIN_VALUE != lastPoint.getStochRSI_ma()) {
            view.drawChildLine(this, canvas, mStochRSIMaPaint, lastX, lastPoint.getStochRSI_ma(), curX, curPoint.getStochRSI_ma());
        }
    }

    @Override
    public void drawText(Canvas canvas, BaseKLineChartView view, int position, float x, float y) {
        // The item at this position must implement IStochRSI, or the cast throws.
        IStochRSI point = (IStochRSI) view.getItem(position);
        // Four parameters go into the header: with 14, 14, 3 and 3 it reads "StochRSI(14,14,3,3)
        // ", drawn in the view's text paint before the coloured values.
        String text = "StochRSI(" + StochRSI.indexNumberOneChange + "," + StochRSI.indexNumberTwoChange + "," + StochRSI.indexNumberThreeChange + "," + StochRSI.indexNumberFourChange + ")  ";
        canvas.drawText(text, x, y, view.getTextPaint());
        if (Float.MIN_VALUE != point.getStochRSI()) {
            // Each label is placed after the text before it by adding that text's measured width
            // to x.
            x += view.getTextPaint().measureText(text);
            text = "StochRSI:" + view.formatValue(point.getStochRSI()) + "  ";
            canvas.drawText(text, x, y, mStochRSIPaint);
        }
        if (Float.MIN_VALUE != point.getStochRSI_ma()) {
            // Measured with mStochRSIPaint because the previous label was drawn with that paint.
            x += mStochRSIPaint.measureText(text);
            text = "MAStochRSI:" + view.formatValue(point.getStochRSI_ma()) + "  ";
            canvas.drawText(text, x, y, mStochRSIMaPaint);
        }
    }

    @Override
    public float getMaxValue(IStochRSI point, IndexStatus mCurrentStochRSIStatus) {
        // Only the two series values count toward the range; the status argument is ignored.
        return Math.max(point.getStochRSI(), point.getStochRSI_ma());
    }

    @Override
    public float getMinValue(IStochRSI point, IndexStatus mCurrentStochRSIStatus) {
        return Math.min(point.getStochRSI(), point.getStochRSI_ma());
    }

    @Override
    public IValueFormatter getValueFormatter() {
        // Each call creates a new ValueFormatter.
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
        mStochRSIPaint.setStrokeWidth(lineWidth);
        mStochRSIMaPaint.setStrokeWidth(lineWidth);
    }

    /**
     * 设置颜色
     */
    public void setColor1(int mColor) {
        this.mStochRSIPaint.setColor(mColor);
    }

    public void setColor2(int mColor) {
        // setColor2 colours the moving series' line and its "MAStochRSI" label.
        this.mStochRSIMaPaint.setColor(mColor);
    }

    public void setTypeface(Typeface typeface) {
        mStochRSIPaint.setTypeface(typeface);
        mStochRSIMaPaint.setTypeface(typeface);
    }

    public void setTextSize(float textSize) {
        // Label spacing in drawText follows this text size.
        mStochRSIPaint.setTextSize(textSize);
        mStochRSIMaPaint.setTextSize(textSize);
    }
}
