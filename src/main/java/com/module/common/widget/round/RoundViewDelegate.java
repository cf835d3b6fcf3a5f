/*
 * Reads round-view attributes into fields and turns them into a StateListDrawable background for
 * the owning view. Each color setter stores its value and rebuilds the whole background.
 * Integer.MAX_VALUE marks an unset pressed color. A pressed state is added only if a pressed fill
 * or a pressed stroke color is set, and the other one falls back to its normal color. For a
 * TextView with a pressed text color, the text colors become a pressed and default pair.
 */
package com.module.common.widget.round;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.module.common.R;

/**
 * 圆角控件的背景：填充色、描边、圆角，按下时的填充/描边/文字颜色
 */
public class RoundViewDelegate {
    private final View view;
    private int backgroundColor;
    private int backgroundPressColor;
    private int cornerRadius;
    private int strokeWidth;
    private int strokeColor;
    private int strokePressColor;
    private int textPressColor;
    /**
     * When this is true the corner radius is half the current view height, giving pill-shaped
     * ends, and cornerRadius is not used.
     */
    private boolean isRadiusHalfHeight;

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundView);
        backgroundColor = a.getColor(R.styleable.RoundView_rv_backgroundColor, 0);
        // An unset pressed color is read as Integer.MAX_VALUE, the sentinel that setBgSelector
        // checks.
        backgroundPressColor = a.getColor(R.styleable.RoundView_rv_backgroundPressColor, Integer.MAX_VALUE);
        cornerRadius = a.getDimensionPixelSize(R.styleable.RoundView_rv_cornerRadius, 0);
        strokeWidth = a.getDimensionPixelSize(R.styleable.RoundView_rv_strokeWidth, 0);
        strokeColor = a.getColor(R.styleable.RoundView_rv_strokeColor, 0);
        strokePressColor = a.getColor(R.styleable.RoundView_rv_strokePressColor, Integer.MAX_VALUE);
        textPressColor = a.getColor(R.styleable.RoundView_rv_textPressColor, Integer.MAX_VALUE);
        isRadiusHalfHeight = a.getBoolean(R.styleable.RoundView_rv_isRadiusHalfHeight, false);
        // The TypedArray is recycled only after every attribute has been read.
        a.recycle();
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        setBgSelector();
    }

    public void setBackgroundPressColor(int backgroundPressColor) {
        this.backgroundPressColor = backgroundPressColor;
        setBgSelector();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        setBgSelector();
    }

    public void setStrokePressColor(int strokePressColor) {
        this.strokePressColor = strokePressColor;
        setBgSelector();
    }

    public void setTextPressColor(int textPressColor) {
        this.textPressColor = textPressColor;
        setBgSelector();
    }

    boolean isRadiusHalfHeight() {
        return isRadiusHalfHeight;
    }

    private GradientDrawable shape(int color, int stroke) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // For example, a view 48px tall gets a 24px radius. Before layout the height is 0, so the
        // radius is 0.
        drawable.setCornerRadius(isRadiusHalfHeight ? view.getHeight() / 2f : cornerRadius);
        drawable.setStroke(strokeWidth, stroke);
        return drawable;
    }

    /**
     * 按当前颜色重建背景（Integer.MAX_VALUE 表示未设置按下颜色）
     */
    public void setBgSelector() {
        StateListDrawable bg = new StateListDrawable();
        // For example, if only the pressed stroke color is set, the pressed shape keeps
        // backgroundColor as its fill and uses the pressed stroke.
        if (backgroundPressColor != Integer.MAX_VALUE || strokePressColor != Integer.MAX_VALUE) {
            bg.addState(new int[]{android.R.attr.state_pressed}, shape(
                    backgroundPressColor == Integer.MAX_VALUE ? backgroundColor : backgroundPressColor,
                    strokePressColor == Integer.MAX_VALUE ? strokeColor : strokePressColor));
        }
        // An empty state set matches every state, so it is added last; StateListDrawable uses the
        // first entry that matches.
        bg.addState(new int[]{}, shape(backgroundColor, strokeColor));
        view.setBackground(bg);

        if (view instanceof TextView && textPressColor != Integer.MAX_VALUE) {
            TextView textView = (TextView) view;
            // For the pair built below, getDefaultColor returns its empty-state entry, so later
            // rebuilds keep the original normal color.
            int textColor = textView.getTextColors().getDefaultColor();
            textView.setTextColor(new ColorStateList(
                    new int[][]{{android.R.attr.state_pressed}, {}},
                    new int[]{textPressColor, textColor}));
        }
    }
}
