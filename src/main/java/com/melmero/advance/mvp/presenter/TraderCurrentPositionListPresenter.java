/*
 * Polls the trader's open positions for one strategy and shows each delivered result in
 * TraderCurrentPositionListFragment. requestTraderQueryPosition stops any running poll and starts
 * a new one keyed by strategyId. stopReuqest lets the view halt the poll on its own.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.fragment.TraderCurrentPositionListFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.HttpHelper;

import java.util.HashMap;
import java.util.Map;

public class TraderCurrentPositionListPresenter extends RxBasePresenter<TraderCurrentPositionListFragment> {
    private static final int REQUEST_TRADER_POSITION_LIST = 214;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The request is wrapped in HttpHelper.rxPoll so it keeps running after the first
        // response. An error delivered through split and an error raised outside it both print the
        // trace and call showError.
        restartable(REQUEST_TRADER_POSITION_LIST, (Map<String, Object> optType, Object ignored1, Object ignored2, Object ignored3)->{
            return NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().reqeustGetTraderQueryPositionByPage(optType)
            .compose(NetWorkCfdManager.ioMain())
            .compose(deliverFirst())
            .compose(HttpHelper.rxPoll(1L))
            .subscribe(split(TraderCurrentPositionListFragment::showTraderPositionListEntity, (traderCurrentPositionListFragment, throwable) -> {
                throwable.printStackTrace();
                traderCurrentPositionListFragment.showError();
            }), throwable -> {
                throwable.printStackTrace();
                view.showError();
            });
        });
    }
    public void requestTraderQueryPosition(String strategyId) {
        // Stopping first keeps a single poll alive when the method is called again or with a
        // different strategy.
        stopReuqest();
        Map<String, Object> map = new HashMap<>();
        map.put("action","down");
        map.put("count",0);
        map.put("strategyId",strategyId);
        start(REQUEST_TRADER_POSITION_LIST, map, null, null, null);
    }

    public void stopReuqest() {
        stop(REQUEST_TRADER_POSITION_LIST);
    }
}
