/*
 * An AppBarLayout that records the background resource named in its layout attributes when it is
 * inflated and can apply it again later. The constructor passes the styled attributes to an
 * AttrsBean. skinnableView, the ViewsMatch method, looks the background up there and sets it again
 * through ContextCompat, reloading the drawable from the current context.
 */
package com.module.common.uimode.skinnableviews.natives;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.module.common.R;
import com.module.common.uimode.AttrsBean;
import com.module.common.uimode.ViewsMatch;

public class SkinnableAppBarLayout extends AppBarLayout implements ViewsMatch {

    private AttrsBean attrsBean = new AttrsBean();

    public SkinnableAppBarLayout(Context context) {
        this(context, null);
    }

    public SkinnableAppBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinnableAppBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passing defStyleAttr means values from a default style are recorded as well. The array
        // is recycled only after AttrsBean has been given it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SkinnableAppBarLayout, defStyleAttr, 0);
        attrsBean.saveViewResource(typedArray, R.styleable.SkinnableAppBarLayout);
        typedArray.recycle();

    }

    @Override
    public void skinnableView() {
        int bg_index = R.styleable.SkinnableAppBarLayout[R.styleable.SkinnableAppBarLayout_android_background];
        int bg_resId = attrsBean.getViewResource(bg_index);
        if (bg_resId > 0) {
            setBackground(ContextCompat.getDrawable(getContext(), bg_resId));
        }

    }
}
