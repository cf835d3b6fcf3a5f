/*
 * Callback for a pull-down refresh; it receives the layout so the caller can finish the refresh.
 */
package com.module.common.widget.refreshlayout.listener;

import com.module.common.widget.refreshlayout.api.RefreshLayout;

/**
 * 下拉刷新监听
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
