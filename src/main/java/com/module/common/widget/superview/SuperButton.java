/*
 * A TextView whose background is a GradientDrawable rectangle built from shape settings: rounded
 * corners, a solid color or a left-to-right gradient, an optional stroke, and optionally a
 * pressed, disabled and normal StateListDrawable. The constructor reads the SuperButton attributes
 * and builds the background at once if any were set. The chained setters only change fields, so
 * callers must finish with setUseShape to apply them.
 */
package com.module.common.widget.superview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.module.common.R;

/**
 * 以shape作背景的按钮：纯色或渐变填充、描边、圆角，可选按下/不可用/正常三态的选择器
 */
public class SuperButton extends AppCompatTextView {

    /**
     * Fully transparent. It is the default for every color, and a center gradient color equal to
     * it means a two-color gradient.
     */
    private static final int NO_COLOR = 0x00000000;

    private float cornersRadius;
    private int solidColor;
    private int strokeColor;
    private int strokeWidth;
    private boolean useSelector;
    private int selectorPressedColor;
    private int selectorDisableColor;
    private int selectorNormalColor;
    private boolean useGradient;
    private int gradientStartColor;
    private int gradientCenterColor;
    private int gradientEndColor;

    public SuperButton(Context context) {
        this(context, null);
    }

    public SuperButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperButton, defStyleAttr, 0);
        cornersRadius = a.getDimension(R.styleable.SuperButton_sCornersRadius, 0);
        solidColor = a.getColor(R.styleable.SuperButton_sSolidColor, NO_COLOR);
        strokeColor = a.getColor(R.styleable.SuperButton_sStrokeColor, NO_COLOR);
        strokeWidth = a.getDimensionPixelSize(R.styleable.SuperButton_sStrokeWidth, 0);
        useSelector = a.getBoolean(R.styleable.SuperButton_sUseSelector, false);
        selectorPressedColor = a.getColor(R.styleable.SuperButton_sSelectorPressedColor, NO_COLOR);
        selectorDisableColor = a.getColor(R.styleable.SuperButton_sSelectorDisableColor, NO_COLOR);
        selectorNormalColor = a.getColor(R.styleable.SuperButton_sSelectorNormalColor, NO_COLOR);
        // A gradient is used when either the start or the end color appears in XML, even if only
        // one does; the other one then stays transparent.
        useGradient = a.hasValue(R.styleable.SuperButton_sGradientStartColor)
                || a.hasValue(R.styleable.SuperButton_sGradientEndColor);
        gradientStartColor = a.getColor(R.styleable.SuperButton_sGradientStartColor, NO_COLOR);
        gradientCenterColor = a.getColor(R.styleable.SuperButton_sGradientCenterColor, NO_COLOR);
        gradientEndColor = a.getColor(R.styleable.SuperButton_sGradientEndColor, NO_COLOR);
        // getIndexCount counts the SuperButton attributes that have values, so a button with none
        // of them keeps its normal background.
        boolean hasShape = a.getIndexCount() > 0;
        a.recycle();
        if (hasShape) {
            setUseShape();
        }
    }

    /**
     * @param radius 圆角，单位dp
     */
    public SuperButton setShapeCornersRadius(float radius) {
        cornersRadius = dp2px(radius);
        return this;
    }

    public SuperButton setShapeSolidColor(int color) {
        solidColor = color;
        // A solid color turns the gradient off, and setting a gradient start or end color turns it
        // back on.
        useGradient = false;
        return this;
    }

    public SuperButton setShapeStrokeColor(int color) {
        strokeColor = color;
        return this;
    }

    /**
     * @param width 描边宽度，单位dp
     */
    public SuperButton setShapeStrokeWidth(int width) {
        // The dp value is converted and then truncated to whole pixels. For example, 1dp at
        // density 1.5 becomes 1px.
        strokeWidth = (int) dp2px(width);
        return this;
    }

    public SuperButton setShapeSelectorPressedColor(int color) {
        selectorPressedColor = color;
        return this;
    }

    public SuperButton setShapeSelectorDisableColor(int color) {
        selectorDisableColor = color;
        return this;
    }

    public SuperButton setShapeSelectorNormalColor(int color) {
        selectorNormalColor = color;
        return this;
    }

    public SuperButton setShapeGradientStartColor(int color) {
        gradientStartColor = color;
        useGradient = true;
        return this;
    }

    public SuperButton setShapeGradientCenterColor(int color) {
        gradientCenterColor = color;
        return this;
    }

    public SuperButton setShapeGradientEndColor(int color) {
        gradientEndColor = color;
        useGradient = true;
        return this;
    }

    /**
     * 按当前设置生成背景
     */
    public void setUseShape() {
        if (useSelector) {
            StateListDrawable selector = new StateListDrawable();
            // StateListDrawable uses the first matching state set, so the order matters: pressed
            // and enabled, then disabled, then the empty set, which matches anything left over.
            selector.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, createShape(selectorPressedColor));
            selector.addState(new int[]{-android.R.attr.state_enabled}, createShape(selectorDisableColor));
            selector.addState(new int[]{}, createShape(selectorNormalColor));
            setBackground(selector);
        } else {
            setBackground(createShape(solidColor));
        }
    }

    private float dp2px(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    private Drawable createShape(int fillColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(cornersRadius);
        // With the selector on, the gradient is ignored and each state uses its flat fill color.
        if (useGradient && !useSelector) {
            shape.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            // For example, start red, center transparent and end blue give a two-stop gradient;
            // any other center color gives three stops.
            shape.setColors(gradientCenterColor == NO_COLOR
                    ? new int[]{gradientStartColor, gradientEndColor}
                    : new int[]{gradientStartColor, gradientCenterColor, gradientEndColor});
        } else {
            shape.setColor(fillColor);
        }
        // No stroke is drawn unless the width is positive; a stroke color on its own does nothing.
        if (strokeWidth > 0) {
            shape.setStroke(strokeWidth, strokeColor);
        }
        return shape;
    }
}
