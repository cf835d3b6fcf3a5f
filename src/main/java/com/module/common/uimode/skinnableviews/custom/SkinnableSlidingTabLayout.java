/*
 * Lets the sliding tab strip be reskinned. The constructor saves which resources were named for
 * its styleable attributes. skinnableView then re-resolves six of them through the current
 * context: the background drawable and the selected-text, unselected-text, indicator, underline
 * and divider colours. Each attribute is checked on its own. For example, a layout that set only
 * tl_textSelectColor changes just the selected text colour, and the other five keep their values.
 */
package com.module.common.uimode.skinnableviews.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.module.common.R;
import com.module.common.uimode.AttrsBean;
import com.module.common.uimode.ViewsMatch;
import com.module.common.widget.tablayout.SlidingTabLayout;

/**
 * 换肤SlidingTabLayout
 */

public class SkinnableSlidingTabLayout extends SlidingTabLayout implements ViewsMatch {

    /**
     * Written only in the constructor; skinnableView reads from it on every reskin.
     */
    private AttrsBean attrsBean = new AttrsBean();

    /**
     * Passes null attrs, so no XML resource ids get recorded and skinnableView finds none to
     * apply.
     */
    public SkinnableSlidingTabLayout(Context context) {
        this(context, null);
    }

    public SkinnableSlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinnableSlidingTabLayout(Context context, AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The array must still be open while saveViewResource reads it; recycle returns it
        // afterwards.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SkinnableSlidingTabLayout, defStyleAttr, 0);
        attrsBean.saveViewResource(array, R.styleable.SkinnableSlidingTabLayout);
        array.recycle();
    }

    @Override
    public void skinnableView() {
        // The styleable array maps a generated index to the real attribute id, here
        // android:background, which attrsBean uses as its key.
        int android_backgroundId = R.styleable.SkinnableSlidingTabLayout[R.styleable.SkinnableSlidingTabLayout_android_background];
        int android_backgroundResId = attrsBean.getViewResource(android_backgroundId);
        if (android_backgroundResId > 0) {
            // The background is fetched as a drawable rather than a colour, so any drawable
            // resource type the XML named is reloaded.
            setBackground(ContextCompat.getDrawable(getContext(), android_backgroundResId));
        }

        // Selected and unselected tab text colours are separate attributes, so each is re-resolved
        // and set on its own.
        int tl_textSelectColorId = R.styleable.SkinnableSlidingTabLayout[R.styleable.SkinnableSlidingTabLayout_tl_textSelectColor];
        int tl_textSelectColorResId = attrsBean.getViewResource(tl_textSelectColorId);
        if (tl_textSelectColorResId > 0) {
            setTextSelectColor(ContextCompat.getColor(getContext(), tl_textSelectColorResId));
        }

        int tl_textUnselectColorId = R.styleable.SkinnableSlidingTabLayout[R.styleable.SkinnableSlidingTabLayout_tl_textUnselectColor];
        int tl_textUnselectColorResId = attrsBean.getViewResource(tl_textUnselectColorId);
        if (tl_textUnselectColorResId > 0) {
            setTextUnselectColor(ContextCompat.getColor(getContext(), tl_textUnselectColorResId));
        }

        // Only a positive resource id counts as recorded. Zero or less leaves the indicator colour
        // as it is.
        int tl_indicator_colorId = R.styleable.SkinnableSlidingTabLayout[R.styleable.SkinnableSlidingTabLayout_tl_indicator_color];
        int tl_indicator_colorResId = attrsBean.getViewResource(tl_indicator_colorId);
        if (tl_indicator_colorResId > 0) {
            setIndicatorColor(ContextCompat.getColor(getContext(), tl_indicator_colorResId));
        }

        // The underline and divider colours follow the same lookup-then-set pattern as the colours
        // above.
        int tl_underline_colorId = R.styleable.SkinnableSlidingTabLayout[R.styleable.SkinnableSlidingTabLayout_tl_underline_color];
        int tl_underline_colorIdResId = attrsBean.getViewResource(tl_underline_colorId);
        if (tl_underline_colorIdResId > 0) {
            setUnderlineColor(ContextCompat.getColor(getContext(), tl_underline_colorIdResId));
        }

        int tl_divider_colorId = R.styleable.SkinnableSlidingTabLayout[R.styleable.SkinnableSlidingTabLayout_tl_divider_color];
        int tl_divider_colorIdResId = attrsBean.getViewResource(tl_divider_colorId);
        if (tl_divider_colorIdResId > 0) {
            setDividerColor(ContextCompat.getColor(getContext(), tl_divider_colorIdResId));
        }
    }
}
