/*
 * Cuts a rounded rectangle out of the mask. The target bounds are copied, grown by dx on each side
 * and dy on top and bottom, then drawn with the caller's CLEAR paint and radii rx/ry; e.g. dx 10
 * turns a 100-wide target into 120. A positive blurRadius adds a SOLID blur filter to soften the
 * edge; otherwise the paint's filter is reset to null.
 */
package com.module.common.widget.guide.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 矩形高亮区：在目标区域外扩 dx/dy，圆角 rx/ry，blurRadius 为边缘模糊半径
 */
public class RectLightShape {
    private final float dx;
    private final float dy;
    private final float blurRadius;
    private final float rx;
    private final float ry;

    public RectLightShape(float dx, float dy, float blurRadius, float rx, float ry) {
        this.dx = dx;
        this.dy = dy;
        this.blurRadius = blurRadius;
        this.rx = rx;
        this.ry = ry;
    }

    /**
     * 用 paint（清除模式）在遮罩上挖出高亮区
     */
    public void shape(Canvas canvas, Paint paint, RectF target) {
        RectF rect = new RectF(target);
        rect.inset(-dx, -dy);
        paint.setMaskFilter(blurRadius > 0 ? new android.graphics.BlurMaskFilter(blurRadius, android.graphics.BlurMaskFilter.Blur.SOLID) : null);
        canvas.drawRoundRect(rect, rx, ry, paint);
    }
}
