/*
 * A LinearLayout whose background is a shadowed rounded rectangle painted by a ShadowDelegate. The
 * two shorter constructors chain to the three-argument one, which creates the delegate after super
 * so it can read the sl_ attributes and add the shadow margin to the padding. onDraw paints that
 * background first, so the layout's own drawing lands on top.
 */
package com.module.common.widget.shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import android.widget.LinearLayout;

/**
 * 带阴影圆角背景的LinearLayout（sl_shadowColor、sl_fillColor 等属性）
 */
public class ShadowLinearLayout extends LinearLayout {
    private final ShadowDelegate shadow;

    public ShadowLinearLayout(Context context) {
        this(context, null);
    }

    public ShadowLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
