/*
 * Holds popup settings as plain public fields that callers fill in and popup views read. Only
 * hasShadowBg starts with a non-default value (true), and navigationBarColor is a boxed Integer,
 * so it can be left null.
 */
package com.module.common.widget.popup.core;

import android.view.View;

import com.module.common.widget.popup.animator.PopupAnimator;
import com.module.common.widget.popup.enums.PopupPosition;
import com.module.common.widget.popup.interfaces.SimpleCallback;

/**
 * XPopup.Builder 收集的弹窗设置
 */
public class PopupInfo {
    public View atView;
    public PopupPosition popupPosition;
    public int offsetY;
    public boolean hasShadowBg = true;
    public Integer navigationBarColor;
    public PopupAnimator customAnimator;
    public SimpleCallback xPopupCallback;

    public View getAtView() {
        return atView;
    }
}
