package com.module.chart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.Interface.ICandle;
import com.module.chart.Interface.IKDJ;
import com.module.chart.base.BaseKLineChartView;
import com.module.chart.base.IChartDraw;
import com.module.chart.base.IValueFormatter;
import com.module.chart.calculator.KDJ;
import com.module.chart.formatter.ValueFormatter;

/**
 * KDJ 副图：K、D、J 三条线。
 */
public class KDJDraw implements IChartDraw<IKDJ> {
    private Paint mKPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mDPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mJPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public KDJDraw(Context context) {
    }

    @Override
    public void drawTranslated(IKDJ lastPoint, IKDJ curPoint, float lastX, float curX, Canvas canvas, BaseKLineChartView view, int position) {
        // 三条线同时开始有值
        if (Float.MIN_VALUE != lastPoint.getK()) {
            view.drawChildLine(this, canvas, mKPaint, lastX, lastPoint.getK(), curX, curPoint.getK());
            view.drawChildLine(this, canvas, mDPaint, lastX, lastPoint.getD(), curX, curPoint.getD());
            view.drawChildLine(this, canvas, mJPaint, lastX, lastPoint.getJ(), curX, curPoint.getJ());
        }
    }

    @Override
    public void drawText(Canvas canvas, BaseKLineChartView view, int position, float x, float y) {
        IKDJ point = (IKDJ) view.getItem(position);
        String text = "KDJ(" + KDJ.indexNumberOneChange + "," + KDJ.indexNumberTwoChange + "," + KDJ.indexNumberThreeChange + ")  ";
        canvas.drawText(text, x, y, view.getTextPaint());
        if (Float.MIN_VALUE != point.getK()) {
            x += view.getTextPaint().measureText(text);
            text = "K:" + view.formatValue(point.getK()) + "  ";
            canvas.drawText(text, x, y, mKPaint);
            x += mKPaint.measureText(text);
            text = "D:" + view.formatValue(point.getD()) + "  ";
            canvas.drawText(text, x, y, mDPaint);
            x += mDPaint.measureText(text);
            text = "J:" + view.formatValue(point.getJ()) + "  ";
            canvas.drawText(text, x, y, mJPaint);
        }
    }

    @Override
    public float getMaxValue(IKDJ point, IndexStatus indexStatus) {
        return Math.max(point.getK(), Math.max(point.getD(), point.getJ()));
    }

    @Override
    public float getMinValue(IKDJ point, IndexStatus indexStatus) {
        return Math.min(point.getK(), Math.min(point.getD(), point.getJ()));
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
        mKPaint.setColor(color);
    }

    public void setColor2(int color) {
        mDPaint.setColor(color);
    }

    public void setColor3(int color) {
        mJPaint.setColor(color);
    }

    public void setLineWidth(float lineWidth) {
        mKPaint.setStrokeWidth(lineWidth);
        mDPaint.setStrokeWidth(lineWidth);
        mJPaint.setStrokeWidth(lineWidth);
    }

    public void setTextSize(float textSize) {
        mKPaint.setTextSize(textSize);
        mDPaint.setTextSize(textSize);
        mJPaint.setTextSize(textSize);
    }
}
