/*
 * Drives login with an account and password by registering two requests, a country list and a
 * login, each bound to a LoginWithAccountPasswordActivity callback through restartableFirst.
 * requestGetCuntrys starts the country list. Login takes its parameter map from whatever call
 * starts REQUEST_LOGIN.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.ui.activity.LoginWithAccountPasswordActivity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class LoginWithAccountPasswordPresenter extends RxBasePresenter<LoginWithAccountPasswordActivity> {
    /**
     * 请求国家列表
     */
    public static final int REQUEST_GET_CUNTRYS = 9;
    /**
     * 请求登录
     */
    public static final int REQUEST_LOGIN = 1;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // No arguments are needed, because the common user parameters are read from
        // UserInfoManager when the request is built. Failures go through RetryWithDelay.
        restartableFirst(REQUEST_GET_CUNTRYS, () ->
                        NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetCountrys(UserInfoManager.getUserCommonParameters())
                                .retryWhen(new RetryWithDelay(-1))
                                .compose(NetWorkCfdManager.ioMain()),
                LoginWithAccountPasswordActivity::showGetCuntrysEntity,
                (LoginWithAccountPasswordActivity view, Throwable throwable) -> {

                });

        // Only the first argument, the login map, is used. A loading dialog appears when the
        // request is subscribed, and doFinally dismisses it whether the call completes, fails or
        // is disposed. No retry is attached.
        restartableFirst(REQUEST_LOGIN, (Map<String, String> map, Object o, Object o2, Object o3) ->
                        NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestLogin(map)
                                .doOnSubscribe((Disposable d) -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
                                .doFinally(DialogShowManager::dialogDismiss)
                                .compose(NetWorkCfdManager.ioMain()),
                LoginWithAccountPasswordActivity::showLoginEntity,
                (LoginWithAccountPasswordActivity view, Throwable throwable) -> {

                });
    }

    public void requestGetCuntrys() {
        start(REQUEST_GET_CUNTRYS);
    }
}
