/*
 * A radio button that captures its background and text color resources at inflation and applies
 * them again on request. The constructor stores the attributes in an AttrsBean. skinnableView
 * reloads each recorded resource from the current context, skipping any whose id is not positive.
 */
package com.module.common.uimode.skinnableviews.natives;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import com.module.common.R;
import com.module.common.uimode.AttrsBean;
import com.module.common.uimode.ViewsMatch;

public class SkinnableRadioButton extends AppCompatRadioButton implements ViewsMatch {
    private AttrsBean attrsBean = new AttrsBean();

    public SkinnableRadioButton(@NonNull Context context) {
        this(context, null);
    }

    public SkinnableRadioButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Unlike the three-argument constructors in the other views, this one reads the attributes
        // with no default style, so only values from the XML attribute set and the theme are
        // recorded.
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SkinnableRadioButton);
        attrsBean.saveViewResource(typedArray, R.styleable.SkinnableRadioButton);
        typedArray.recycle();

    }

    @Override
    public void skinnableView() {
        int bg_index = R.styleable.SkinnableRadioButton[R.styleable.SkinnableRadioButton_android_background];
        int bg_resId = attrsBean.getViewResource(bg_index);
        if (bg_resId > 0) {
            setBackground(ContextCompat.getDrawable(getContext(), bg_resId));
        }

        int textColor_index = R.styleable.SkinnableRadioButton[R.styleable.SkinnableRadioButton_android_textColor];
        int textColor_resId = attrsBean.getViewResource(textColor_index);
        if (textColor_resId > 0) {
            setTextColor(ContextCompat.getColorStateList(getContext(), textColor_resId));
        }

    }
}
