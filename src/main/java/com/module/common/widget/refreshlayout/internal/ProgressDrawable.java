/*
 * Draws a spinner of 12 rounded strokes around the center, each more opaque than the one before,
 * and animates it by turning the whole pattern one stroke per step. A repeating linear animator
 * counts from 0 to 12 each second. Its listener redraws only when the integer step changes, so
 * there are about 12 redraws per second.
 */
package com.module.common.widget.refreshlayout.internal;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * 旋转的菊花进度图：12 条渐隐的线段，start 后每秒转一圈
 */
public class ProgressDrawable extends Drawable implements Animatable {
    private static final int LINES = 12;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator mAnimator = ValueAnimator.ofInt(0, LINES);
    /**
     * Current rotation step; each step turns the pattern 30°, and 12 steps make a full turn.
     */
    private int mStep;

    public ProgressDrawable() {
        mPaint.setColor(0xffaaaaaa);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mAnimator.setDuration(1000);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(animation -> {
            int step = (int) animation.getAnimatedValue();
            if (step != mStep) {
                mStep = step;
                invalidateSelf();
            }
        });
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int size = Math.min(bounds.width(), bounds.height());
        if (size <= 0) {
            return;
        }
        // Stroke width scales with size: a 55px box gives 5px strokes running from radius 13.75 to
        // 25.
        float stroke = size / 11f;
        mPaint.setStrokeWidth(stroke);
        // Paint alpha is changed for each stroke and restored afterwards, so the value given to
        // setAlpha is not lost.
        int alpha = mPaint.getAlpha();
        canvas.save();
        canvas.translate(bounds.exactCenterX(), bounds.exactCenterY());
        canvas.rotate(mStep * 360f / LINES);
        for (int i = 0; i < LINES; i++) {
            // Alphas run from 5/16 to 16/16 of the base; with base 255, the first stroke gets 79
            // and the last gets 255.
            mPaint.setAlpha(alpha * (i + 5) / (LINES + 4));
            canvas.drawLine(0, -size / 4f, 0, -size / 2f + stroke / 2, mPaint);
            canvas.rotate(360f / LINES);
        }
        canvas.restore();
        mPaint.setAlpha(alpha);
    }

    @Override
    public void start() {
        // This guard stops a second start from restarting the cycle.
        if (!mAnimator.isRunning()) {
            mAnimator.start();
        }
    }

    @Override
    public void stop() {
        // cancel leaves mStep unchanged, so a stopped spinner keeps its last angle.
        mAnimator.cancel();
    }

    @Override
    public boolean isRunning() {
        return mAnimator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the strokes are partly transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
