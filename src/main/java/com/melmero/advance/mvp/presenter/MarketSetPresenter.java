/*
 * Sends a single on/off setting for auto-adding to the watch list and reports the outcome to
 * MarketSetActivity. A loading dialog is shown when the request subscribes and dismissed in
 * doFinally when it ends. restartableFirst hands the first result to showBaseEntity and an error
 * to showError.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.mvp.ui.activity.MarketSetActivity;
import com.module.base.presenter.RxBasePresenter;

public class MarketSetPresenter extends RxBasePresenter<MarketSetActivity> {

    private final static int REQUEST_SET_AUTO_ADD_WATCH_LIST = 0xff;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_SET_AUTO_ADD_WATCH_LIST, (Boolean enable, Object arg1, Object arg2, Object arg3) ->
                        NetWorkCfdManager.getNetWorkCfdManager()
                                .getUserApis()
                                .requestSetAutoAddWatchList(enable)
                                .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
                                .doFinally(DialogShowManager::dialogDismiss)
                                .compose(NetWorkCfdManager.ioMain())
                , MarketSetActivity::showBaseEntity, (view, e) -> view.showError());
    }

    /**
     * Passes the flag as the first start argument; the factory ignores the other three.
     */
    public void requestSetAutoAddWathcList(boolean isEnable) {
        start(REQUEST_SET_AUTO_ADD_WATCH_LIST, isEnable, null, null, null);
    }

}
