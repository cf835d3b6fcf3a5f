/*
 * A single-line TextView that lets AppCompat's uniform auto-size shrink its text, in 1px steps,
 * from the size set in XML down to 8sp.
 */
package com.module.common.widget.superview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

/**
 * 单行显示、文字过长时自动缩小字号（最小8sp，最大为设定字号）的TextView
 */
public class AutofitTextView extends AppCompatTextView {

    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(1);
        float density = getResources().getDisplayMetrics().scaledDensity;
        int minSize = (int) (8 * density);
        // If the XML size is under 8sp, the maximum is raised to the minimum so the range stays
        // valid. For example, scaledDensity 2 gives a 16px floor.
        int maxSize = Math.max(minSize, (int) getTextSize());
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, minSize, maxSize, 1, TypedValue.COMPLEX_UNIT_PX);
    }
}
