/*
 * Loads the newsletter list from the news API for the weekly flash fragment. onCreate registers
 * one restartable request whose factory takes the request map and an integer code. The call is
 * retried, scheduled and delivered through deliverFirst. split() then passes either the entity or
 * an error to the view together with that code.
 */
package com.melmero.advance.mvp.presenter;

import java.util.Map;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.fragment.WeekFlashListFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;
import java.util.Map;

@SuppressWarnings("ConstantConditions")
public class WeekFlashListPresenter extends RxBasePresenter<WeekFlashListFragment> {

    private static final int R_HOMENEWS = 0x008;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartable(R_HOMENEWS,
                (Map<String, Object> reqs, Integer requestCode, Object data, Object data2) -> {
                    return NetWorkCfdManager.getNetWorkCfdManager()
                            .getNewsApis()
                            .requestReadExternNewsLetterList(reqs)
                            // -1: keep retrying without limit
                            .retryWhen(new RetryWithDelay(-1))
                            .compose(NetWorkCfdManager.ioMain())
                            .compose(deliverFirst())
                            .subscribe(delivery -> delivery.split(
                                    (view, readExternNewsLetterListEntity) -> view.showReadExternNewsLetterListEntity(readExternNewsLetterListEntity, requestCode),
                                    (view, throwable) -> view.showError(requestCode)),
                                    throwable -> view.showError(requestCode));
                });
    }
}
