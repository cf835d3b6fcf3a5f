/*
 * A ConstraintLayout that hands its background to a ShadowDelegate. The two shorter constructors
 * chain to the three-argument one, which builds the delegate after super so it can read the sl_
 * attributes and widen the padding. onDraw then paints the shadowed rounded rectangle before the
 * layout's own drawing, so that drawing lands on top.
 */
package com.module.common.widget.shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 带阴影圆角背景的ConstraintLayout（sl_shadowColor、sl_fillColor 等属性）
 */
public class ShadowConstraintLayout extends ConstraintLayout {
    /**
     * Package-private so that ShadowStrokeConstraintLayout can call setStrokeColor on the same
     * delegate.
     */
    final ShadowDelegate shadow;

    public ShadowConstraintLayout(Context context) {
        this(context, null);
    }

    public ShadowConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shadow = new ShadowDelegate(this, context, attrs);
    }

    public void setShadowColor(int color) {
        shadow.setShadowColor(color);
    }

    public void setFillColor(int color) {
        shadow.setFillColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        shadow.draw(canvas);
        super.onDraw(canvas);
    }
}
