/*
 * Reapplies a rounded text view's background, pressed background, stroke, pressed stroke and
 * pressed text colors from the resource IDs its layout named. The constructor stores those IDs
 * once in a final AttrsBean; skinnableView looks each up by attribute ID, resolves the color
 * through getContext() and hands it to the object from getDelegate(). Each of the five steps is
 * guarded separately, so unrecorded attributes keep the delegate's existing values.
 */
package com.module.common.uimode.skinnableviews.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.module.common.R;
import com.module.common.uimode.AttrsBean;
import com.module.common.uimode.ViewsMatch;
import com.module.common.widget.round.RoundTextView;

public class SkinnableRoundTextView extends RoundTextView implements ViewsMatch {
    private final AttrsBean attrsBean;

    public SkinnableRoundTextView(Context context) {
        this(context,null);
    }

    public SkinnableRoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SkinnableRoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        attrsBean = new AttrsBean();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkinnableRoundTextView, defStyleAttr, 0);
        attrsBean.saveViewResource(a, R.styleable.SkinnableRoundTextView);
        // Recycling follows saveViewResource; reversing the two would read from an array already
        // handed back.
        a.recycle();
    }

    @Override
    public void skinnableView() {
        //设置背景图颜色
        int[] roundTextViewResources = R.styleable.SkinnableRoundTextView;
        int indexBackgroundColor = R.styleable.SkinnableRoundTextView_rv_backgroundColor;
        // The lookup uses the attribute ID found in the styleable array at the index constant's
        // position.
        int attrColor = attrsBean.getViewResource(roundTextViewResources[indexBackgroundColor]);
        // A positive ID is required; e.g. a saved 0 skips the delegate call and the background
        // color set at inflation stays.
        if(attrColor > 0){
            // The color is resolved at the time of this call, so a resource with per-configuration
            // values yields the one for the current context.
            int color = ContextCompat.getColor(getContext(), attrColor);
            getDelegate().setBackgroundColor(color);
        }

        //设置按下后的背景色
        roundTextViewResources = R.styleable.SkinnableRoundTextView;
        indexBackgroundColor = R.styleable.SkinnableRoundTextView_rv_backgroundPressColor;
        // attrColor is overwritten before each test, so a value left from the background step
        // cannot be applied to the pressed background.
        attrColor = attrsBean.getViewResource(roundTextViewResources[indexBackgroundColor]);
        if(attrColor > 0){
            int color = ContextCompat.getColor(getContext(), attrColor);
            getDelegate().setBackgroundPressColor(color);
        }

        //设置边框颜色
        roundTextViewResources = R.styleable.SkinnableRoundTextView;
        indexBackgroundColor = R.styleable.SkinnableRoundTextView_rv_strokeColor;
        attrColor = attrsBean.getViewResource(roundTextViewResources[indexBackgroundColor]);
        if(attrColor > 0){
            int color = ContextCompat.getColor(getContext(), attrColor);
            getDelegate().setStrokeColor(color);
        }

        //设置按下后的边框颜色
        roundTextViewResources = R.styleable.SkinnableRoundTextView;
        indexBackgroundColor = R.styleable.SkinnableRoundTextView_rv_strokePressColor;
        attrColor = attrsBean.getViewResource(roundTextViewResources[indexBackgroundColor]);
        if(attrColor > 0){
            int color = ContextCompat.getColor(getContext(), attrColor);
            getDelegate().setStrokePressColor(color);
        }

        //设置按下后的字体颜色
        roundTextViewResources = R.styleable.SkinnableRoundTextView;
        int indexTextPressColor = R.styleable.SkinnableRoundTextView_rv_textPressColor;
        // The pressed text color uses its own variable and index; the plain text color is not
        // reapplied by this method.
        int rvTextPressColor = attrsBean.getViewResource(roundTextViewResources[indexTextPressColor]);
        if(rvTextPressColor > 0){
            int color = ContextCompat.getColor(getContext(), rvTextPressColor);
            // Like the other colors, the pressed text color goes to the delegate rather than to a
            // setter on the view.
            getDelegate().setTextPressColor(color);
        }
    }
}
