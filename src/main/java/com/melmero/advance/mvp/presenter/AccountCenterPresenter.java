/*
 * Presenter for the account center screen that fetches the user's info and the user's status. Each
 * request is registered once in onCreate under its own id and runs only when the matching public
 * method calls start with that id. Both results go to the activity, and failures reach empty
 * handlers, so the view gets no callback when either call fails.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.activity.AccountCenterActivity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;

public class AccountCenterPresenter extends RxBasePresenter<AccountCenterActivity> {

    private static final int REQUEST_GET_USER_INFO = 6;
    private static final int REQUEST_USER_STATUS = 85;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Both factories wrap the call in RetryWithDelay with -1 before composing ioMain, so retry
        // handling sits upstream of that transformer.
        restartableFirst(
                REQUEST_GET_USER_INFO,
                () -> NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetUserInfo()
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                , AccountCenterActivity::showGetUserInfoEntity
                , (req, t) -> {
                }
        );
        restartableFirst(REQUEST_USER_STATUS,
                () -> NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestUserStatus()
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain()),
                AccountCenterActivity::showUserStatusEntity,
                (req, t) -> {
                });
    }

    /**
     * Takes no arguments, because the user-info factory builds its call without any parameters.
     */
    public void requestGetUserInfo() {
        start(REQUEST_GET_USER_INFO);
    }

    public void requestUserStatus() {
        start(REQUEST_USER_STATUS);
    }

}
