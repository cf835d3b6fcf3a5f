/*
 * Shows a popup attached to an anchor view, using the layout popup_up_down_info. It slides in from
 * the bottom when it opens above the anchor and from the top when it opens below it. After the
 * base class places the popup, it is shifted horizontally so its left edge sits 160dp in from the
 * window's right edge.
 */
package com.melmero.advance.mvp.ui.popup;

import android.content.Context;

import com.melmero.advance.R;
import com.module.common.widget.popup.animator.PopupAnimator;
import com.module.common.widget.popup.animator.ScrollScaleAnimator;
import com.module.common.widget.popup.core.AttachPopupView;
import com.module.common.widget.popup.enums.PopupAnimation;
import com.module.common.widget.popup.util.XPopupUtils;
import com.module.common.widget.refreshlayout.util.DensityUtil;

public class UpDownInfoPopupView extends AttachPopupView {

    public UpDownInfoPopupView(Context context) {
        super(context);
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        // The animation enters from the side facing the anchor, so the popup appears to come out
        // of the anchor.
        if (isShowUpToTarget()) {
            return new ScrollScaleAnimator(getPopupContentView(),
                    PopupAnimation.TranslateFromBottom);
        } else {
            return new ScrollScaleAnimator(getPopupContentView(),
                    PopupAnimation.TranslateFromTop);
        }
    }

    @Override
    public void doAttach() {
        // Setting this before the base attach logic runs means the popup's vertical position is
        // computed with no extra gap from the anchor.
        defaultOffsetY = 0;
        super.doAttach();
        // Posting waits until the content view has been laid out, so this translation is applied
        // after the base class's own positioning. For example, on a 1080px-wide window at 3x
        // density, x is 1080 - 480 = 600.
        getPopupContentView().post(() -> {
            int x = XPopupUtils.getWindowWidth(getContext()) - DensityUtil.dp2px(160);
            getPopupContentView().setTranslationX(x);
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_up_down_info;
    }
}
