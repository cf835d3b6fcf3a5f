/*
 * Reapplies four colors of a rounded constraint layout (background, pressed background, stroke and
 * pressed stroke) from the resource IDs recorded at inflation whenever skinnableView is called.
 * The AttrsBean is filled once in the constructor and the field is final, so every later call
 * reads the IDs recorded then. The colors are passed to the object returned by getDelegate()
 * rather than set on the view itself.
 */
package com.module.common.uimode.skinnableviews.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.module.common.R;
import com.module.common.uimode.AttrsBean;
import com.module.common.uimode.ViewsMatch;
import com.module.common.widget.round.RoundConstraintLayout;

public class SkinnableRoundConstraintLayout extends RoundConstraintLayout implements ViewsMatch {
    private final AttrsBean attrsBean;

    public SkinnableRoundConstraintLayout(Context context) {
        this(context,null);
    }

    public SkinnableRoundConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SkinnableRoundConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        attrsBean = new AttrsBean();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkinnableRoundConstraintLayout, defStyleAttr, 0);
        attrsBean.saveViewResource(a, R.styleable.SkinnableRoundConstraintLayout);
        // The TypedArray is recycled only after its values have been saved, since it may not be
        // read afterwards.
        a.recycle();
    }

    @Override
    public void skinnableView() {
        //设置背景图颜色
        int[] swipeMenuResources = R.styleable.SkinnableRoundConstraintLayout;
        int indexBackgroundColor = R.styleable.SkinnableRoundConstraintLayout_rv_backgroundColor;
        // swipeMenuResources holds this class's styleable array; its element at the index constant
        // is the attribute ID used as the key.
        int attrColor = attrsBean.getViewResource(swipeMenuResources[indexBackgroundColor]);
        // With a saved ID of 0 or below the delegate keeps its current background color.
        if(attrColor > 0){
            // Resolving through getContext() at call time gives the color for the context's
            // current configuration rather than the one seen at inflation.
            int color = ContextCompat.getColor(getContext(), attrColor);
            getDelegate().setBackgroundColor(color);
        }

        //设置按下后的背景色
        swipeMenuResources = R.styleable.SkinnableRoundConstraintLayout;
        indexBackgroundColor = R.styleable.SkinnableRoundConstraintLayout_rv_backgroundPressColor;
        // attrColor is reused across steps but reassigned before each test, so an ID from an
        // earlier step is never applied here.
        attrColor = attrsBean.getViewResource(swipeMenuResources[indexBackgroundColor]);
        if(attrColor > 0){
            int color = ContextCompat.getColor(getContext(), attrColor);
            getDelegate().setBackgroundPressColor(color);
        }

        //设置边框颜色
        swipeMenuResources = R.styleable.SkinnableRoundConstraintLayout;
        indexBackgroundColor = R.styleable.SkinnableRoundConstraintLayout_rv_strokeColor;
        attrColor = attrsBean.getViewResource(swipeMenuResources[indexBackgroundColor]);
        if(attrColor > 0){
            int color = ContextCompat.getColor(getContext(), attrColor);
            getDelegate().setStrokeColor(color);
        }

        //设置按下后的边框颜色
        swipeMenuResources = R.styleable.SkinnableRoundConstraintLayout;
        indexBackgroundColor = R.styleable.SkinnableRoundConstraintLayout_rv_strokePressColor;
        attrColor = attrsBean.getViewResource(swipeMenuResources[indexBackgroundColor]);
        if(attrColor > 0){
            int color = ContextCompat.getColor(getContext(), attrColor);
            // Pressed stroke color is checked on its own and is set even when the plain stroke
            // step above was skipped.
            getDelegate().setStrokePressColor(color);
        }
    }
}
