package com.module.common.widget.refreshlayout.api;

import android.view.ViewGroup;

/**
 * 刷新布局：交给刷新、加载监听的接口
 */
public interface RefreshLayout {
    /**
     * 结束刷新，头部收回
     */
    RefreshLayout finishRefresh();

    /**
     * @return 刷新布局本身
     */
    ViewGroup getLayout();
}
