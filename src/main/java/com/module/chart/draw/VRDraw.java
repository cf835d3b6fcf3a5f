/*
 * Draws a VR sub-chart with a VR line and its moving line, in two separately styled paints. The
 * view calls drawTranslated for each pair of neighbouring points and drawText for the label row of
 * one item. It calls getMaxValue and getMinValue to find the vertical range the two series need.
 * Colour, width, typeface and size reach the paints only through the setters at the end, and they
 * shape both the lines and the label text.
 */
package com.module.chart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.Interface.ICandle;
import com.module.chart.Interface.IVR;
import com.module.chart.base.BaseKLineChartView;
import com.module.chart.base.IChartDraw;
import com.module.chart.base.IValueFormatter;
import com.module.chart.calculator.VR;
import com.module.chart.formatter.ValueFormatter;

public class VRDraw implements IChartDraw<IVR> {
    /**
     * Paint for the VR line and label; the VRMA label's offset is measured with it.
     */
    private Paint mVRPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mVRMaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VRDraw(Context context) {
    }

    @Override
    public void drawTranslated(IVR lastPoint, IVR curPoint, float lastX, float curX, Canvas canvas, BaseKLineChartView view, int position) {
        // A last point whose value is still the Float.MIN_VALUE marker starts no segment for that
        // series.
        if (Float.MIN_VALUE != lastPoint.getVR()) {
            view.drawChildLine(this, canvas, mVRPaint, lastX, lastPoint.getVR(), curX, curPoint.getVR());
        }
        if (Float.MIN_VALUE != lastPoint.getVR_ma()) {
            view.drawChildLine(this, canvas, mVRMaPaint, lastX, lastPoint.getVR_ma(), curX, curPoint.getVR_ma());
        }
    }

    @Override
    public void drawText(Canvas canvas, BaseKLineChartView view, int position, float x, float y) {
        // The item at this position must implement IVR, or the cast throws.
        IVR point = (IVR) view.getItem(position);
        // With parameters 26 and 6 the header reads "VR(26,6)  "; each value label follows at x
        // plus the width of the text before it.
        String text = "VR(" + VR.indexNumberOneChange + "," + VR.indexNumberTwoChange + ")  ";
        canvas.drawText(text, x, y, view.getTextPaint());
        if (Float.MIN_VALUE != point.getVR()) {
            x += view.getTextPaint().measureText(text);
            text = "VR:" + view.formatValue(point.getVR()) + "  ";
            canvas.drawText(text, x, y, mVRPaint);
        }
        if (Float.MIN_VALUE != point.getVR_ma()) {
            // Measured with mVRPaint because the VR label before it was drawn with that paint.
            x += mVRPaint.measureText(text);
            text = "VRMA:" + view.formatValue(point.getVR_ma()) + "  ";
            canvas.drawText(text, x, y, mVRMaPaint);
        }
    }

    @Override
    public float getMaxValue(IVR point, IndexStatus mCurrentVRStatus) {
        // Both series count toward the range and the status argument is ignored; getMinValue
        // mirrors this with Math.min.
        return Math.max(point.getVR(), point.getVR_ma());
    }

    @Override
    public float getMinValue(IVR point, IndexStatus mCurrentVRStatus) {
        return Math.min(point.getVR(), point.getVR_ma());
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
        mVRPaint.setStrokeWidth(lineWidth);
        mVRMaPaint.setStrokeWidth(lineWidth);
    }

    /**
     * 设置颜色
     */
    public void setColor1(int mColor) {
        this.mVRPaint.setColor(mColor);
    }

    public void setColor2(int mColor) {
        this.mVRMaPaint.setColor(mColor);
    }

    public void setTypeface(Typeface typeface) {
        mVRPaint.setTypeface(typeface);
        mVRMaPaint.setTypeface(typeface);
    }

    public void setTextSize(float textSize) {
        // Label spacing in drawText follows this size.
        mVRPaint.setTextSize(textSize);
        mVRMaPaint.setTextSize(textSize);
    }
}
