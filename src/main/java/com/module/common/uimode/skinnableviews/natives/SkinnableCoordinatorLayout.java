/*
 * A CoordinatorLayout whose background resource, taken from its layout attributes at construction,
 * can be applied again later. The AttrsBean filled in the constructor holds the id, and
 * skinnableView reloads that drawable through ContextCompat from the current context.
 */
package com.module.common.uimode.skinnableviews.natives;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.module.common.R;
import com.module.common.uimode.AttrsBean;
import com.module.common.uimode.ViewsMatch;

public class SkinnableCoordinatorLayout extends CoordinatorLayout implements ViewsMatch {

    private AttrsBean attrsBean = new AttrsBean();

    public SkinnableCoordinatorLayout(Context context) {
        this(context, null);
    }

    public SkinnableCoordinatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SkinnableCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SkinnableCoordinatorLayout, defStyleAttr, 0);
        attrsBean.saveViewResource(typedArray, R.styleable.SkinnableCoordinatorLayout);
        typedArray.recycle();

    }

    @Override
    public void skinnableView() {
        // Indexing the styleable array with its generated index constant yields the
        // android:background attribute id itself, and that id is the key passed to
        // getViewResource.
        int bg_index = R.styleable.SkinnableCoordinatorLayout[R.styleable.SkinnableCoordinatorLayout_android_background];
        int bg_resId = attrsBean.getViewResource(bg_index);
        // A stored id of zero or less means there is nothing to apply, so the current background
        // is left as it is.
        if (bg_resId > 0) {
            setBackground(ContextCompat.getDrawable(getContext(), bg_resId));
        }
    }
}
