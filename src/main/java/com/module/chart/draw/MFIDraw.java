package com.module.chart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.Interface.ICandle;
import com.module.chart.Interface.IMFI;
import com.module.chart.base.BaseKLineChartView;
import com.module.chart.base.IChartDraw;
import com.module.chart.base.IValueFormatter;
import com.module.chart.calculator.MFI;
import com.module.chart.formatter.ValueFormatter;

/**
 * MFI 副图：资金流量指标一条线。
 */
public class MFIDraw implements IChartDraw<IMFI> {
    private Paint mMFIPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MFIDraw(Context context) {
    }

    @Override
    public void drawTranslated(IMFI lastPoint, IMFI curPoint, float lastX, float curX, Canvas canvas, BaseKLineChartView view, int position) {
        if (Float.MIN_VALUE != lastPoint.getMFI()) {
            view.drawChildLine(this, canvas, mMFIPaint, lastX, lastPoint.getMFI(), curX, curPoint.getMFI());
        }
    }

    @Override
    public void drawText(Canvas canvas, BaseKLineChartView view, int position, float x, float y) {
        IMFI point = (IMFI) view.getItem(position);
        String text = "MFI(" + MFI.indexNumberOneChange + ")  ";
        canvas.drawText(text, x, y, view.getTextPaint());
        if (Float.MIN_VALUE != point.getMFI()) {
            x += view.getTextPaint().measureText(text);
            canvas.drawText("MFI:" + view.formatValue(point.getMFI()), x, y, mMFIPaint);
        }
    }

    @Override
    public float getMaxValue(IMFI point, IndexStatus indexStatus) {
        return point.getMFI();
    }

    @Override
    public float getMinValue(IMFI point, IndexStatus indexStatus) {
        return point.getMFI();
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
        mMFIPaint.setColor(color);
    }

    public void setLineWidth(float lineWidth) {
        mMFIPaint.setStrokeWidth(lineWidth);
    }

    public void setTextSize(float textSize) {
        mMFIPaint.setTextSize(textSize);
    }
}
