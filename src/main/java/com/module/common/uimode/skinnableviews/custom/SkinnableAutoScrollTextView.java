/*
 * Keeps the resource IDs that its layout gave for text color and background, and on each
 * skinnableView call loads those resources again through the current context and applies them. The
 * constructor fills attrsBean once from this class's styleable, and skinnableView then queries it.
 */
package com.module.common.uimode.skinnableviews.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.module.common.R;
import com.module.common.uimode.AttrsBean;
import com.module.common.uimode.ViewsMatch;
import com.module.common.view.AutoScrollTextView;

public class SkinnableAutoScrollTextView extends AutoScrollTextView implements ViewsMatch {
    private AttrsBean attrsBean;

    public SkinnableAutoScrollTextView(Context context) {
        this(context, null);
    }

    public SkinnableAutoScrollTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only context and attrs go to the parent constructor; defStyleAttr is used just for reading
     * this class's own styleable below.
     */
    public SkinnableAutoScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        attrsBean = new AttrsBean();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkinnableAutoScrollTextView, defStyleAttr, 0);
        attrsBean.saveViewResource(a, R.styleable.SkinnableAutoScrollTextView);
        // Recycled only after saveViewResource has read it; the array must not be touched after
        // this call.
        a.recycle();
    }

    @Override
    public void skinnableView() {
        //设置字体颜色
        int[] attrsDrawLeft = R.styleable.SkinnableAutoScrollTextView;
        int indexDrawLeft = R.styleable.SkinnableAutoScrollTextView_textColor;
        // The lookup key is the attribute's ID, taken from the styleable array at the index
        // constant's position, not the index itself.
        int attrTextColor = attrsBean.getViewResource(attrsDrawLeft[indexDrawLeft]);
        // Zero or less is treated as nothing saved, so the step is skipped; e.g. a saved 0 leaves
        // the text color from inflation unchanged.
        if (attrTextColor > 0){
            setTextColor(ContextCompat.getColor(getContext(), attrTextColor));
        }

        //设置背景
        attrsDrawLeft = R.styleable.SkinnableAutoScrollTextView;
        indexDrawLeft = R.styleable.SkinnableAutoScrollTextView_android_background;
        int attrBackground = attrsBean.getViewResource(attrsDrawLeft[indexDrawLeft]);
        if(attrBackground > 0){
            setBackground(ContextCompat.getDrawable(getContext(), attrBackground));
        }
    }
}
