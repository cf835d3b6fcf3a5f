/*
 * Reapplies a tab strip's background, selected and unselected text colors, indicator color and
 * underline color from the resource IDs its layout named. The constructor records those IDs once
 * in an AttrsBean; each later skinnableView call looks them up by attribute ID and loads the
 * resources again through getContext(). Every step checks its own ID, so attributes that were not
 * recorded leave the values the parent applied at inflation.
 */
package com.module.common.uimode.skinnableviews.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.module.common.R;
import com.module.common.uimode.AttrsBean;
import com.module.common.uimode.ViewsMatch;
import com.module.common.widget.tablayout.CommonTabLayout;

public class SkinnableCommonTabLayout extends CommonTabLayout implements ViewsMatch {
    private AttrsBean attrsBean;

    public SkinnableCommonTabLayout(Context context) {
        this(context,null);
    }

    public SkinnableCommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SkinnableCommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        attrsBean = new AttrsBean();
        // The same defStyleAttr given to the parent is used for this read, so both see the same
        // default style attribute.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkinnableCommonTabLayout, defStyleAttr, 0);
        attrsBean.saveViewResource(a, R.styleable.SkinnableCommonTabLayout);
        a.recycle();
    }

    @Override
    public void skinnableView() {
        //设置背景
        int[] attrCommonTabLayout = R.styleable.SkinnableCommonTabLayout;
        int attrindexTabBackground = R.styleable.SkinnableCommonTabLayout_android_background;
        // The key passed to getViewResource is the attribute ID stored in the styleable array at
        // the index constant, not the index.
        int attrBackground = attrsBean.getViewResource(attrCommonTabLayout[attrindexTabBackground]);
        // A result of 0 or less is taken as no saved resource; e.g. 0 skips setBackground and the
        // inflated background stays.
        if(attrBackground > 0){
            setBackground(ContextCompat.getDrawable(getContext(),  attrBackground));
        }

        //设置选中字体颜色
        attrCommonTabLayout = R.styleable.SkinnableCommonTabLayout;
        int attrindexSelectTextColor = R.styleable.SkinnableCommonTabLayout_tl_textSelectColor;
        int attrSelectTextColor = attrsBean.getViewResource(attrCommonTabLayout[attrindexSelectTextColor]);
        if(attrSelectTextColor > 0){
            // ContextCompat.getColor resolves the ID against the context's current resources on
            // each call, so a per-mode color resource yields the value for the present
            // configuration.
            setTextSelectColor(ContextCompat.getColor(getContext(),  attrSelectTextColor));
        }

        //设置未选中字体颜色
        attrCommonTabLayout = R.styleable.SkinnableCommonTabLayout;
        int attrindexUnselectTextColor = R.styleable.SkinnableCommonTabLayout_tl_textUnselectColor;
        int attrUnselectTextColor = attrsBean.getViewResource(attrCommonTabLayout[attrindexUnselectTextColor]);
        if(attrUnselectTextColor > 0){
            // Each color step reassigns attrCommonTabLayout to the same array, so the order of the
            // steps can change without affecting the lookups.
            setTextUnselectColor(ContextCompat.getColor(getContext(),  attrUnselectTextColor));
        }

        //设置指示器颜色
        attrCommonTabLayout = R.styleable.SkinnableCommonTabLayout;
        int attrindexIndicatorColor = R.styleable.SkinnableCommonTabLayout_tl_indicator_color;
        int attrIndicatorColor = attrsBean.getViewResource(attrCommonTabLayout[attrindexIndicatorColor]);
        if(attrIndicatorColor > 0){
            // Indicator color is applied independently of the text colors; a skipped step above
            // does not skip this one.
            setIndicatorColor(ContextCompat.getColor(getContext(),  attrIndicatorColor));
        }

        //设置下划线颜色
        attrCommonTabLayout = R.styleable.SkinnableCommonTabLayout;
        int attrindexUnderlineColor = R.styleable.SkinnableCommonTabLayout_tl_underline_color;
        int attrUnderlineColor = attrsBean.getViewResource(attrCommonTabLayout[attrindexUnderlineColor]);
        if(attrUnderlineColor > 0){
            // Underline color is the last step; if its ID is not positive, nothing further happens
            // in skinnableView.
            setUnderlineColor(ContextCompat.getColor(getContext(),  attrUnderlineColor));
        }
    }
}
