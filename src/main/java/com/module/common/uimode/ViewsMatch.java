package com.module.common.uimode;

/**
 * 支持日夜间模式换肤的控件
 */
public interface ViewsMatch {

    /**
     * 按当前模式重新加载控件记录下的资源
     */
    void skinnableView();
}
