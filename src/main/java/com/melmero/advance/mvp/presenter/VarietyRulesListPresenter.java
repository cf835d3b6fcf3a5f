/*
 * Loads the list of trading rules for the rules list activity. onCreate registers one restartable
 * request whose factory takes no arguments, calls the trade API and subscribes through
 * deliverFirst. split() then hands the list entity to showTradeRuleListEntity on the attached
 * view.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.activity.VarietyRulesListActivity;
import com.module.base.presenter.RxBasePresenter;

@SuppressWarnings("ConstantConditions")
public class VarietyRulesListPresenter extends RxBasePresenter<VarietyRulesListActivity> {

    private static final int R_TRADERULELIST = 0x017;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // With a no-argument factory the request needs only its id to be started, unlike the
        // detail presenter's map-based request.
        restartable(R_TRADERULELIST,
                () -> {
                    return NetWorkCfdManager.getNetWorkCfdManager()
                            .getTradeApis()
                            .requestTraderuleslist()
                            .compose(NetWorkCfdManager.ioMain())
                            .compose(deliverFirst())
                            .subscribe(delivery -> delivery.split(
                                    (view, tradeRuleListEntity) -> view.showTradeRuleListEntity(tradeRuleListEntity),
                                    (view, throwable) -> {

                                    }),
                                    throwable -> {

                                    });
                });
    }

}
