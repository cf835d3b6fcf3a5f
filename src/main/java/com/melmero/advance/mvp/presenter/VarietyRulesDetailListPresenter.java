/*
 * Loads a trading-rule detail for the rules detail activity. onCreate registers a single
 * restartable request whose factory takes a request map, calls the trade API with it and
 * subscribes through deliverFirst. split() then passes the resulting entity to showTradeRuleEntity
 * on the attached view. The remaining three factory arguments are not read.
 */
package com.melmero.advance.mvp.presenter;

import java.util.Map;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.activity.VarietyRulesDetailListActivity;
import com.module.base.presenter.RxBasePresenter;
import java.util.Map;

@SuppressWarnings("ConstantConditions")
public class VarietyRulesDetailListPresenter extends RxBasePresenter<VarietyRulesDetailListActivity> {

    /**
     * Private, so this id is the only handle for starting or restarting the request, and only from
     * within this class.
     */
    private static final int R_TRADERULE = 0x018;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartable(R_TRADERULE,
                (Map<String, Object> reqs, Object data, Object data2, Object requestCode) -> {
                    return NetWorkCfdManager.getNetWorkCfdManager()
                            .getTradeApis()
                            .requestTradeRule(reqs)
                            .compose(NetWorkCfdManager.ioMain())
                            .compose(deliverFirst())
                            .subscribe(delivery -> delivery.split(
                                    (view, tradeRuleEntity) -> view.showTradeRuleEntity(tradeRuleEntity),
                                    (view, throwable) -> {

                                    }),
                                    throwable -> {

                                    });
                });
    }

}
