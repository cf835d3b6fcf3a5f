/*
 * Slides the content in from beyond its left edge for TranslateFromLeft, otherwise from above by
 * its own height, and slides it back out on dismiss.
 */
package com.module.common.widget.popup.animator;

import android.view.View;

import com.module.common.widget.popup.enums.PopupAnimation;

/**
 * 平移动画：从左边或上边移入
 */
public class TranslateAnimator extends PopupAnimator {
    private final PopupAnimation popupAnimation;

    public TranslateAnimator(View target, PopupAnimation popupAnimation) {
        super(target);
        this.popupAnimation = popupAnimation;
    }

    @Override
    public void initAnimator() {
        // 先移出屏幕，量出尺寸后再定起点
        targetView.setAlpha(0);
        // Hidden by alpha until this post runs, when the measured size is known and the view can
        // be moved out by exactly its width or height; alpha then returns to 1.
        targetView.post(() -> {
            moveOut();
            targetView.setAlpha(1);
        });
    }

    private void moveOut() {
        if (popupAnimation == PopupAnimation.TranslateFromLeft) {
            // Negative full width; e.g. a 300px-wide view starts at -300, just off its own left
            // edge.
            targetView.setTranslationX(-targetView.getMeasuredWidth());
        } else {
            targetView.setTranslationY(-targetView.getMeasuredHeight());
        }
    }

    @Override
    public void animateShow() {
        // Posted after initAnimator's post, so it starts from the moved-out position; resetting
        // both axes works for either direction because the other axis stays 0.
        targetView.post(() -> targetView.animate().translationX(0).translationY(0).setDuration(DURATION).start());
    }

    @Override
    public void animateDismiss() {
        if (popupAnimation == PopupAnimation.TranslateFromLeft) {
            // Uses the current measured size, the same distance moveOut used.
            targetView.animate().translationX(-targetView.getMeasuredWidth()).setDuration(DURATION).start();
        } else {
            targetView.animate().translationY(-targetView.getMeasuredHeight()).setDuration(DURATION).start();
        }
    }
}
