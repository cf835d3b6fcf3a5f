/*
 * A TextView whose compound drawables are sized from two styled dimensions, falling back to each
 * drawable's intrinsic size on any axis whose dimension is 0 or unset. Drawables set from XML pass
 * through the override during super construction, while both fields are still 0. The constructor
 * therefore reads the sizes first and then re-applies those drawables.
 */
package com.module.common.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.module.common.R;

/**
 * 可指定四周图标大小的TextView（dtv_drawableWidth/dtv_drawableHeight，未指定时用图标自身大小）
 */
public class DrawableTextView extends AppCompatTextView {
    private int drawableWidth;
    private int drawableHeight;

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView, defStyleAttr, 0);
        drawableWidth = a.getDimensionPixelSize(R.styleable.DrawableTextView_dtv_drawableWidth, 0);
        drawableHeight = a.getDimensionPixelSize(R.styleable.DrawableTextView_dtv_drawableHeight, 0);
        a.recycle();
        Drawable[] drawables = getCompoundDrawables();
        // Re-applying the XML drawables through the override gives them the configured bounds;
        // without this they keep their intrinsic sizes.
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Sizes apply per axis: width 24 with height unset gives a box 24 wide and the drawable's
        // intrinsic height tall.
        for (Drawable drawable : new Drawable[]{left, top, right, bottom}) {
            if (drawable != null) {
                drawable.setBounds(0, 0,
                        drawableWidth > 0 ? drawableWidth : drawable.getIntrinsicWidth(),
                        drawableHeight > 0 ? drawableHeight : drawable.getIntrinsicHeight());
            }
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }
}
