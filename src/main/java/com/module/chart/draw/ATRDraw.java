package com.module.chart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.Interface.ICandle;
import com.module.chart.Interface.IATR;
import com.module.chart.base.BaseKLineChartView;
import com.module.chart.base.IChartDraw;
import com.module.chart.base.IValueFormatter;
import com.module.chart.calculator.ATR;
import com.module.chart.formatter.ValueFormatter;

/**
 * ATR 副图：真实波幅 TR 与其均值 ATR。
 */
public class ATRDraw implements IChartDraw<IATR> {
    private Paint mPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ATRDraw(Context context) {
    }

    @Override
    public void drawTranslated(IATR lastPoint, IATR curPoint, float lastX, float curX, Canvas canvas, BaseKLineChartView view, int position) {
        if (Float.MIN_VALUE != lastPoint.getTR()) {
            view.drawChildLine(this, canvas, mPaint1, lastX, lastPoint.getTR(), curX, curPoint.getTR());
        }
        if (Float.MIN_VALUE != lastPoint.getATR()) {
            view.drawChildLine(this, canvas, mPaint2, lastX, lastPoint.getATR(), curX, curPoint.getATR());
        }
    }

    @Override
    public void drawText(Canvas canvas, BaseKLineChartView view, int position, float x, float y) {
        IATR point = (IATR) view.getItem(position);
        String text = "ATR(" + ATR.indexNumberOneChange + ")  ";
        canvas.drawText(text, x, y, view.getTextPaint());
        x += view.getTextPaint().measureText(text);
        if (Float.MIN_VALUE != point.getTR()) {
            text = "TR" + ":" + view.formatValue(point.getTR()) + "  ";
            canvas.drawText(text, x, y, mPaint1);
            x += mPaint1.measureText(text);
        }
        if (Float.MIN_VALUE != point.getATR()) {
            text = "ATR" + ":" + view.formatValue(point.getATR()) + "  ";
            canvas.drawText(text, x, y, mPaint2);
        }
    }

    @Override
    public float getMaxValue(IATR point, IndexStatus indexStatus) {
        return Math.max(point.getTR(), point.getATR());
    }

    @Override
    public float getMinValue(IATR point, IndexStatus indexStatus) {
        return Math.min(point.getTR(), point.getATR());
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
