/*
 * Adds a public stroke-color setter to ShadowConstraintLayout by reaching its package-private
 * delegate. The stroke is drawn only while its color is not transparent, so setting a color turns
 * it on and Color.TRANSPARENT turns it off again.
 */
package com.module.common.widget.shadow;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带阴影和描边的ConstraintLayout（描边色可改，如选中时高亮）
 */
public class ShadowStrokeConstraintLayout extends ShadowConstraintLayout {

    public ShadowStrokeConstraintLayout(Context context) {
        this(context, null);
    }

    public ShadowStrokeConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowStrokeConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStrokeColor(int color) {
        shadow.setStrokeColor(color);
    }
}
