/*
 * Animator whose three steps do nothing, so content appears and disappears without motion;
 * BasePopupView still waits its fixed delay before callbacks.
 */
package com.module.common.widget.popup.animator;

import android.view.View;

/**
 * 无动画：直接显示、直接消失
 */
public class EmptyAnimator extends PopupAnimator {

    public EmptyAnimator(View target) {
        super(target);
    }

    @Override
    public void initAnimator() {
    }

    @Override
    public void animateShow() {
    }

    @Override
    public void animateDismiss() {
    }
}
