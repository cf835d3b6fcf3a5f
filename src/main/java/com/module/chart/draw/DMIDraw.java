/*
 * Draws four DMI series (PDI, MDI, ADX and ADXR) as lines in a sub-chart, with a coloured legend
 * row. drawTranslated draws a segment for each series between a previous and a current point. It
 * leaves out any series whose previous value equals Float.MIN_VALUE, which the code uses as a
 * missing marker. drawText writes the header and then each present value, placing the labels end
 * to end. getMaxValue and getMinValue cover all four series. Each series has its own paint for
 * line and label, and setColor1 to setColor4 map to PDI, MDI, ADX and ADXR in that order.
 */
package com.module.chart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.Interface.ICandle;
import com.module.chart.Interface.IDMI;
import com.module.chart.base.BaseKLineChartView;
import com.module.chart.base.IChartDraw;
import com.module.chart.base.IValueFormatter;
import com.module.chart.calculator.DMI;
import com.module.chart.formatter.ValueFormatter;

public class DMIDraw implements IChartDraw<IDMI> {
    private Paint mDmiPdiPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mDmiMdiPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mDmiAdxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mDmiAdxrPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DMIDraw(Context context) {

    }

    @Override
    public void drawTranslated(IDMI lastPoint, IDMI curPoint, float lastX, float curX,
                               Canvas canvas, BaseKLineChartView view, int position) {
        // Each series is tested on its own, so a series with no value yet is left out while the
        // others still draw. The check looks only at the previous point.
        if (Float.MIN_VALUE != lastPoint.getDMI_pdi()) {
            view.drawChildLine(this,canvas, mDmiPdiPaint, lastX, lastPoint.getDMI_pdi(), curX, curPoint.getDMI_pdi());
        }
        if (Float.MIN_VALUE != lastPoint.getDMI_mdi()) {
            view.drawChildLine(this,canvas, mDmiMdiPaint, lastX, lastPoint.getDMI_mdi(), curX, curPoint.getDMI_mdi());
        }
        if (Float.MIN_VALUE != lastPoint.getDMI_adx()) {
            view.drawChildLine(this,canvas, mDmiAdxPaint, lastX, lastPoint.getDMI_adx(), curX, curPoint.getDMI_adx());
        }
        if (Float.MIN_VALUE != lastPoint.getDMI_adxr()) {
            view.drawChildLine(this,canvas, mDmiAdxrPaint, lastX, lastPoint.getDMI_adxr(), curX, curPoint.getDMI_adxr());
        }

    }

    @Override
    public void drawText(Canvas canvas, BaseKLineChartView view, int position, float x, float y) {
        IDMI point = (IDMI) view.getItem(position);
        // The header shows only two calculator parameters, although four values follow.
        String text = "DMI(" + DMI.indexNumberOneChange + ","
                + DMI.indexNumberTwoChange + ")  ";
        canvas.drawText(text, x, y, view.getTextPaint());
        if (Float.MIN_VALUE != point.getDMI_pdi()) {
            // The first label starts after the header's width, measured with the text paint that
            // drew the header.
            x += view.getTextPaint().measureText(text);
            // The PDI label ends in one blank, while the later labels end in two, so MDI sits a
            // little closer to it.
            text = "PDI:" + view.formatValue(point.getDMI_pdi()) + " ";
            canvas.drawText(text, x, y, mDmiPdiPaint);
        }
        if (Float.MIN_VALUE != point.getDMI_mdi()) {
            // Each offset uses the width of whatever text was drawn last, measured with the
            // previous series' paint. If PDI was skipped, that text is still the header.
            x += mDmiPdiPaint.measureText(text);
            text = "MDI:" + view.formatValue(point.getDMI_mdi()) + "  ";
            canvas.drawText(text, x, y, mDmiMdiPaint);
        }
        if (Float.MIN_VALUE != point.getDMI_adx()) {
            x += mDmiMdiPaint.measureText(text);
            text = "ADX:" + view.formatValue(point.getDMI_adx()) + "  ";
            canvas.drawText(text, x, y, mDmiAdxPaint);
        }
        if (Float.MIN_VALUE != point.getDMI_adxr()) {
            // When ADX is missing, text still holds the MDI label, so ADXR is placed right after
            // MDI.
            x += mDmiAdxPaint.measureText(text);
            text = "ADXR:" + view.formatValue(point.getDMI_adxr()) + "  ";
            canvas.drawText(text, x, y, mDmiAdxrPaint);
        }

    }

    @Override
    public float getMaxValue(IDMI point, IndexStatus indexStatus) {
        // The maximum is taken over all four series by nesting Math.max. A missing value counts as
        // Float.MIN_VALUE, just above zero.
        return Math.max(point.getDMI_adxr(), Math.max(point.getDMI_adx(),
                Math.max(point.getDMI_pdi(), point.getDMI_mdi())));
    }

    @Override
    public float getMinValue(IDMI point, IndexStatus indexStatus) {
        // A missing value can set the minimum. For example, 20, 25, 30 and missing give a minimum
        // just above 0 rather than 20.
        return Math.min(point.getDMI_adxr(), Math.min(point.getDMI_adx(),
                Math.min(point.getDMI_pdi(), point.getDMI_mdi())));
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
        mDmiPdiPaint.setColor(color);
    }

    public void setColor2(int color) {
        mDmiMdiPaint.setColor(color);
    }

    public void setColor3(int color) {
        mDmiAdxPaint.setColor(color);
    }

    public void setColor4(int color) {
        mDmiAdxrPaint.setColor(color);
    }

    @Override
    public void setValueFormatter(IValueFormatter valueFormatter) {
    }

    /**
     * The same stroke width is set on all four paints, and the two setters below do the same for
     * size and typeface, so every series is styled alike.
     */
    public void setLineWidth(float lineWidth) {
        mDmiPdiPaint.setStrokeWidth(lineWidth);
        mDmiMdiPaint.setStrokeWidth(lineWidth);
        mDmiAdxPaint.setStrokeWidth(lineWidth);
        mDmiAdxrPaint.setStrokeWidth(lineWidth);
    }

    public void setTextSize(float textSize) {
        mDmiPdiPaint.setTextSize(textSize);
        mDmiMdiPaint.setTextSize(textSize);
        mDmiAdxPaint.setTextSize(textSize);
        mDmiAdxrPaint.setTextSize(textSize);
    }

    public void setTypeface(Typeface typeface) {
        mDmiPdiPaint.setTypeface(typeface);
        mDmiMdiPaint.setTypeface(typeface);
        mDmiAdxPaint.setTypeface(typeface);
        mDmiAdxrPaint.setTypeface(typeface);
    }
}
