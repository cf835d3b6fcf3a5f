/*
 * Fluent builder that gathers popup options into one PopupInfo and hands it to a popup view. Each
 * setter writes one field and returns the builder. asCustom gives that PopupInfo to the view and
 * returns the view, on which show() is then called.
 */
package com.module.common.widget.popup;

import android.content.Context;
import android.view.View;

import com.module.common.widget.popup.animator.PopupAnimator;
import com.module.common.widget.popup.core.BasePopupView;
import com.module.common.widget.popup.core.PopupInfo;
import com.module.common.widget.popup.enums.PopupPosition;
import com.module.common.widget.popup.interfaces.SimpleCallback;

/**
 * 弹窗入口：new XPopup.Builder(context)...asCustom(popupView).show()
 */
public class XPopup {

    public static class Builder {
        /**
         * One PopupInfo per builder; calling asCustom twice on the same builder gives both views
         * the same object.
         */
        private final PopupInfo popupInfo = new PopupInfo();

        public Builder(Context context) {
        }

        /**
         * 依附弹窗、局部阴影弹窗的目标视图
         */
        public Builder atView(View atView) {
            // Read by AttachPopupView.doAttach; without an atView the attach popup is left where
            // it is.
            popupInfo.atView = atView;
            return this;
        }

        public Builder popupPosition(PopupPosition popupPosition) {
            popupInfo.popupPosition = popupPosition;
            return this;
        }

        /**
         * In pixels, added to AttachPopupView's default gap; a negative value moves the content
         * toward the target.
         */
        public Builder offsetY(int offsetY) {
            popupInfo.offsetY = offsetY;
            return this;
        }

        /**
         * 是否显示半透明阴影背景，默认显示
         */
        public Builder hasShadowBg(boolean hasShadowBg) {
            popupInfo.hasShadowBg = hasShadowBg;
            return this;
        }

        /**
         * 弹窗显示期间导航栏的颜色
         */
        public Builder navigationBarColor(int color) {
            // Applied in show; the earlier colour is put back when the popup is dismissed.
            popupInfo.navigationBarColor = color;
            return this;
        }

        public Builder setPopupCallback(SimpleCallback callback) {
            popupInfo.xPopupCallback = callback;
            return this;
        }

        public Builder customAnimator(PopupAnimator animator) {
            // Takes precedence over the popup's own getPopupAnimator.
            popupInfo.customAnimator = animator;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            // Replaces the view's default PopupInfo; it has to happen before show, which reads
            // these options.
            popupView.popupInfo = popupInfo;
            return popupView;
        }
    }
}
