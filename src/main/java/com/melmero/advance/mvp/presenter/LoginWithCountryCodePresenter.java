/*
 * Registers the country list request for the country code screen. The request is built from
 * UserInfoManager's common parameters, retried through RetryWithDelay, and its result goes to
 * showGetCuntrysEntity. This class only registers the request; it runs once start is called with
 * REQUEST_GET_CUNTRYS.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.ui.activity.LoginWithCountryCodeActivity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;

public class LoginWithCountryCodePresenter extends RxBasePresenter<LoginWithCountryCodeActivity> {
    /**
     * 请求国家列表
     */
    public static final int REQUEST_GET_CUNTRYS = 9;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_GET_CUNTRYS, () ->
                        NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetCountrys(UserInfoManager.getUserCommonParameters())
                                .retryWhen(new RetryWithDelay(-1))
                                .compose(NetWorkCfdManager.ioMain()),
                LoginWithCountryCodeActivity::showGetCuntrysEntity,
                (LoginWithCountryCodeActivity view, Throwable throwable) -> {

                });
    }
}
