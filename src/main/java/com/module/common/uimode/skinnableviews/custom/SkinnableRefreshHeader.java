package com.module.common.uimode.skinnableviews.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.module.common.R;
import com.module.common.uimode.AttrsBean;
import com.module.common.uimode.ViewsMatch;
import com.module.common.widget.refreshlayout.custom.LottieHeader;

/**
 * Refresh header that reapplies its recorded background and its accent color on a skin change.
 */
public class SkinnableRefreshHeader extends LottieHeader implements ViewsMatch {
    private AttrsBean attrsBean;

    public SkinnableRefreshHeader(Context context) {
        this(context, null);
    }

    public SkinnableRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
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
        // The background recorded from the layout is loaded again for the current mode; no accent
        // color is recorded, so the one held in the field is applied again.
        int backgroundResId = attrsBean.getViewResource(R.styleable.SkinnableRefreshHeader[R.styleable.SkinnableRefreshHeader_android_background]);
        if (backgroundResId > 0) {
            setBackground(ContextCompat.getDrawable(getContext(), backgroundResId));
        }
        setAccentColor(mAccentColor);
    }
}
