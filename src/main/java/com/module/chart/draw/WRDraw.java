package com.module.chart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.Interface.ICandle;
import com.module.chart.Interface.IWR;
import com.module.chart.base.BaseKLineChartView;
import com.module.chart.base.IChartDraw;
import com.module.chart.base.IValueFormatter;
import com.module.chart.calculator.WR;
import com.module.chart.formatter.ValueFormatter;

/**
 * WR 副图：两个周期的威廉指标。
 */
public class WRDraw implements IChartDraw<IWR> {
    private Paint mPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WRDraw(Context context) {
    }

    @Override
    public void drawTranslated(IWR lastPoint, IWR curPoint, float lastX, float curX, Canvas canvas, BaseKLineChartView view, int position) {
        if (Float.MIN_VALUE != lastPoint.getWr1()) {
            view.drawChildLine(this, canvas, mPaint1, lastX, lastPoint.getWr1(), curX, curPoint.getWr1());
        }
        if (Float.MIN_VALUE != lastPoint.getWr2()) {
            view.drawChildLine(this, canvas, mPaint2, lastX, lastPoint.getWr2(), curX, curPoint.getWr2());
        }
    }

    @Override
    public void drawText(Canvas canvas, BaseKLineChartView view, int position, float x, float y) {
        IWR point = (IWR) view.getItem(position);
        String text = "WR(" + WR.indexNumberOneChange + "," + WR.indexNumberTwoChange + ")  ";
        canvas.drawText(text, x, y, view.getTextPaint());
        x += view.getTextPaint().measureText(text);
        if (Float.MIN_VALUE != point.getWr1()) {
            text = "WR" + WR.indexNumberOneChange + ":" + view.formatValue(point.getWr1()) + "  ";
            canvas.drawText(text, x, y, mPaint1);
            x += mPaint1.measureText(text);
        }
        if (Float.MIN_VALUE != point.getWr2()) {
            text = "WR" + WR.indexNumberTwoChange + ":" + view.formatValue(point.getWr2()) + "  ";
            canvas.drawText(text, x, y, mPaint2);
        }
    }

    @Override
    public float getMaxValue(IWR point, IndexStatus indexStatus) {
        return Math.max(point.getWr1(), point.getWr2());
    }

    @Override
    public float getMinValue(IWR point, IndexStatus indexStatus) {
        return Math.min(point.getWr1(), point.getWr2());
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
