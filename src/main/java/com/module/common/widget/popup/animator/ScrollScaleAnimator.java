/*
 * Unfolds the content vertically by animating scaleY and alpha from 0 to 1, and reverses both on
 * dismiss. The pivot is the top edge, or the bottom edge for TranslateFromBottom.
 */
package com.module.common.widget.popup.animator;

import android.view.View;

import com.module.common.widget.popup.enums.PopupAnimation;

/**
 * 从一条边展开的动画：TranslateFromTop 从上边向下展开，TranslateFromBottom 从下边向上展开
 */
public class ScrollScaleAnimator extends PopupAnimator {
    private final PopupAnimation popupAnimation;

    public ScrollScaleAnimator(View target, PopupAnimation popupAnimation) {
        super(target);
        this.popupAnimation = popupAnimation;
    }

    @Override
    public void initAnimator() {
        targetView.setAlpha(0);
        targetView.setScaleY(0);
        // Posted because the measured height is only known after layout; any value other than
        // TranslateFromBottom pivots on the top.
        targetView.post(() -> targetView.setPivotY(popupAnimation == PopupAnimation.TranslateFromBottom ? targetView.getMeasuredHeight() : 0));
    }

    @Override
    public void animateShow() {
        // Posted after initAnimator's post, so the pivot is set before scaling starts.
        targetView.post(() -> targetView.animate().alpha(1).scaleY(1).setDuration(DURATION).start());
    }

    @Override
    public void animateDismiss() {
        targetView.animate().alpha(0).scaleY(0).setDuration(DURATION).start();
    }
}
