/*
 * Closed set of spinner transform styles. The private constructor means Translate is the only
 * instance.
 */
package com.module.common.widget.refreshlayout.constant;

/**
 * 头部、尾部随拖动的变换方式
 */
public class SpinnerStyle {
    /**
     * 平移：头部、尾部与内容一起移动
     */
    public static final SpinnerStyle Translate = new SpinnerStyle();

    private SpinnerStyle() {
    }
}
