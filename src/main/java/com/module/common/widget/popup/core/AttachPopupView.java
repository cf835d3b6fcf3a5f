/*
 * Popup anchored to atView. The wrapper layout is added as the content and the subclass layout is
 * inflated into its attachPopupContainer. doAttach, run by BasePopupView after layout, then places
 * the content above or below the target with translations. The horizontal side follows which half
 * of the popup the target's centre lies in, clamped to stay inside the popup. isShowUp is set in
 * doAttach and also picks the animator's unfold direction, so getPopupAnimator has to run after
 * doAttach, as BasePopupView does.
 */
package com.module.common.widget.popup.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.module.common.R;
import com.module.common.widget.popup.animator.PopupAnimator;
import com.module.common.widget.popup.animator.ScrollScaleAnimator;
import com.module.common.widget.popup.enums.PopupAnimation;
import com.module.common.widget.popup.enums.PopupPosition;
import com.module.common.widget.refreshlayout.util.DensityUtil;

/**
 * 依附弹窗：显示在 atView 的下方，下方放不下（或指定 Top）时显示在上方
 */
public abstract class AttachPopupView extends BasePopupView {
    /**
     * 内容与目标视图的垂直间距
     */
    protected int defaultOffsetY = DensityUtil.dp2px(6);
    /**
     * Container inside the wrapper that receives the subclass content.
     */
    protected ViewGroup attachPopupContainer;
    protected boolean isShowUp;

    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getPopupLayoutId() {
        return R.layout._xpopup_attach_popup_view;
    }

    @Override
    protected void addInnerContent() {
        // Inflated without a parent and added as child 0, so getPopupContentView returns this
        // wrapper.
        View popup = inflate(getContext(), getPopupLayoutId(), null);
        addView(popup, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        attachPopupContainer = popup.findViewById(R.id.attachPopupContainer);
        inflate(getContext(), getImplLayoutId(), attachPopupContainer);
    }

    @Override
    protected void doAttach() {
        View atView = popupInfo.getAtView();
        // Without a target the content keeps its untranslated position.
        if (atView == null) {
            return;
        }
        int[] at = getAtViewLocation();
        int atLeft = at[0];
        int atTop = at[1];
        int atBottom = atTop + atView.getHeight();
        View content = getPopupContentView();
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        // Total gap, e.g. a 6dp default (18px at density 3) plus offsetY 10 gives 28px.
        int offsetY = defaultOffsetY + popupInfo.offsetY;
        // Top and Bottom force the side; otherwise space decides. E.g. popup height 2000, target
        // from 1500 to 1800, content 300, gap 20: 2120 > 2000 does not fit below, and 1500 above
        // beats 200 below, so it shows above.
        if (popupInfo.popupPosition == PopupPosition.Top) {
            isShowUp = true;
        } else if (popupInfo.popupPosition == PopupPosition.Bottom) {
            isShowUp = false;
        } else {
            // 下方放不下且上方空间更大时显示在上方
            isShowUp = atBottom + offsetY + height > getHeight() && atTop > getHeight() - atBottom;
        }
        // Either left-aligned with the target, or right-aligned so the content's right edge
        // matches the target's.
        int x = isShowLeft() ? atLeft : atLeft + atView.getWidth() - width;
        // Clamped to stay inside the popup; e.g. width 400 in a 1080-wide popup limits x to
        // 0..680.
        content.setTranslationX(Math.max(0, Math.min(x, getWidth() - width)));
        // Above: the content's bottom sits offsetY above the target's top. Below: its top sits
        // offsetY under the target's bottom.
        content.setTranslationY(isShowUp ? atTop - height - offsetY : atBottom + offsetY);
    }

    /**
     * @return 目标视图左上角在弹窗中的坐标
     */
    protected int[] getAtViewLocation() {
        int[] at = new int[2];
        int[] self = new int[2];
        popupInfo.getAtView().getLocationOnScreen(at);
        getLocationOnScreen(self);
        // Both are screen positions, so the difference is the target's position inside this popup.
        return new int[]{at[0] - self[0], at[1] - self[1]};
    }

    /**
     * @return true 时内容左边与目标左边对齐，否则右边对齐
     */
    protected boolean isShowLeft() {
        // Compares the target's centre x with the popup's centre; e.g. target at 100 and 200 wide
        // has centre 200 < 540 in a 1080 popup, so it aligns left.
        return getAtViewLocation()[0] + popupInfo.getAtView().getWidth() / 2 < getWidth() / 2;
    }

    /**
     * @return 内容是否显示在目标视图上方，doAttach 之后有效
     */
    protected boolean isShowUpToTarget() {
        return isShowUp;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        // Above the target it unfolds from its bottom edge, below from its top edge, so it always
        // grows away from the side facing the target.
        return new ScrollScaleAnimator(getPopupContentView(), isShowUp ? PopupAnimation.TranslateFromBottom : PopupAnimation.TranslateFromTop);
    }
}
