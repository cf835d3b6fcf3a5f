/*
 * Extends the refresh callback with a load-more callback that receives the same layout.
 */
package com.module.common.widget.refreshlayout.listener;

import com.module.common.widget.refreshlayout.api.RefreshLayout;

/**
 * 同时监听下拉刷新和上拉加载更多
 */
public interface OnRefreshLoadMoreListener extends OnRefreshListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
