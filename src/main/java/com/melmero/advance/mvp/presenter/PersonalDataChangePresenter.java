/*
 * Registers two restartable requests on the user API: one loads the profile, and the other posts a
 * map of changed answers. Both go through ioMain and deliverFirst and hand the result to the
 * activity, and both error callbacks are empty lambdas, so no view method runs on failure.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.mvp.ui.activity.PersonalDataChangeActivity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;

import java.util.Map;

/**
 * Loads the personal profile (92) and submits the changed answers (93).
 */
public class PersonalDataChangePresenter extends RxBasePresenter<PersonalDataChangeActivity> {

    /**
     * Each id keys one restartable, and a start with the same number runs the lambda registered
     * under it.
     */
    private final static int REQUEST_PERSONAL_DATA = 92;
    private final static int REQUEST_PERSONAL_DATA_SUBMIT = 93;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The load is retried through RetryWithDelay, while the submit below has no retry, so a
        // failed submit is not sent again.
        restartable(REQUEST_PERSONAL_DATA, () -> NetWorkCfdManager.getNetWorkCfdManager()
                .getUserApis()
                .requestPersonalData()
                .retryWhen(new RetryWithDelay(-1))
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .subscribe(split(PersonalDataChangeActivity::showPersonalDataEntity, (view, e) -> {
                }), e -> {
                })
        );
        // The params map is the only argument used, and the other three slots are placeholders.
        // The loading dialog opens on subscribe, and doFinally closes it after success, error or
        // disposal.
        restartable(REQUEST_PERSONAL_DATA_SUBMIT,
                (Map<String, Object> params, Object o, Object o2, Object o3) -> NetWorkCfdManager.getNetWorkCfdManager()
                        .getUserApis()
                        .requestPersonalData(params)
                        .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
                        .doFinally(DialogShowManager::dialogDismiss)
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(PersonalDataChangeActivity::showBaseEntity, (view, e) -> {
                        }), e -> {
                        })
        );
    }
}
