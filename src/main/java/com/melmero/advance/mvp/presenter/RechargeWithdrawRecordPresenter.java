/*
 * Presenter for the recharge and withdrawal record screen, registering a single restartable
 * request (id 162) that fetches the flow filtering revision data. It retries with a delay,
 * switches to the main thread and hands the result to the activity's
 * showGetFlowFilteringRevisionEntity. Errors are discarded.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.activity.RechargeWithdrawRecordActivity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;

public class RechargeWithdrawRecordPresenter extends RxBasePresenter<RechargeWithdrawRecordActivity> {
    @Override
    protected void onCreate(Bundle savedState) {
        // The request is only registered here, and it runs once something calls start(162).
        super.onCreate(savedState);

        //get_flowfilteringrevision
        restartable(162, () ->
                NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetFlowFilteringRevision()
                    .retryWhen(new RetryWithDelay(-3, 2000))
                    .compose(NetWorkCfdManager.ioMain())
                    .compose(deliverFirst())
                    .subscribe(rechargeWithdrawRecordActivityGetFlowFilteringRevisionEntityDeliver ->
                            rechargeWithdrawRecordActivityGetFlowFilteringRevisionEntityDeliver.split((rechargeWithdrawRecordActivity, getFlowFilteringRevisionEntity) ->
                                    rechargeWithdrawRecordActivity.showGetFlowFilteringRevisionEntity(getFlowFilteringRevisionEntity), (rechargeWithdrawRecordActivity, throwable) -> {

                            }), throwable -> {
                    }));


    }
}
