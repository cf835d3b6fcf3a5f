/*
 * A text view that records its background, text color, hint color, and left and right drawable
 * resources at inflation, then applies them again when skinnableView is called. The constructor
 * defaults to the textViewStyle theme attribute and fills an AttrsBean. skinnableView looks up
 * each attribute id and reloads the resource from the current context, skipping any whose stored
 * id is not positive.
 */
package com.module.common.uimode.skinnableviews.natives;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.module.common.R;
import com.module.common.uimode.AttrsBean;
import com.module.common.uimode.ViewsMatch;

public class SkinnableTextView extends AppCompatTextView implements ViewsMatch {

    private AttrsBean attrsBean = new AttrsBean();

    public SkinnableTextView(Context context) {
        this(context, null);
    }

    public SkinnableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SkinnableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SkinnableTextView, defStyleAttr, 0);
        attrsBean.saveViewResource(typedArray, R.styleable.SkinnableTextView);
        typedArray.recycle();
    }

    @Override
    public void skinnableView() {
        int bg_index = R.styleable.SkinnableTextView[R.styleable.SkinnableTextView_android_background];
        int bg_resId = attrsBean.getViewResource(bg_index);
        if (bg_resId > 0) {
            setBackgroundDrawable(ContextCompat.getDrawable(getContext(), bg_resId));
        }

        int textColor_index = R.styleable.SkinnableTextView[R.styleable.SkinnableTextView_android_textColor];
        int textColor_resId = attrsBean.getViewResource(textColor_index);
        if (textColor_resId > 0) {
            // getColor resolves a single color, so a selector resource here gives only its default
            // color, unlike the button views, which use getColorStateList. The hint color below is
            // resolved the same way.
            setTextColor(ContextCompat.getColor(getContext(), textColor_resId));
        }

        int textColorHint_index = R.styleable.SkinnableTextView[R.styleable.SkinnableTextView_android_textColorHint];
        int textColorHint_resId = attrsBean.getViewResource(textColorHint_index);
        if (textColorHint_resId > 0) {
            setHintTextColor(ContextCompat.getColor(getContext(), textColorHint_resId));
        }

        int drawableLeft_index = R.styleable.SkinnableTextView[R.styleable.SkinnableTextView_android_drawableLeft];
        int drawableLeft_resId = attrsBean.getViewResource(drawableLeft_index);

        int drawableRight_index = R.styleable.SkinnableTextView[R.styleable.SkinnableTextView_android_drawableRight];
        int drawableRight_resId = attrsBean.getViewResource(drawableRight_index);

        // Both drawables are read before either is set, because each call replaces all four
        // compound slots at once. For example, with only drawableLeft recorded, the left drawable
        // is set and the right, top and bottom slots become null. With neither recorded, no call
        // is made and the existing drawables stay.
        if (drawableLeft_resId > 0 && drawableRight_resId > 0) {
            setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), drawableLeft_resId), null
                    , ContextCompat.getDrawable(getContext(), drawableRight_resId), null);
        } else if (drawableLeft_resId > 0) {
            setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), drawableLeft_resId), null
                    , null, null);
        } else if (drawableRight_resId > 0) {
            setCompoundDrawablesWithIntrinsicBounds(null, null
                    , ContextCompat.getDrawable(getContext(), drawableRight_resId), null);
        }
    }
}
