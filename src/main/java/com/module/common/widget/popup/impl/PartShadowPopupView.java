/*
 * Shows an attached popup that spans the full width and sits directly under its target view.
 * addInnerContent inflates the subclass layout into a full-width frame and keeps that frame as
 * attachPopupContainer. doAttach moves the content down to the target's bottom edge and stores
 * that edge in shadowTop. getPopupAnimator then slides the inflated layout in from the top.
 */
package com.module.common.widget.popup.impl;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.module.common.widget.popup.animator.PopupAnimator;
import com.module.common.widget.popup.animator.TranslateAnimator;
import com.module.common.widget.popup.core.AttachPopupView;
import com.module.common.widget.popup.enums.PopupAnimation;

/**
 * 局部阴影弹窗：内容占满宽度，从 atView 下沿向下展开，阴影只盖住 atView 以下
 */
public abstract class PartShadowPopupView extends AttachPopupView {

    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected void addInnerContent() {
        // 外框裁掉内容向下滑入时超出的部分
        FrameLayout frame = new FrameLayout(getContext());
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(getContext(), getImplLayoutId(), frame);
        // getPopupAnimator takes its animated view from this frame's first child.
        attachPopupContainer = frame;
    }

    @Override
    protected void doAttach() {
        View atView = popupInfo.getAtView();
        // Without a target there is no edge to align to, so the content keeps its current
        // position.
        if (atView == null) {
            return;
        }
        // The second entry of the location plus the height gives the target's bottom edge: for
        // example, 200 and 48 give a shadowTop of 248.
        shadowTop = getAtViewLocation()[1] + atView.getHeight();
        getPopupContentView().setTranslationY(shadowTop);
        invalidate();
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return new TranslateAnimator(attachPopupContainer.getChildAt(0), PopupAnimation.TranslateFromTop);
    }
}
