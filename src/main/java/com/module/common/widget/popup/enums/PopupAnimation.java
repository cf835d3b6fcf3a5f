/*
 * Lists the directions a popup's content can slide in from.
 */
package com.module.common.widget.popup.enums;

/**
 * 弹窗内容的出场方式
 */
public enum PopupAnimation {
    TranslateFromLeft,
    TranslateFromTop,
    TranslateFromBottom
}
