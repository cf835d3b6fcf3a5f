/*
 * Builds a full-height drawer popup whose content slides in from the left edge. addInnerContent
 * puts the subclass layout from getImplLayoutId into a start-aligned frame that is as wide as that
 * layout and as tall as the popup, and getPopupAnimator gives the popup content view a left-entry
 * translate animation.
 */
package com.module.common.widget.popup.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.module.common.widget.popup.animator.PopupAnimator;
import com.module.common.widget.popup.animator.TranslateAnimator;
import com.module.common.widget.popup.enums.PopupAnimation;

/**
 * 抽屉弹窗：内容占满高度，从左侧滑入
 */
public abstract class DrawerPopupView extends BasePopupView {

    public DrawerPopupView(Context context) {
        super(context);
    }

    @Override
    protected void addInnerContent() {
        FrameLayout drawer = new FrameLayout(getContext());
        // The frame is clickable, so taps on the drawer are consumed by it and do not reach its
        // parent.
        drawer.setClickable(true);
        addView(drawer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
        inflate(getContext(), getImplLayoutId(), drawer);
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return new TranslateAnimator(getPopupContentView(), PopupAnimation.TranslateFromLeft);
    }
}
