package com.module.chart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.Interface.ICandle;
import com.module.chart.Interface.IOBV;
import com.module.chart.base.BaseKLineChartView;
import com.module.chart.base.IChartDraw;
import com.module.chart.base.IValueFormatter;
import com.module.chart.calculator.OBV;
import com.module.chart.formatter.ValueFormatter;

/**
 * OBV 副图：能量潮与其均线。
 */
public class OBVDraw implements IChartDraw<IOBV> {
    private Paint mPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OBVDraw(Context context) {
    }

    @Override
    public void drawTranslated(IOBV lastPoint, IOBV curPoint, float lastX, float curX, Canvas canvas, BaseKLineChartView view, int position) {
        if (Float.MIN_VALUE != lastPoint.getOBV()) {
            view.drawChildLine(this, canvas, mPaint1, lastX, lastPoint.getOBV(), curX, curPoint.getOBV());
        }
        if (Float.MIN_VALUE != lastPoint.getMAOBV()) {
            view.drawChildLine(this, canvas, mPaint2, lastX, lastPoint.getMAOBV(), curX, curPoint.getMAOBV());
        }
    }

    @Override
    public void drawText(Canvas canvas, BaseKLineChartView view, int position, float x, float y) {
        IOBV point = (IOBV) view.getItem(position);
        String text = "OBV(" + OBV.indexNumberOneChange + ")  ";
        canvas.drawText(text, x, y, view.getTextPaint());
        x += view.getTextPaint().measureText(text);
        if (Float.MIN_VALUE != point.getOBV()) {
            text = "OBV" + ":" + view.formatValue(point.getOBV()) + "  ";
            canvas.drawText(text, x, y, mPaint1);
            x += mPaint1.measureText(text);
        }
        if (Float.MIN_VALUE != point.getMAOBV()) {
            text = "MAOBV" + ":" + view.formatValue(point.getMAOBV()) + "  ";
            canvas.drawText(text, x, y, mPaint2);
        }
    }

    @Override
    public float getMaxValue(IOBV point, IndexStatus indexStatus) {
        return Math.max(point.getOBV(), point.getMAOBV());
    }

    @Override
    public float getMinValue(IOBV point, IndexStatus indexStatus) {
        return Math.min(point.getOBV(), point.getMAOBV());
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

    public void setColor1(int color) {
        mPaint1.setColor(color);
    }

    public void setColor2(int color) {
        mPaint2.setColor(color);
    }

    public void setLineWidth(float lineWidth) {
        mPaint1.setStrokeWidth(lineWidth);
        mPaint2.setStrokeWidth(lineWidth);
    }

    public void setTextSize(float textSize) {
        mPaint1.setTextSize(textSize);
        mPaint2.setTextSize(textSize);
    }
}
