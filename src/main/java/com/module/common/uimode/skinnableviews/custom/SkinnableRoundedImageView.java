/*
 * Loads an image view's source drawable and background again from the resource IDs recorded at
 * inflation each time skinnableView is called. The constructor records them once in an AttrsBean;
 * skinnableView looks each up by attribute ID and applies it only when the ID is positive.
 */
package com.module.common.uimode.skinnableviews.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.makeramen.roundedimageview.RoundedImageView;
import com.module.common.R;
import com.module.common.uimode.AttrsBean;
import com.module.common.uimode.ViewsMatch;

public class SkinnableRoundedImageView extends RoundedImageView implements ViewsMatch {

    private AttrsBean attrsBean;

    public SkinnableRoundedImageView(Context context) {
        this(context, null);
    }

    public SkinnableRoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinnableRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attrsBean = new AttrsBean();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkinnableRoundedImageView, defStyleAttr, 0);
        attrsBean.saveViewResource(a, R.styleable.SkinnableRoundedImageView);
        // Recycled after saveViewResource has read it, as the array may not be used once recycled.
        a.recycle();
    }

    @Override
    public void skinnableView() {
        int[] attrsDrawLeft = R.styleable.SkinnableRoundedImageView;
        int indexDrawLeft = R.styleable.SkinnableRoundedImageView_android_src;
        // The key is the attribute ID taken from the styleable array at the index constant's
        // position.
        int attrImageResource = attrsBean.getViewResource(attrsDrawLeft[indexDrawLeft]);
        // A saved ID of 0 or below leaves the current image in place.
        if (attrImageResource > 0) {
            setImageDrawable(ContextCompat.getDrawable(getContext(), attrImageResource));
        }

        attrsDrawLeft = R.styleable.SkinnableRoundedImageView;
        indexDrawLeft = R.styleable.SkinnableRoundedImageView_android_background;
        int attrDrawBackground = attrsBean.getViewResource(attrsDrawLeft[indexDrawLeft]);
        // The background is checked separately, so it is reapplied even when no source ID was
        // saved.
        if (attrDrawBackground > 0) {
            setBackground(ContextCompat.getDrawable(getContext(), attrDrawBackground));
        }
    }
}
