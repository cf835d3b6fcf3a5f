/*
 * Fetches the transfer configuration and submits a transfer application for TransferFundsActivity.
 * onCreate registers both pipelines. The configuration call takes no arguments and retries through
 * RetryWithDelay. The apply call takes a string map and shows a loading dialog while it runs. Both
 * route results through delivery.split to the activity's show methods.
 */
package com.melmero.advance.mvp.presenter;

import java.util.Map;

import android.os.Bundle;

import com.melmero.advance.R;
import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.mvp.ui.activity.TransferFundsActivity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;

import io.reactivex.functions.Consumer;
import java.util.Map;

public class TransferFundsPresenter extends RxBasePresenter<TransferFundsActivity> {
    private static final int REQUEST_TRANSFER_CONFIG = 174;
    private static final int REQUEST_TRANSFER_APPLY = 175;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The factory takes no arguments. Both error handlers are empty, so a failed configuration
        // load shows nothing to the user.
        restartable(REQUEST_TRANSFER_CONFIG, () -> {
            return NetWorkCfdManager.getNetWorkCfdManager().getPayApis().requestTransferConfig()
                    .retryWhen(new RetryWithDelay(-1))
                    .compose(NetWorkCfdManager.ioMain())
                    .compose(deliverFirst())
                    .subscribe(delivery -> delivery.split(TransferFundsActivity::showTransferConfigEntity, (view, throwable) -> {
                    }), throwable -> {
                    });
        });
        // The apply request has no retry, so one submission is never sent again by itself, and
        // errors are shown to the user.
        restartable(REQUEST_TRANSFER_APPLY, (Map<String, String> optType, Object ignored1, Object ignored2, Object ignored3) -> {
            // The loading dialog appears on subscribe, and doFinally closes it however the call
            // ends. The handler inside split shows the network-error toast, while the outer
            // Consumer does nothing.
            return NetWorkCfdManager.getNetWorkCfdManager().getPayApis().requestTransferApply(optType)
                    .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
                    .doFinally(DialogShowManager::dialogDismiss)
                    .compose(NetWorkCfdManager.ioMain())
                    .compose(deliverFirst())
                    .subscribe(delivery -> delivery.split(TransferFundsActivity::showBaseEntity, (view, throwable) -> {
                        view.showToast(view.getString(R.string.s_network_error_go_setting));
                    }), new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        });
    }
}
