/*
 * Reapplies a scrolling tab strip's background and five colors (selected text, unselected text,
 * indicator, underline and divider) from resource IDs recorded when the view was inflated. The
 * constructor reads this class's styleable once into an AttrsBean; each skinnableView call fetches
 * every ID by attribute and loads it again through getContext(). The six steps do not depend on
 * one another, and each is skipped when its ID is not positive, keeping the value the parent
 * applied at inflation.
 */
package com.module.common.uimode.skinnableviews.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.module.common.R;
import com.module.common.uimode.AttrsBean;
import com.module.common.uimode.ViewsMatch;
import com.module.common.widget.tablayout.ScrollTabLayout;

public class SkinnableScrollTabLayout extends ScrollTabLayout implements ViewsMatch {
    private AttrsBean attrsBean;

    public SkinnableScrollTabLayout(Context context) {
        this(context,null);
    }

    public SkinnableScrollTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SkinnableScrollTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        attrsBean = new AttrsBean();
        // The same defStyleAttr given to the parent is used here, so this read and the parent's
        // consult the same default style attribute.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkinnableScrollTabLayout, defStyleAttr, 0);
        attrsBean.saveViewResource(a, R.styleable.SkinnableScrollTabLayout);
        a.recycle();
    }

    @Override
    public void skinnableView() {
        //设置背景
        int[] attrCommonTabLayout = R.styleable.SkinnableScrollTabLayout;
        int attrindexTabBackground = R.styleable.SkinnableScrollTabLayout_android_background;
        // The styleable array element at the index constant is the attribute ID, which is what
        // attrsBean is queried with.
        int attrBackground = attrsBean.getViewResource(attrCommonTabLayout[attrindexTabBackground]);
        // Zero or less counts as no saved resource; e.g. a saved 0 leaves the background from
        // inflation unchanged.
        if(attrBackground > 0){
            setBackground(ContextCompat.getDrawable(getContext(),  attrBackground));
        }

        //设置选中字体颜色
        attrCommonTabLayout = R.styleable.SkinnableScrollTabLayout;
        int attrindexSelectTextColor = R.styleable.SkinnableScrollTabLayout_tl_textSelectColor;
        int attrSelectTextColor = attrsBean.getViewResource(attrCommonTabLayout[attrindexSelectTextColor]);
        if(attrSelectTextColor > 0){
            // Colors are resolved on each call rather than cached, so a color resource with
            // per-configuration values returns the value for the context's current configuration.
            setTextSelectColor(ContextCompat.getColor(getContext(),  attrSelectTextColor));
        }

        //设置未选中字体颜色
        attrCommonTabLayout = R.styleable.SkinnableScrollTabLayout;
        int attrindexUnselectTextColor = R.styleable.SkinnableScrollTabLayout_tl_textUnselectColor;
        int attrUnselectTextColor = attrsBean.getViewResource(attrCommonTabLayout[attrindexUnselectTextColor]);
        if(attrUnselectTextColor > 0){
            // The unselected color is read from its own attribute, so it can be reapplied while
            // the selected color step is skipped, or the reverse.
            setTextUnselectColor(ContextCompat.getColor(getContext(),  attrUnselectTextColor));
        }

        //设置指示器颜色
        attrCommonTabLayout = R.styleable.SkinnableScrollTabLayout;
        int attrindexIndicatorColor = R.styleable.SkinnableScrollTabLayout_tl_indicator_color;
        int attrIndicatorColor = attrsBean.getViewResource(attrCommonTabLayout[attrindexIndicatorColor]);
        if(attrIndicatorColor > 0){
            setIndicatorColor(ContextCompat.getColor(getContext(),  attrIndicatorColor));
        }

        //设置下划线颜色
        attrCommonTabLayout = R.styleable.SkinnableScrollTabLayout;
        int attrindexUnderlineColor = R.styleable.SkinnableScrollTabLayout_tl_underline_color;
        int attrUnderlineColor = attrsBean.getViewResource(attrCommonTabLayout[attrindexUnderlineColor]);
        if(attrUnderlineColor > 0){
            // A skipped underline step does not stop the divider step that follows.
            setUnderlineColor(ContextCompat.getColor(getContext(),  attrUnderlineColor));
        }

        //设置分隔线颜色
        attrCommonTabLayout = R.styleable.SkinnableScrollTabLayout;
        int attrindexDividerColor = R.styleable.SkinnableScrollTabLayout_tl_divider_color;
        int attrDividerColor = attrsBean.getViewResource(attrCommonTabLayout[attrindexDividerColor]);
        if(attrDividerColor > 0){
            // The divider color is the last step; when its ID is not positive, skinnableView ends
            // without changing it.
            setDividerColor(ContextCompat.getColor(getContext(),  attrDividerColor));
        }
    }
}
