/*
 * Gives a looping tab strip five resource-driven looks that can be applied again on demand:
 * background, selected and unselected text color, indicator color and underline color. At
 * construction the styleable values are handed to an AttrsBean, which keeps the resource IDs;
 * skinnableView later fetches each ID by attribute and resolves it again through getContext(). The
 * five steps are independent and each is guarded, so an attribute with no saved ID keeps what the
 * parent set at inflation.
 */
package com.module.common.uimode.skinnableviews.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.module.common.R;
import com.module.common.uimode.AttrsBean;
import com.module.common.uimode.ViewsMatch;
import com.module.common.widget.tablayout.CommonLoopTabLayout;

public class SkinnableCommonLoopTabLayout extends CommonLoopTabLayout implements ViewsMatch {
    private AttrsBean attrsBean;

    public SkinnableCommonLoopTabLayout(Context context) {
        this(context,null);
    }

    public SkinnableCommonLoopTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SkinnableCommonLoopTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        attrsBean = new AttrsBean();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkinnableCommonLoopTabLayout, defStyleAttr, 0);
        attrsBean.saveViewResource(a, R.styleable.SkinnableCommonLoopTabLayout);
        // Recycling comes after saveViewResource because a TypedArray may not be read once it has
        // been handed back for reuse.
        a.recycle();
    }

    @Override
    public void skinnableView() {
        //设置背景
        int[] attrCommonTabLayout = R.styleable.SkinnableCommonLoopTabLayout;
        int attrindexTabBackground = R.styleable.SkinnableCommonLoopTabLayout_android_background;
        // Indexing the styleable array with the generated index constant yields the attribute's
        // resource ID, which is what attrsBean is keyed by.
        int attrBackground = attrsBean.getViewResource(attrCommonTabLayout[attrindexTabBackground]);
        // Only a positive ID is applied; 0 or below skips the call, e.g. a saved 0 leaves the
        // current background in place.
        if(attrBackground > 0){
            setBackground(ContextCompat.getDrawable(getContext(),  attrBackground));
        }

        //设置选中字体颜色
        attrCommonTabLayout = R.styleable.SkinnableCommonLoopTabLayout;
        int attrindexSelectTextColor = R.styleable.SkinnableCommonLoopTabLayout_tl_textSelectColor;
        int attrSelectTextColor = attrsBean.getViewResource(attrCommonTabLayout[attrindexSelectTextColor]);
        if(attrSelectTextColor > 0){
            // The color is resolved on every skinnableView call rather than cached, so a color
            // resource with per-configuration values gives the value that matches the context at
            // the time of the call.
            setTextSelectColor(ContextCompat.getColor(getContext(),  attrSelectTextColor));
        }

        //设置未选中字体颜色
        attrCommonTabLayout = R.styleable.SkinnableCommonLoopTabLayout;
        int attrindexUnselectTextColor = R.styleable.SkinnableCommonLoopTabLayout_tl_textUnselectColor;
        int attrUnselectTextColor = attrsBean.getViewResource(attrCommonTabLayout[attrindexUnselectTextColor]);
        if(attrUnselectTextColor > 0){
            // Selected and unselected colors come from separate attributes, so either one can be
            // reapplied while the other is skipped.
            setTextUnselectColor(ContextCompat.getColor(getContext(),  attrUnselectTextColor));
        }

        //设置指示器颜色
        attrCommonTabLayout = R.styleable.SkinnableCommonLoopTabLayout;
        int attrindexIndicatorColor = R.styleable.SkinnableCommonLoopTabLayout_tl_indicator_color;
        int attrIndicatorColor = attrsBean.getViewResource(attrCommonTabLayout[attrindexIndicatorColor]);
        if(attrIndicatorColor > 0){
            // As in the steps above, a missing indicator ID affects only this step and not the
            // underline step that follows.
            setIndicatorColor(ContextCompat.getColor(getContext(),  attrIndicatorColor));
        }

        //设置下划线颜色
        attrCommonTabLayout = R.styleable.SkinnableCommonLoopTabLayout;
        int attrindexUnderlineColor = R.styleable.SkinnableCommonLoopTabLayout_tl_underline_color;
        int attrUnderlineColor = attrsBean.getViewResource(attrCommonTabLayout[attrindexUnderlineColor]);
        if(attrUnderlineColor > 0){
            setUnderlineColor(ContextCompat.getColor(getContext(),  attrUnderlineColor));
        }
    }
}
