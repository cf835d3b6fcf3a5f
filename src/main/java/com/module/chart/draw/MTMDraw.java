package com.module.chart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.Interface.ICandle;
import com.module.chart.Interface.IMTM;
import com.module.chart.base.BaseKLineChartView;
import com.module.chart.base.IChartDraw;
import com.module.chart.base.IValueFormatter;
import com.module.chart.calculator.MTM;
import com.module.chart.formatter.ValueFormatter;

/**
 * MTM 副图：动量与其均线。
 */
public class MTMDraw implements IChartDraw<IMTM> {
    private Paint mPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MTMDraw(Context context) {
    }

    @Override
    public void drawTranslated(IMTM lastPoint, IMTM curPoint, float lastX, float curX, Canvas canvas, BaseKLineChartView view, int position) {
        if (Float.MIN_VALUE != lastPoint.getMTM()) {
            view.drawChildLine(this, canvas, mPaint1, lastX, lastPoint.getMTM(), curX, curPoint.getMTM());
        }
        if (Float.MIN_VALUE != lastPoint.getMTM_ma()) {
            view.drawChildLine(this, canvas, mPaint2, lastX, lastPoint.getMTM_ma(), curX, curPoint.getMTM_ma());
        }
    }

    @Override
    public void drawText(Canvas canvas, BaseKLineChartView view, int position, float x, float y) {
        IMTM point = (IMTM) view.getItem(position);
        String text = "MTM(" + MTM.indexNumberOneChange + "," + MTM.indexNumberTwoChange + ")  ";
        canvas.drawText(text, x, y, view.getTextPaint());
        x += view.getTextPaint().measureText(text);
        if (Float.MIN_VALUE != point.getMTM()) {
            text = "MTM" + ":" + view.formatValue(point.getMTM()) + "  ";
            canvas.drawText(text, x, y, mPaint1);
            x += mPaint1.measureText(text);
        }
        if (Float.MIN_VALUE != point.getMTM_ma()) {
            text = "MAMTM" + ":" + view.formatValue(point.getMTM_ma()) + "  ";
            canvas.drawText(text, x, y, mPaint2);
        }
    }

    @Override
    public float getMaxValue(IMTM point, IndexStatus indexStatus) {
        return Math.max(point.getMTM(), point.getMTM_ma());
    }

    @Override
    public float getMinValue(IMTM point, IndexStatus indexStatus) {
        return Math.min(point.getMTM(), point.getMTM_ma());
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
