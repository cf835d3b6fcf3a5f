/*
 * Makes a shadowed constraint layout recolourable at runtime. The constructor records which
 * resources the XML gave for the styleable attributes, and skinnableView later re-resolves the
 * shadow and fill colours through the current context and pushes them into the parent's setters.
 * attrsBean is filled only in the constructor, so skinnableView relies on construction having run.
 */
package com.module.common.uimode.skinnableviews.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.module.common.R;
import com.module.common.uimode.AttrsBean;
import com.module.common.uimode.ViewsMatch;
import com.module.common.widget.shadow.ShadowConstraintLayout;

/**
 * 换肤ShadowConstraintLayout
 */
public class SkinnableShadowConstraintLayout extends ShadowConstraintLayout implements ViewsMatch {

    /**
     * Per-view record of attribute-to-resource pairs, written once at construction and only read
     * afterwards.
     */
    private final AttrsBean attrsBean = new AttrsBean();

    public SkinnableShadowConstraintLayout(Context context) {
        this(context, null);
    }

    public SkinnableShadowConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinnableShadowConstraintLayout(Context context, AttributeSet attrs,
                                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // defStyleAttr acts as the fallback style and no default style resource is used. The array
        // is recycled only after saveViewResource has read it, because a recycled TypedArray must
        // not be read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SkinnableShadowConstraintLayout, defStyleAttr, 0);
        attrsBean.saveViewResource(array, R.styleable.SkinnableShadowConstraintLayout);
        array.recycle();
    }

    @Override
    public void skinnableView() {
        // Indexing the styleable array with its generated index yields the attribute id, which is
        // the key attrsBean is asked for. Only a positive resource id is applied; otherwise the
        // shadow colour keeps its current value.
        int sl_shadowColorId = R.styleable.SkinnableShadowConstraintLayout[R.styleable.SkinnableShadowConstraintLayout_sl_shadowColor];
        int sl_shadowColorResId = attrsBean.getViewResource(sl_shadowColorId);
        if (sl_shadowColorResId > 0) {
            setShadowColor(ContextCompat.getColor(getContext(), sl_shadowColorResId));
        }
        int sl_fillColorId = R.styleable.SkinnableShadowConstraintLayout[R.styleable.SkinnableShadowConstraintLayout_sl_fillColor];
        int sl_fillColorResId = attrsBean.getViewResource(sl_fillColorId);
        if (sl_fillColorResId > 0) {
            setFillColor(ContextCompat.getColor(getContext(), sl_fillColorResId));
        }
        // Schedules a redraw so the new colours show; postInvalidate may also be called off the UI
        // thread.
        postInvalidate();
    }
}
