/*
 * A RadioGroup that records its background resource at inflation and can apply it again through
 * skinnableView, which reloads the drawable through ContextCompat from the current context.
 */
package com.module.common.uimode.skinnableviews.natives;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.module.common.R;
import com.module.common.uimode.AttrsBean;
import com.module.common.uimode.ViewsMatch;

public class SkinnableRadioGroup extends RadioGroup implements ViewsMatch {

    private AttrsBean attrsBean = new AttrsBean();

    public SkinnableRadioGroup(@NonNull Context context) {
        this(context, null);
    }

    public SkinnableRadioGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // No default style is passed here, so the stored background comes only from the XML
        // attributes or the theme.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SkinnableRadioGroup);
        attrsBean.saveViewResource(typedArray, R.styleable.SkinnableRadioGroup);
        typedArray.recycle();

    }

    @Override
    public void skinnableView() {
        int bg_index = R.styleable.SkinnableRadioGroup[R.styleable.SkinnableRadioGroup_android_background];
        int bg_resId = attrsBean.getViewResource(bg_index);
        // A stored id that is not positive leaves the current background untouched.
        if (bg_resId > 0) {
            setBackground(ContextCompat.getDrawable(getContext(), bg_resId));
        }
    }
}
