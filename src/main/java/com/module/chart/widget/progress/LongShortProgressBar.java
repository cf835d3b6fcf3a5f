/*
 * Draws one horizontal bar in two colours: a short part on the left and a long part on the right.
 * A slanted gap separates them, with its top at shortProgress percent of the full view width.
 * Colours and progress are plain fields read on every onDraw; the setters only store them, so
 * changes show on the next draw.
 */
package com.module.chart.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.module.chart.R;

public class LongShortProgressBar extends View {
    private int shortBarColor;
    private int longBarColor;
    private float longProgress, shortProgress;

    private final RectF rectF;
    private final Paint barPaint = new Paint();
    private final Path path;

    public LongShortProgressBar(Context context) {
        this(context, null);
    }

    public LongShortProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LongShortProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both start at 50, so an untouched bar splits at the middle of the width.
        longProgress = 50;
        shortProgress = 50;
        shortBarColor = getResources().getColor(R.color.dashboard_strong_sell_color);
        longBarColor = getResources().getColor(R.color.dashboard_strong_buy_color);
        // 初始化画笔
        barPaint.setAntiAlias(true);
        barPaint.setDither(true);
        barPaint.setColor(Color.WHITE);
        rectF = new RectF();
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBar(canvas);
    }

    private void drawBar(Canvas canvas) {
        int width = getWidth();
        int paddingTop = getPaddingTop();
        int height = getHeight() - getPaddingBottom();
        int paddingLeft = getPaddingLeft();
        int paddingRight = width - getPaddingRight();
        // Half the content height; it is both the radius of the rounded outer caps and the
        // horizontal offset of each slanted edge.
        float round = (height - paddingTop) / 2.0f;
        // Measured from x=0 over the whole width, padding ignored: width 200 and shortProgress 30
        // put the split at x=60.
        float shortLongPaddingRight = width * (shortProgress / 100f);
        // 画左侧空头条
        barPaint.setColor(shortBarColor);
        rectF.set(paddingLeft, paddingTop, paddingLeft + round, height);
        path.reset();
        //左上角 左下角
        path.addRoundRect(rectF, new float[]{round, round, 0, 0, 0, 0, round, round}, Path.Direction.CW);
        // Trapezoid from the cap to the split: the top edge ends at the split and the bottom edge
        // ends round pixels earlier, which gives the slant.
        path.moveTo(paddingLeft + round, paddingTop);
        path.lineTo(shortLongPaddingRight, paddingTop);
        path.lineTo(shortLongPaddingRight - round, height);
        path.lineTo(paddingLeft + round, height);
        path.close();
        canvas.drawPath(path, barPaint);
        // 画右侧多头条
        barPaint.setColor(longBarColor);
        rectF.set(paddingRight - round, paddingTop, paddingRight, height);
        path.reset();
        path.addRoundRect(rectF, new float[]{0, 0, round, round, round, round, 0, 0}, Path.Direction.CW);
        path.moveTo(paddingRight - round, paddingTop);
        // The top edge starts round pixels right of the split and the bottom edge starts at the
        // split, parallel to the left part's edge; with round 10 and split 60, the left part's top
        // ends at 60 and this part's top starts at 70.
        path.lineTo(shortLongPaddingRight + round, paddingTop);
        path.lineTo(shortLongPaddingRight, height);
        path.lineTo(paddingRight - round, height);
        path.close();
        canvas.drawPath(path, barPaint);

    }

    /**
     * Returns the left, short-bar colour.
     */
    public int getSellBarColor() {
        return shortBarColor;
    }

    public void setShortBarColor(int shortBarColor) {
        this.shortBarColor = shortBarColor;
    }

    public int getBuyBarColor() {
        return longBarColor;
    }

    public void setLongBarColor(int longBarColor) {
        this.longBarColor = longBarColor;
    }

    public float getLongProgress() {
        return longProgress;
    }

    public void setLongProgress(float longProgress) {
        this.longProgress = longProgress;
    }

    public float getShortProgress() {
        return shortProgress;
    }

    public void setShortProgress(float shortProgress) {
        this.shortProgress = shortProgress;
    }
}
