/*
 * A button that keeps the background and text color resources given at inflation and can apply
 * them again on demand. The constructor stores the styled attributes in its AttrsBean.
 * skinnableView reloads each recorded resource from the current context and sets it, skipping any
 * attribute whose stored id is not positive.
 */
package com.module.common.uimode.skinnableviews.natives;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.module.common.R;
import com.module.common.uimode.AttrsBean;
import com.module.common.uimode.ViewsMatch;

public class SkinnableButton extends AppCompatButton implements ViewsMatch {

    private AttrsBean attrsBean = new AttrsBean();

    public SkinnableButton(Context context) {
        this(context, null);
    }

    public SkinnableButton(Context context, AttributeSet attrs) {
        // When inflated with two arguments, the button falls back to the buttonStyle theme
        // attribute, so the attributes read below include that style.
        this(context, attrs, R.attr.buttonStyle);
    }

    public SkinnableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SkinnableButton, defStyleAttr, 0);
        attrsBean.saveViewResource(typedArray, R.styleable.SkinnableButton);
        typedArray.recycle();
    }

    @Override
    public void skinnableView() {
        int bg_index = R.styleable.SkinnableButton[R.styleable.SkinnableButton_android_background];
        int bg_resId = attrsBean.getViewResource(bg_index);
        if (bg_resId > 0) {
            setBackgroundDrawable(ContextCompat.getDrawable(getContext(), bg_resId));
        }

        int textColor_index = R.styleable.SkinnableButton[R.styleable.SkinnableButton_android_textColor];
        int textColor_resId = attrsBean.getViewResource(textColor_index);
        if (textColor_resId > 0) {
            // getColorStateList keeps every state of a selector color, such as pressed or
            // disabled, instead of reducing it to one flat color.
            setTextColor(ContextCompat.getColorStateList(getContext(), textColor_resId));
        }

    }
}
