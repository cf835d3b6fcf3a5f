/*
 * Lets the refresh layout have its background reskinned. The constructor records the resources
 * named for its styleable attributes. skinnableView reloads only the android:background drawable
 * through the current context, and only when a resource id was recorded for it.
 */
package com.module.common.uimode.skinnableviews.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.module.common.R;
import com.module.common.uimode.AttrsBean;
import com.module.common.uimode.ViewsMatch;
import com.module.common.widget.refreshlayout.SmartRefreshLayout;

/**
 * 换肤SmartRefreshLayout
 */
public class SkinnableSmartRefreshLayout extends SmartRefreshLayout implements ViewsMatch {

    /**
     * Holds the recorded attribute resources; filled once by the constructor.
     */
    private AttrsBean attrsBean = new AttrsBean();

    public SkinnableSmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SkinnableSmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinnableSmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // defStyleAttr supplies style fallbacks, and the array is recycled as soon as its resource
        // ids are saved.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SkinnableSmartRefreshLayout, defStyleAttr, 0);
        attrsBean.saveViewResource(array, R.styleable.SkinnableSmartRefreshLayout);
        array.recycle();
    }

    @Override
    public void skinnableView() {
        int android_backgroundId = R.styleable.SkinnableSmartRefreshLayout[R.styleable.SkinnableSmartRefreshLayout_android_background];
        int android_backgroundResId = attrsBean.getViewResource(android_backgroundId);
        // A positive id means the background came from a resource, so it is reloaded. Anything
        // else leaves the current background unchanged.
        if (android_backgroundResId > 0) {
            setBackground(ContextCompat.getDrawable(getContext(), android_backgroundResId));
        }
    }
}
