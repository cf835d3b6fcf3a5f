package com.module.common.uimode.skinnableviews.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.module.common.R;
import com.module.common.uimode.AttrsBean;
import com.module.common.uimode.ViewsMatch;
import com.module.common.widget.refreshlayout.custom.LottieHeader;

/**
 * Refresh header that reapplies its primary and accent colors when the skin changes.
 */
public class SkinnableRefreshHeader extends LottieHeader implements ViewsMatch {
    private AttrsBean attrsBean;

    /**
     * attrsBean is only created by the three-argument constructor and stays null after the one-
     * and two-argument ones.
     */
    public SkinnableRefreshHeader(Context context) {
        super(context);
    }

    public SkinnableRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinnableRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attrsBean = new AttrsBean();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkinnableRefreshHeader, defStyleAttr, 0);
        attrsBean.saveViewResource(a, R.styleable.SkinnableRefreshHeader);
        a.recycle();
    }

    @Override
    public void skinnableView() {
        // The colors already held in the fields are applied again; attrsBean is not read here.
        setPrimaryColor(mPrimaryColor);
        setAccentColor(mAccentColor);
    }
}
