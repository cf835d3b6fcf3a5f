/*
 * Makes the shape-drawn button reskinnable. The constructor records the resources the XML named
 * for its styleable attributes. skinnableView re-resolves up to nine colours against the current
 * context: text, stroke, solid, the three selector states and three gradient stops. It applies
 * each one that was recorded through the parent's setters, and ends with setUseShape once all have
 * been set.
 */
package com.module.common.uimode.skinnableviews.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.module.common.R;
import com.module.common.uimode.AttrsBean;
import com.module.common.uimode.ViewsMatch;
import com.module.common.widget.superview.SuperButton;

/**
 * 换肤SuperButton
 */
public class SkinnableSuperButton extends SuperButton implements ViewsMatch {

    /**
     * Per-instance attribute-to-resource record, written at construction and read on every reskin.
     */
    private AttrsBean attrsBean = new AttrsBean();

    /**
     * With null attrs, no resource ids are recorded, so skinnableView only calls setUseShape.
     */
    public SkinnableSuperButton(Context context) {
        this(context, null);
    }

    public SkinnableSuperButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinnableSuperButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // obtainStyledAttributes merges XML attributes with the defStyleAttr style. The array
        // stays open until saveViewResource has copied its resource ids.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SkinnableSuperButton, defStyleAttr, 0);
        attrsBean.saveViewResource(array, R.styleable.SkinnableSuperButton);
        array.recycle();
    }

    @Override
    public void skinnableView() {
        // The generated index turns into the android:textColor attribute id through the styleable
        // array. That id is the lookup key in attrsBean.
        int android_textColorId = R.styleable.SkinnableSuperButton[R.styleable.SkinnableSuperButton_android_textColor];
        int android_textColorResId = attrsBean.getViewResource(android_textColorId);
        if (android_textColorResId > 0) {
            // The text colour is set directly as a resolved colour int; only a positive recorded
            // id leads here.
            setTextColor(ContextCompat.getColor(getContext(), android_textColorResId));
        }

        int sStrokeColorId = R.styleable.SkinnableSuperButton[R.styleable.SkinnableSuperButton_sStrokeColor];
        int sStrokeColorResId = attrsBean.getViewResource(sStrokeColorId);
        if (sStrokeColorResId > 0) {
            // The stroke and solid colours feed the parent's shape setters rather than the text.
            setShapeStrokeColor(ContextCompat.getColor(getContext(), sStrokeColorResId));
        }

        int sSolidColorId = R.styleable.SkinnableSuperButton[R.styleable.SkinnableSuperButton_sSolidColor];
        int sSolidColorResId = attrsBean.getViewResource(sSolidColorId);
        if (sSolidColorResId > 0) {
            setShapeSolidColor(ContextCompat.getColor(getContext(), sSolidColorResId));
        }

        // The pressed, disabled and normal selector colours are three independent attributes. A
        // layout that set only sSelectorPressedColor updates just that state.
        int sSelectorPressedColorId = R.styleable.SkinnableSuperButton[R.styleable.SkinnableSuperButton_sSelectorPressedColor];
        int sSelectorPressedColorResId = attrsBean.getViewResource(sSelectorPressedColorId);
        if (sSelectorPressedColorResId > 0) {
            setShapeSelectorPressedColor(ContextCompat.getColor(getContext(), sSelectorPressedColorResId));
        }

        int sSelectorDisableColorId = R.styleable.SkinnableSuperButton[R.styleable.SkinnableSuperButton_sSelectorDisableColor];
        int sSelectorDisableColorResId = attrsBean.getViewResource(sSelectorDisableColorId);
        if (sSelectorDisableColorResId > 0) {
            setShapeSelectorDisableColor(ContextCompat.getColor(getContext(), sSelectorDisableColorResId));
        }

        int sSelectorNormalColorId = R.styleable.SkinnableSuperButton[R.styleable.SkinnableSuperButton_sSelectorNormalColor];
        int sSelectorNormalColorResId = attrsBean.getViewResource(sSelectorNormalColorId);
        if (sSelectorNormalColorResId > 0) {
            setShapeSelectorNormalColor(ContextCompat.getColor(getContext(), sSelectorNormalColorResId));
        }

        // Start, centre and end gradient colours are each resolved separately, so a two-stop
        // gradient without a centre colour skips the middle block.
        int sGradientStartColorId = R.styleable.SkinnableSuperButton[R.styleable.SkinnableSuperButton_sGradientStartColor];
        int sGradientStartColorResId = attrsBean.getViewResource(sGradientStartColorId);
        if (sGradientStartColorResId > 0) {
            setShapeGradientStartColor(ContextCompat.getColor(getContext(), sGradientStartColorResId));
        }

        int sGradientCenterColorId = R.styleable.SkinnableSuperButton[R.styleable.SkinnableSuperButton_sGradientCenterColor];
        int sGradientCenterColorResId = attrsBean.getViewResource(sGradientCenterColorId);
        if (sGradientCenterColorResId > 0) {
            setShapeGradientCenterColor(ContextCompat.getColor(getContext(), sGradientCenterColorResId));
        }

        int sGradientEndColorId = R.styleable.SkinnableSuperButton[R.styleable.SkinnableSuperButton_sGradientEndColor];
        int sGradientEndColorResId = attrsBean.getViewResource(sGradientEndColorId);
        if (sGradientEndColorResId > 0) {
            setShapeGradientEndColor(ContextCompat.getColor(getContext(), sGradientEndColorResId));
        }

        // Called once, after every colour setter above has run, so it sees all the updated shape
        // colours together.
        setUseShape();
    }
}
