package com.module.common.widget.popup.interfaces;

import com.module.common.widget.popup.core.BasePopupView;

/**
 * 弹窗生命周期回调，按需覆写
 */
public class SimpleCallback {
    /**
     * 开始显示前
     */
    public void beforeShow(BasePopupView popupView) {
    }

    /**
     * 出场动画结束后
     */
    public void onShow(BasePopupView popupView) {
    }

    /**
     * 开始消失前
     */
    public void beforeDismiss(BasePopupView popupView) {
    }

    /**
     * 完全消失后
     */
    public void onDismiss(BasePopupView popupView) {
    }
}
