/*
 * Loads a strategy's closed trades page by page for TraderHistoryTradeListFragment.
 * requestTraderCloseTrade builds the page query and starts the pipeline registered in onCreate.
 * That pipeline retries through RetryWithDelay and passes each delivered result to
 * showTraderCloseTradeEntity.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.ui.fragment.TraderHistoryTradeListFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;

import java.util.HashMap;
import java.util.Map;

public class TraderHistoryTradeListPresenter extends RxBasePresenter<TraderHistoryTradeListFragment> {
    private static final int REQUEST_TRADER_CLOSE_TRADE_LIST = 213;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Errors print the trace and call showError on the fragment, whether delivered through
        // split or raised outside it.
        restartable(REQUEST_TRADER_CLOSE_TRADE_LIST, (Map<String, Object> optType, Object ignored1, Object ignored2, Object ignored3)->{
            return NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().reqeustGetTraderCloseTrade(optType)
            .retryWhen(new RetryWithDelay(-1))
            .compose(NetWorkCfdManager.ioMain())
            .compose(deliverFirst())
            .subscribe(split(TraderHistoryTradeListFragment::showTraderCloseTradeEntity, (traderHistoryTradeListFragment, throwable) -> {
                throwable.printStackTrace();
                traderHistoryTradeListFragment.showError();
            }), throwable -> {
                throwable.printStackTrace();
                view.showError();
            });
        });
    }

    /**
     * Page size is fixed at 20 and pageIndex is sent as given. For example,
     * requestTraderCloseTrade(3, "s1") sends page=3, pagesize=20 and strategyId=s1, plus the
     * current user token.
     */
    public void requestTraderCloseTrade(int pageIndex, String strategyId) {
        Map<String, Object> map = new HashMap<>();
        map.put("usertoken", UserInfoManager.getUserToken());
        map.put("page",pageIndex);
        map.put("pagesize",20);
        map.put("strategyId",strategyId);
        start(REQUEST_TRADER_CLOSE_TRADE_LIST, map, null, null, null);
    }
}
