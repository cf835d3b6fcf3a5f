/*
 * Lists whether an attached popup sits above or below its target view.
 */
package com.module.common.widget.popup.enums;

/**
 * 依附弹窗相对目标视图的位置
 */
public enum PopupPosition {
    Top,
    Bottom
}
