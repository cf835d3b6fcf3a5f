/*
 * Fetches the paged history of followed traders for HistoryFollowTraderListFragment. onCreate
 * registers one factory keyed by REQUEST_GET_FOLLOW_HISTORY_LIST, and requestFollowHistoryList
 * starts it with paging parameters. A successful page goes to showFollowHistoryListEntity, while
 * any failure prints its trace and calls showError.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.fragment.HistoryFollowTraderListFragment;
import com.module.base.presenter.RxBasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 经传_排行榜_历史经传
 */
public class HistoryFollowTraderListPresenter extends RxBasePresenter<HistoryFollowTraderListFragment> {
    public static final int REQUEST_GET_FOLLOW_HISTORY_LIST = 0xDA;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No retry operator is applied here, so a single failed call reaches showError right away.
        restartable(REQUEST_GET_FOLLOW_HISTORY_LIST, (Map<String, Object> params, Object o, Object o1, Object o2) -> NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().reqeustGetFollowHistoryList(params)
                .compose(NetWorkCfdManager.ioMain()).compose(deliverFirst())
                .subscribe(split(HistoryFollowTraderListFragment::showFollowHistoryListEntity, (view, throwable) -> {
                    throwable.printStackTrace();
                    view.showError();
                }), throwable -> {
                    throwable.printStackTrace();
                    view.showError();
                }));
    }
    /**
     * 获取历史跟单列表
     * @param pageIndex 页码
     */
    public void requestFollowHistoryList(int pageIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        // The page size is fixed at 20 and callers choose only pageIndex, so any paging logic in
        // the fragment has to assume 20 rows per page.
        params.put("pageSize", 20);
        start(REQUEST_GET_FOLLOW_HISTORY_LIST, params, null, null, null);
    }
}
