/*
 * Draws an indicator sub-chart with two series, ROC and ROCMA, and gives each series its own
 * anti-aliased Paint. The chart view calls drawTranslated for each pair of neighbouring points,
 * which joins them with a segment through drawChildLine. It calls drawText to write the label row
 * for one selected item, and getMaxValue and getMinValue to size the vertical range. The setters
 * at the end change stroke width, colour, typeface and text size on these paints, so they affect
 * both the lines and the coloured value labels.
 */
package com.module.chart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.Interface.ICandle;
import com.module.chart.Interface.IROC;
import com.module.chart.base.BaseKLineChartView;
import com.module.chart.base.IChartDraw;
import com.module.chart.base.IValueFormatter;
import com.module.chart.calculator.ROC;
import com.module.chart.formatter.ValueFormatter;

public class ROCDraw implements IChartDraw<IROC> {
    /**
     * Strokes the ROC line and paints the ROC value label; its text size also sets the width used
     * to place the label after it.
     */
    private Paint mROCPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mROCMAPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ROCDraw(Context context) {
    }

    @Override
    public void drawTranslated(IROC lastPoint, IROC curPoint, float lastX, float curX, Canvas canvas, BaseKLineChartView view, int position) {
        // A last point whose ROC equals Float.MIN_VALUE counts as having no value, so no segment
        // starts there; only the earlier point of the pair is tested.
        if (Float.MIN_VALUE != lastPoint.getROC()) {
            view.drawChildLine(this, canvas, mROCPaint, lastX, lastPoint.getROC(), curX, curPoint.getROC());
        }
        if (Float.MIN_VALUE != lastPoint.getROCMA()) {
            view.drawChildLine(this, canvas, mROCMAPaint, lastX, lastPoint.getROCMA(), curX, curPoint.getROCMA());
        }
    }

    @Override
    public void drawText(Canvas canvas, BaseKLineChartView view, int position, float x, float y) {
        // The item at this position must implement IROC, or the cast throws ClassCastException.
        IROC point = (IROC) view.getItem(position);
        // The header is drawn in the view's shared text paint. Each value label then starts at the
        // previous x plus the measured width of the text before it; with parameters 12 and 6 the
        // header reads "ROC(12,6)  " and the ROC label begins right after it.
        String text = "ROC(" + ROC.indexNumberOneChange + "," + ROC.indexNumberTwoChange + ")  ";
        canvas.drawText(text, x, y, view.getTextPaint());
        if (Float.MIN_VALUE != point.getROC()) {
            x += view.getTextPaint().measureText(text);
            text = "ROC:" + view.formatValue(point.getROC()) + "  ";
            canvas.drawText(text, x, y, mROCPaint);
        }
        if (Float.MIN_VALUE != point.getROCMA()) {
            // Uses mROCPaint because the text before this label is normally the ROC label, which
            // was drawn with that paint.
            x += mROCPaint.measureText(text);
            text = "ROCMA:" + view.formatValue(point.getROCMA()) + "  ";
            canvas.drawText(text, x, y, mROCMAPaint);
        }
    }

    @Override
    public float getMaxValue(IROC point, IndexStatus mCurrentROCStatus) {
        // The status argument is ignored, and both stored values are compared as they are, so a
        // Float.MIN_VALUE marker joins the comparison like any other number.
        return Math.max(point.getROC(), point.getROCMA());
    }

    @Override
    public float getMinValue(IROC point, IndexStatus mCurrentROCStatus) {
        return Math.min(point.getROC(), point.getROCMA());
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
        mROCPaint.setStrokeWidth(lineWidth);
        mROCMAPaint.setStrokeWidth(lineWidth);
    }

    /**
     * 设置颜色
     */
    public void setColor1(int mColor) {
        // setColor1 colours the ROC series and setColor2 the ROCMA series, for lines and labels
        // alike.
        this.mROCPaint.setColor(mColor);
    }

    public void setColor2(int mColor) {
        this.mROCMAPaint.setColor(mColor);
    }

    public void setTypeface(Typeface typeface) {
        mROCPaint.setTypeface(typeface);
        mROCMAPaint.setTypeface(typeface);
    }

    public void setTextSize(float textSize) {
        // Text size feeds the measureText calls in drawText, so label spacing follows it.
        mROCPaint.setTextSize(textSize);
        mROCMAPaint.setTextSize(textSize);
    }
}
