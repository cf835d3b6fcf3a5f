/*
 * Base for content animations. It holds the view to animate; BasePopupView calls initAnimator and
 * then animateShow on show, and animateDismiss on dismiss.
 */
package com.module.common.widget.popup.animator;

import android.view.View;

/**
 * 弹窗内容的出场、退场动画
 */
public abstract class PopupAnimator {
    /**
     * Milliseconds; also the delay BasePopupView waits before its show and dismiss callbacks.
     */
    public static final int DURATION = 250;
    protected final View targetView;

    public PopupAnimator(View target) {
        this.targetView = target;
    }

    /**
     * 出场前把目标放到起始状态
     */
    public abstract void initAnimator();

    public abstract void animateShow();

    public abstract void animateDismiss();
}
