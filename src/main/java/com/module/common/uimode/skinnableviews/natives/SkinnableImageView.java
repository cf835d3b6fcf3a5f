/*
 * An AppCompatImageView that records its image source and background resources at inflation and
 * applies them again when skinnableView is called. The constructor fills an AttrsBean from the
 * styled attributes. skinnableView looks up each attribute id and reloads the drawable from the
 * current context.
 */
package com.module.common.uimode.skinnableviews.natives;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.module.common.R;
import com.module.common.uimode.AttrsBean;
import com.module.common.uimode.ViewsMatch;

public class SkinnableImageView extends AppCompatImageView implements ViewsMatch {

    private AttrsBean attrsBean = new AttrsBean();

    public SkinnableImageView(Context context) {
        this(context, null);
    }

    public SkinnableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinnableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The shorter constructors pass a defStyleAttr of 0, so only the layout attributes and the
        // theme feed this array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SkinnableImageView, defStyleAttr, 0);
        attrsBean.saveViewResource(typedArray, R.styleable.SkinnableImageView);
        typedArray.recycle();

    }

    @Override
    public void skinnableView() {
        // Source and background are handled independently. Either one can be applied again while
        // the other keeps its current drawable because its stored id is not positive.
        int imgSrc_index = R.styleable.SkinnableImageView[R.styleable.SkinnableImageView_android_src];
        int imgSrc_resId = attrsBean.getViewResource(imgSrc_index);
        if (imgSrc_resId > 0) {
            setImageDrawable(ContextCompat.getDrawable(getContext(), imgSrc_resId));
        }

        int bg_index = R.styleable.SkinnableImageView[R.styleable.SkinnableImageView_android_background];
        int bg_resId = attrsBean.getViewResource(bg_index);
        if (bg_resId > 0) {
            setBackground(ContextCompat.getDrawable(getContext(), bg_resId));
        }
    }
}
