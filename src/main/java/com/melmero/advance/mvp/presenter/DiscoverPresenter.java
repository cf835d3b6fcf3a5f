/*
 * Presenter for the discover screen, which loads the app banner from the news API and a pop-up
 * notice from the activity API. Each request is registered once in onCreate, and
 * requestGetPopNotice starts the notice. A banner failure is reported through showError, while a
 * notice failure is dropped.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.activity.DiscoverActivity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;

import java.util.HashMap;
import java.util.Map;

public class DiscoverPresenter extends RxBasePresenter<DiscoverActivity> {

    private static final int REQUEST_APP_BANNER = 7;
    private static final int REQUEST_GET_POP_NOTICE = 177;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(
                REQUEST_APP_BANNER,
                () -> {
                    // The map is built inside the factory, so every run of the banner request
                    // sends a fresh map with bannerType 3.
                    Map<String, Object> params = new HashMap<>();
                    params.put("bannerType", 3);
                    // Only the banner call goes through RetryWithDelay(-1); the notice request has
                    // no retry step.
                    return NetWorkCfdManager.getNetWorkCfdManager().getNewsApis().requestAppBanner(params)
                            .retryWhen(new RetryWithDelay(-1))
                            .compose(NetWorkCfdManager.ioMain());
                }, DiscoverActivity::showAppBannerEntity
                , (discoverActivity, t) -> discoverActivity.showError()
        );
        // The notice is requested with the fixed argument 3 and no other input.
        restartableFirst(REQUEST_GET_POP_NOTICE,
                () -> NetWorkCfdManager.getNetWorkCfdManager().getActivityApis().requestGetPopNotice(3)
                        .compose(NetWorkCfdManager.ioMain())
                , DiscoverActivity::showGetPopNoticeEntity
                , (discoverActivity, t) -> {
                });
    }

    public void requestGetPopNotice() {
        start(REQUEST_GET_POP_NOTICE);
    }

}
