/*
 * Presenter for RechargeWithdrawTabActivity that sets up three network requests in onCreate, each
 * under a numeric id: deposit pay types, withdraw pay types, and a check for whether the user has
 * a position. Its public methods only start or stop these requests by that id, so each id passed
 * to start or stop must match one registered here. Results go to the view through deliverFirst and
 * split. Failures of the pay-type requests show an error with an empty message, and failures of
 * the position check are ignored.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.activity.RechargeWithdrawTabActivity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.HttpHelper;
import com.module.common.http.RetryWithDelay;

/**
 * {@link com.melmero.advance.mvp.ui.activity.RechargeWithdrawTabActivity}
 */
public class RechargeWithdrawTabPresenter extends RxBasePresenter<RechargeWithdrawTabActivity> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ids 150 and 151 differ only in the API call they make. Both send success to the same
        // view method, so the view cannot tell deposit results from withdraw results by the
        // callback alone.
        restartable(150,
                (Integer currencyId, Object o1, Object o2, Object o3) ->
                        NetWorkCfdManager.getNetWorkCfdManager().getPayApis().requestDepositGetPayType(currencyId)
                                .retryWhen(new RetryWithDelay(-3))
                                .compose(NetWorkCfdManager.ioMain())
                                .compose(deliverFirst())
                                .subscribe(deliver -> deliver.split(
                                        RechargeWithdrawTabActivity::showDepositWithdrawGetPayTypeEntity,
                                        (rechargeWithdrawTabActivity, e) -> {
                                            e.printStackTrace();
                                            rechargeWithdrawTabActivity.showPayTypeListError("");
                                        }), throwable -> {
                                    // This handler catches errors that escape the split delivery.
                                    // It uses the presenter's view field rather than a view passed
                                    // in by the delivery.
                                    throwable.printStackTrace();
                                    view.showPayTypeListError("");
                                })
        );
        restartable(151,
                (Integer currencyId, Object o1, Object o2, Object o3) ->
                        NetWorkCfdManager.getNetWorkCfdManager().getPayApis().requestWithdrawGetPayType(currencyId)
                                .retryWhen(new RetryWithDelay(-3))
                                .compose(NetWorkCfdManager.ioMain())
                                .compose(deliverFirst())
                                .subscribe(deliver -> deliver.split(
                                        RechargeWithdrawTabActivity::showDepositWithdrawGetPayTypeEntity,
                                        (rechargeWithdrawTabActivity, e) -> {
                                            e.printStackTrace();
                                            rechargeWithdrawTabActivity.showPayTypeListError("");
                                        }), throwable -> {
                                    throwable.printStackTrace();
                                    view.showPayTypeListError("");
                                })
        );
        // Unlike the other two requests, this one has no arguments. It is repeated through
        // HttpHelper.rxPoll(10L), and both of its error callbacks are empty, so failed checks
        // never reach the view.
        restartable(42,
                () -> NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestJudgeHavePos()
                        .retryWhen(new RetryWithDelay(-3, 2000))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .compose(HttpHelper.rxPoll(10L))
                        .subscribe(deliver -> deliver.split(
                                RechargeWithdrawTabActivity::showJudgeHavePosEntity,
                                (rechargeWithdrawTabActivity, e) -> {
                                }), throwable -> {
                        }));
    }

    public void requestGetPayType(int type, int currencyId) {
        // Only type 1 selects the deposit request, and any other value selects withdraw. For
        // example, requestGetPayType(2, 7) starts id 151 with currencyId 7.
        if (type == 1) {
            start(150, currencyId, null, null, null);
        } else {
            start(151, currencyId, null, null, null);

        }

    }

    public void requestJudgeHasPos() {
        start(42);

    }

    public void stopJudgeHasPos() {
        // This stop is the counterpart to requestJudgeHasPos and ends the polling started by id
        // 42.
        stop(42);
    }
}
