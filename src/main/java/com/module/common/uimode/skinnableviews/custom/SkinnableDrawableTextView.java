/*
 * Restores a drawable text view's background, text color, hint color and four compound drawables
 * from the resource IDs recorded at inflation, each time skinnableView runs. The constructor reads
 * this class's styleable, passes it to an AttrsBean and recycles it; skinnableView looks each ID
 * up by attribute and loads it through getContext(). The background and the two colors change only
 * when a positive ID is found, while the four compound drawables are set together in one call
 * whether or not any ID was found.
 */
package com.module.common.uimode.skinnableviews.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.module.common.R;
import com.module.common.uimode.AttrsBean;
import com.module.common.uimode.ViewsMatch;
import com.module.common.widget.textview.DrawableTextView;

public class SkinnableDrawableTextView extends DrawableTextView implements ViewsMatch {
    private AttrsBean attrsBean;

    public SkinnableDrawableTextView(Context context) {
        this(context,null);
    }

    public SkinnableDrawableTextView(Context context, AttributeSet attrs) {
        // Defaulting defStyleAttr to the platform textViewStyle lets the theme's text view style
        // supply defaults, both for the parent and for the styleable read below.
        this(context, attrs,android.R.attr.textViewStyle);
    }

    public SkinnableDrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        attrsBean = new AttrsBean();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkinnableDrawableTextView, defStyleAttr, 0);
        attrsBean.saveViewResource(a, R.styleable.SkinnableDrawableTextView);
        // Recycled only once saveViewResource is done with it; the array must not be used after
        // this.
        a.recycle();
    }

    @Override
    public void skinnableView() {
        //设置背景
        int[] attrsDrawLeft = R.styleable.SkinnableDrawableTextView;
        int indexDrawLeft = R.styleable.SkinnableDrawableTextView_android_background;
        // The key is the attribute ID held at the index constant's position in the styleable
        // array.
        int attrDrawBackground = attrsBean.getViewResource(attrsDrawLeft[indexDrawLeft]);
        // Only a positive ID replaces the background; 0 or below keeps the current one.
        if (attrDrawBackground > 0){
            setBackgroundDrawable(ContextCompat.getDrawable(getContext(), attrDrawBackground));
        }

        //设置字体颜色
        attrsDrawLeft = R.styleable.SkinnableDrawableTextView;
        indexDrawLeft = R.styleable.SkinnableDrawableTextView_android_textColor;
        int attrTextColor = attrsBean.getViewResource(attrsDrawLeft[indexDrawLeft]);
        if (attrTextColor > 0){
            // Text color and hint color come from separate attributes and each is applied only
            // when its own ID is positive.
            setTextColor(ContextCompat.getColor(getContext(), attrTextColor));
        }

        //设置提示文字颜色
        attrsDrawLeft = R.styleable.SkinnableDrawableTextView;
        indexDrawLeft = R.styleable.SkinnableDrawableTextView_android_textColorHint;
        int attrTextHintColor = attrsBean.getViewResource(attrsDrawLeft[indexDrawLeft]);
        if (attrTextHintColor > 0){
            setHintTextColor(ContextCompat.getColor(getContext(), attrTextHintColor));
        }

        //设置左边图片
        attrsDrawLeft = R.styleable.SkinnableDrawableTextView;
        indexDrawLeft = R.styleable.SkinnableDrawableTextView_android_drawableLeft;
        // Unlike the steps above, the four side IDs are only gathered here and applied together
        // after the last one is read.
        int attrsDrawableLeft = attrsBean.getViewResource(attrsDrawLeft[indexDrawLeft]);

        //设置上边图片
        indexDrawLeft = R.styleable.SkinnableDrawableTextView_android_drawableTop;
        int attrsDrawableTop = attrsBean.getViewResource(attrsDrawLeft[indexDrawLeft]);

        //设置右边图片
        indexDrawLeft = R.styleable.SkinnableDrawableTextView_android_drawableRight;
        int attrsDrawableRight = attrsBean.getViewResource(attrsDrawLeft[indexDrawLeft]);

        //设置下边图片
        indexDrawLeft = R.styleable.SkinnableDrawableTextView_android_drawableBottom;
        int attrsDrawableBottom = attrsBean.getViewResource(attrsDrawLeft[indexDrawLeft]);

        // Sides with no saved ID are set to null, which clears any drawable there.
        // DrawableTextView's setCompoundDrawables sets each drawable's bounds from
        // dtv_drawableWidth/dtv_drawableHeight or its intrinsic size.
        setCompoundDrawables(attrsDrawableLeft <= 0 ? null : ContextCompat.getDrawable(getContext(), attrsDrawableLeft),
                attrsDrawableTop <= 0 ? null : ContextCompat.getDrawable(getContext(), attrsDrawableTop),
                attrsDrawableRight <= 0 ? null : ContextCompat.getDrawable(getContext(), attrsDrawableRight),
                attrsDrawableBottom <= 0 ? null : ContextCompat.getDrawable(getContext(), attrsDrawableBottom));
    }
}
