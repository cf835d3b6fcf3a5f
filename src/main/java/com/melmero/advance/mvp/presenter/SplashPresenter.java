/*
 * Fetches the startup data for the splash screen in two chained network calls: an app guide sized
 * to the device screen, then the launch screen. The request is registered once as restartable 125
 * in onCreate and only runs when requestSplashData starts it. Results and errors for each step are
 * passed to the attached SplashActivity.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.activity.SplashActivity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.util.DimenUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SplashPresenter extends RxBasePresenter<SplashActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The guide result is wrapped by deliverFirst, so split sends success to
        // showAppGuideEntity and failure to showAppGuideEntityError. The launch screen request is
        // then made for that delivery without looking at its outcome.
        restartable(125, () ->
                NetWorkCfdManager.getNetWorkCfdManager().getNewsApis().requestAppGuide(DimenUtils.getScreenWidth(),
                        DimenUtils.getScreenHeight())
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .doOnNext(split(SplashActivity::showAppGuideEntity, (splashActivity, throwable) -> splashActivity.showAppGuideEntityError()))
                        .observeOn(Schedulers.io())
                        // the launch screen is requested once the app guide has been delivered
                        .flatMap(splashActivityAppGuideEntityDelivery ->
                                NetWorkCfdManager.getNetWorkCfdManager().newsApis.requestLaunchScreen())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(launchScreenEntity ->
                                        view.showLaunchScreenEntity(launchScreenEntity),
                                throwable -> view.showLaunchScreenEntityError()));
    }

    public void requestSplashData() {
        // Runs the factory registered under 125, so onCreate must already have run.
        start(125);
    }


}
