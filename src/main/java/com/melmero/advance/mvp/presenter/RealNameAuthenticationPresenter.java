/*
 * Loads the identity banner and the basic authentication info for the account identity screen.
 * Both are registered in onCreate as restartables that take no arguments. requestBanner and
 * requestAuthBasicInfo launch them by passing only their tag to start. Each reply goes to the
 * activity through deliverFirst and split, and neither error handler changes the view.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.activity.RealNameAuthenticationActivity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;

/**
 * 开户身份认证
 */
public class RealNameAuthenticationPresenter extends RxBasePresenter<RealNameAuthenticationActivity> {

    public static final int tag_request_banner = 171;

    public static final int tag_request_basic_info = 202;

    protected void onCreate(Bundle savedState) {

        super.onCreate(savedState);

        // Only the banner request is wrapped in retryWhen with RetryWithDelay(-1). The basic info
        // request below has no retry step and ends at its first error.
        restartable(tag_request_banner,
                () -> {
                    return NetWorkCfdManager.getNetWorkCfdManager()
                            .getUserApis()
                            .requestAccountIdentityBanner()
                            .retryWhen(new RetryWithDelay(-1))
                            .compose(NetWorkCfdManager.ioMain())
                            .compose(deliverFirst())
                            .subscribe(split(
                                    (view, entity) -> {
                                        view.showIdentityBannerEntity(entity);
                                    },
                                    (view, throwable) -> {

                                    }),
                                    throwable -> {

                                    });
                });


        restartable(tag_request_basic_info,
                () -> {
                    return NetWorkCfdManager.getNetWorkCfdManager()
                            .getUserApis()
                            .requestGetAuthBasicInfo()
                            .compose(NetWorkCfdManager.ioMain())
                            .compose(deliverFirst())
                            .subscribe(split(
                                    (view, entity) -> {
                                        view.showAuthBasicInfo(entity);
                                    },
                                    (view, throwable) -> {

                                    }),
                                    throwable -> {

                                    });
                });

    }

    public void requestBanner() {
        // No stop comes before start here. The tag alone is enough, because the factory takes no
        // arguments.
        start(tag_request_banner);
    }


    public void requestAuthBasicInfo() {
        // Launches the basic info request, whose reply is passed to showAuthBasicInfo.
        start(tag_request_basic_info);
    }
}
