/*
 * Enumerates the states a refresh layout passes through; headers and footers map these states to
 * titles and indicators.
 */
package com.module.common.widget.refreshlayout.constant;

/**
 * 刷新布局的状态
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    PullUpToLoad,
    ReleaseToLoad,
    Loading,
    LoadFinish
}
