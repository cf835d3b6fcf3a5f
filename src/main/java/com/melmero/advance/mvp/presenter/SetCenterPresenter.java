/*
 * Presenter for SetCenterActivity that sets up one app-version request in onCreate under id 256
 * and runs it when getUpdate is called.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.activity.SetCenterActivity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;

public class SetCenterPresenter extends RxBasePresenter<SetCenterActivity> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On success, the response goes to showUpdate. On any error left after the retries, the
        // stack trace is printed and noUpdate is called, so a network failure looks to the view
        // the same as having no update.
        restartableFirst(256,
                () -> NetWorkCfdManager.getNetWorkCfdManager()
                        .getNewsApis()
                        .requestAppVersion("official", "1")
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain()),
                SetCenterActivity::showUpdate,
                (setCenterActivity, throwable) -> {
                    throwable.printStackTrace();
                    setCenterActivity.noUpdate();
                });
    }

    public void getUpdate() {
        start(256);
    }
}
