package com.module.chart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.Interface.ICandle;
import com.module.chart.Interface.IMACD;
import com.module.chart.base.BaseKLineChartView;
import com.module.chart.base.IChartDraw;
import com.module.chart.base.IValueFormatter;
import com.module.chart.calculator.MACD;
import com.module.chart.formatter.ValueFormatter;

/**
 * MACD 副图：DIF、DEA 两条线，MACD 柱（正为涨色，负为跌色）。
 */
public class MACDDraw implements IChartDraw<IMACD> {
    private Paint mDIFPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mDEAPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mUpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mDownPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MACDDraw(Context context) {
    }

    @Override
    public void drawTranslated(IMACD lastPoint, IMACD curPoint, float lastX, float curX, Canvas canvas, BaseKLineChartView view, int position) {
        // 柱子是从 0 到 MACD 的竖线，线宽即柱宽
        view.drawChildLine(this, canvas, curPoint.getMacd() >= 0 ? mUpPaint : mDownPaint, curX, 0, curX, curPoint.getMacd());
        view.drawChildLine(this, canvas, mDIFPaint, lastX, lastPoint.getDif(), curX, curPoint.getDif());
        view.drawChildLine(this, canvas, mDEAPaint, lastX, lastPoint.getDea(), curX, curPoint.getDea());
    }

    @Override
    public void drawText(Canvas canvas, BaseKLineChartView view, int position, float x, float y) {
        IMACD point = (IMACD) view.getItem(position);
        String text = "MACD(" + MACD.indexNumberOneChange + "," + MACD.indexNumberTwoChange + "," + MACD.indexNumberThreeChange + ")  ";
        canvas.drawText(text, x, y, view.getTextPaint());
        x += view.getTextPaint().measureText(text);
        text = "MACD:" + view.formatValue(point.getMacd()) + "  ";
        canvas.drawText(text, x, y, point.getMacd() >= 0 ? mUpPaint : mDownPaint);
        x += mDIFPaint.measureText(text);
        text = "DIF:" + view.formatValue(point.getDif()) + "  ";
        canvas.drawText(text, x, y, mDIFPaint);
        x += mDIFPaint.measureText(text);
        text = "DEA:" + view.formatValue(point.getDea()) + "  ";
        canvas.drawText(text, x, y, mDEAPaint);
    }

    @Override
    public float getMaxValue(IMACD point, IndexStatus indexStatus) {
        return Math.max(point.getMacd(), Math.max(point.getDif(), point.getDea()));
    }

    @Override
    public float getMinValue(IMACD point, IndexStatus indexStatus) {
        return Math.min(point.getMacd(), Math.min(point.getDif(), point.getDea()));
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
        mDIFPaint.setColor(color);
    }

    public void setColor2(int color) {
        mDEAPaint.setColor(color);
    }

    public void setUpColor(int color) {
        mUpPaint.setColor(color);
    }

    public void setDownColor(int color) {
        mDownPaint.setColor(color);
    }

    /**
     * 柱宽
     */
    public void setMACDWidth(float width) {
        mUpPaint.setStrokeWidth(width);
        mDownPaint.setStrokeWidth(width);
    }

    public void setLineWidth(float lineWidth) {
        mDIFPaint.setStrokeWidth(lineWidth);
        mDEAPaint.setStrokeWidth(lineWidth);
    }

    public void setTextSize(float textSize) {
        mDIFPaint.setTextSize(textSize);
        mDEAPaint.setTextSize(textSize);
        mUpPaint.setTextSize(textSize);
        mDownPaint.setTextSize(textSize);
    }
}
