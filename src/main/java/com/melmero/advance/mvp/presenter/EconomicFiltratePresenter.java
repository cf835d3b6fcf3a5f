/*
 * Presenter for the economic filter screen. It runs requestGetCountryWithStar on the news API
 * behind a loading dialog and passes the result to showGetCountryWithStarEntity.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.mvp.ui.activity.EconomicFiltrateActivity;
import com.module.base.presenter.RxBasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class EconomicFiltratePresenter extends RxBasePresenter<EconomicFiltrateActivity> {

    private static final int REQUEST_GET_COUNTRY_WITH_STAR = 52;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(
                REQUEST_GET_COUNTRY_WITH_STAR,
                () -> NetWorkCfdManager.getNetWorkCfdManager().getNewsApis().requestGetCountryWithStar()
                        .compose(NetWorkCfdManager.ioMain())
                        .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
                        .doFinally(DialogShowManager::dialogDismiss)
                        .subscribeOn(AndroidSchedulers.mainThread())
                , EconomicFiltrateActivity::showGetCountryWithStarEntity
                , (activity, t) -> {
                }
        );
    }

}
