/*
 * Sends a trade password setup request on behalf of its dialog: the map given as the first start
 * argument goes unchanged to requestTradePasswordSet, and the delivered result comes back to the
 * dialog.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.R;
import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.model.entity.TradePasswordSetEntity;
import com.melmero.advance.mvp.ui.dialog.TradeSetPasswordDialog;
import com.module.base.presenter.RxBasePresenter;
import com.module.mvp.presenter.delivery.Delivery;

import java.util.Map;

import io.reactivex.functions.Consumer;

public class TradeSetPasswordDialogPresenter extends RxBasePresenter<TradeSetPasswordDialog> {

    /**
     * Id 87 is the only factory key in this presenter; whoever starts it supplies the parameter
     * map as the first argument.
     */
    private static final int REQUEST_SET_PASSWORD = 87;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unlike the trade presenters, this chain has no retryWhen, so a single failed call ends
        // it. A delivered error shows the network-error string as a toast, and a success goes to
        // showBaseEntity.
        restartable(REQUEST_SET_PASSWORD, (Map<String, Object> map, Object o, Object o1, Object o2) ->
                NetWorkCfdManager.getNetWorkCfdManager()
                        .getUserApis()
                        .requestTradePasswordSet(map)
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(new Consumer<Delivery<TradeSetPasswordDialog, TradePasswordSetEntity>>() {
                            @Override
                            public void accept(
                                    Delivery<TradeSetPasswordDialog, TradePasswordSetEntity> dialogDelivery) throws Exception {
                                dialogDelivery.split((dialog, entity) -> {
                                    dialog.showBaseEntity(entity);
                                }, (dialog, throwable) -> {
                                    dialog.showToast(dialog.getString(R.string.s_network_error_go_setting));
                                });
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        }));
    }
}
