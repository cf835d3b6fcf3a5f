/*
 * A NestedScrollView that records its background resource at inflation and can reset it later. Its
 * AttrsBean is filled once, in the constructor, so skinnableView always looks up the id found then
 * and reloads that drawable through ContextCompat from the current context.
 */
package com.module.common.uimode.skinnableviews.natives;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.module.common.R;
import com.module.common.uimode.AttrsBean;
import com.module.common.uimode.ViewsMatch;

public class SkinnableNestedScrollView extends NestedScrollView implements ViewsMatch {

    private AttrsBean attrsBean = new AttrsBean();

    public SkinnableNestedScrollView(Context context) {
        this(context, null);
    }

    public SkinnableNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinnableNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SkinnableNestedScrollView, defStyleAttr, 0);
        attrsBean.saveViewResource(typedArray, R.styleable.SkinnableNestedScrollView);
        typedArray.recycle();

    }

    @Override
    public void skinnableView() {
        int bg_index = R.styleable.SkinnableNestedScrollView[R.styleable.SkinnableNestedScrollView_android_background];
        int bg_resId = attrsBean.getViewResource(bg_index);
        // Only a positive id counts as set. Otherwise skinnableView changes nothing, so a
        // background set in code stays in place.
        if (bg_resId > 0) {
            setBackground(ContextCompat.getDrawable(getContext(), bg_resId));
        }

    }
}
