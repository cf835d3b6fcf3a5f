/*
 * Backs WithdrawSuccessActivity with two requests registered in onCreate. One is a user-status
 * lookup started by requestUserStatus; the other submits a reason text and is started by
 * requestAddWithdrawReason. Both retry through RetryWithDelay before deliverFirst and pass their
 * results to show methods on the activity.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.mvp.ui.activity.WithdrawSuccessActivity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;

public class WithdrawSuccessPresenter extends RxBasePresenter<WithdrawSuccessActivity> {
    private static final int REQUEST_USER_STATUS = 85;
    private static final int REQUEST_ADD_WITHDRAW_REASON = 252;
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        //使用情况
        restartable(REQUEST_USER_STATUS, () -> NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestUserStatus()
                .retryWhen(new RetryWithDelay(1))
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .subscribe(split(WithdrawSuccessActivity::showUserStatusEntity,(fragment, throwable) -> {

                }),throwable -> {

                })
        );

        //新增提不上款原因
        restartable(REQUEST_ADD_WITHDRAW_REASON, (String params, Object o, Object o2, Object o3) ->
                NetWorkCfdManager.getNetWorkCfdManager()
                        .getPayApis()
                        .requestAddWithdrawReason(params)
                        .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
                        .doFinally(DialogShowManager::dialogDismiss)
                        .retryWhen(new RetryWithDelay(1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(WithdrawSuccessActivity::showAddEntity,(activity, throwable) -> {
                            // Both failure paths log the error and call showAddError with null:
                            // one through the delivery, one directly on view.
                            throwable.printStackTrace();
                            activity.showAddError(null);
                        }),throwable -> {
                            throwable.printStackTrace();
                            view.showAddError(null);
                        }));
    }

    public void requestUserStatus(){
        // Uses the no-argument start, matching the no-argument factory registered for this id.
        start(REQUEST_USER_STATUS);
    }

    /**
     * The reason string is sent unchanged. The dialog hooks sit above retryWhen, so each retry
     * subscribes through them again, and showLoading and dialogDismiss run once per attempt.
     */
    public void requestAddWithdrawReason(String reason){
        start(REQUEST_ADD_WITHDRAW_REASON,reason, null, null, null);
    }
}
