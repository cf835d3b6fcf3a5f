/*
 * Allows the star rating bar's star images to be swapped on reskin. The constructor stores the
 * resources given for its styleable attributes. skinnableView reloads the normal and selected star
 * drawables, writes their bitmaps straight into the parent's starBitmap and selectedStarBitmap
 * fields, and then asks for a redraw.
 */
package com.module.common.uimode.skinnableviews.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.module.common.R;
import com.module.common.uimode.AttrsBean;
import com.module.common.uimode.ViewsMatch;
import com.module.common.view.StarBar;

/**
 * 换肤StarBar
 */
public class SkinnableStarBar extends StarBar implements ViewsMatch {

    /**
     * Stores which resource each styleable attribute pointed to; read back in skinnableView.
     */
    private AttrsBean attrsBean = new AttrsBean();

    public SkinnableStarBar(Context context) {
        this(context, null);
    }

    public SkinnableStarBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinnableStarBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attribute values are copied into attrsBean before the TypedArray is recycled.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SkinnableStarBar, defStyleAttr, 0);
        attrsBean.saveViewResource(array, R.styleable.SkinnableStarBar);
        array.recycle();
    }

    @Override
    public void skinnableView() {
        int star_srcId = R.styleable.SkinnableStarBar[R.styleable.SkinnableStarBar_star_src];
        int star_srcResId = attrsBean.getViewResource(star_srcId);
        if (star_srcResId > 0) {
            // The resource must load as a BitmapDrawable, because the cast needs it. The bitmap
            // replaces the field directly, bypassing any setter.
            starBitmap = ((BitmapDrawable) ContextCompat.getDrawable(getContext(), star_srcResId)).getBitmap();
        }

        int selected_star_srcId = R.styleable.SkinnableStarBar[R.styleable.SkinnableStarBar_selected_star_src];
        int selected_star_srcResId = attrsBean.getViewResource(selected_star_srcId);
        if (selected_star_srcResId > 0) {
            // The selected-star image is reloaded independently of the normal star; either may be
            // missing from the record.
            selectedStarBitmap = ((BitmapDrawable) ContextCompat.getDrawable(getContext(), selected_star_srcResId)).getBitmap();
        }

        // Because the bitmaps were assigned as plain fields, a redraw is requested so the new
        // images are painted.
        postInvalidate();
    }

}
