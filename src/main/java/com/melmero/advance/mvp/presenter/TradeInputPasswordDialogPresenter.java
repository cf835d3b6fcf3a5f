/*
 * Checks a trade password for TradeInputPasswordDialog. onCreate registers restartable id 86. Its
 * factory sends its map argument to requestTradePasswordVaildPwd, applies ioMain and deliverFirst,
 * and passes the returned TradePasswordVaildPwdEntity to the dialog's
 * showTradePasswordVaildPwdEntity. Unlike the trade statistics and symbol history presenters, it
 * has no retryWhen, so a failed check is not resubmitted.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.model.entity.TradePasswordVaildPwdEntity;
import com.melmero.advance.mvp.ui.dialog.TradeInputPasswordDialog;
import com.module.base.presenter.RxBasePresenter;
import com.module.mvp.presenter.delivery.Delivery;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

import java.util.Map;

public class TradeInputPasswordDialogPresenter extends RxBasePresenter<TradeInputPasswordDialog> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The map is typed Map<String, Object>, so callers may put non-string values; its keys and
        // contents come entirely from whoever starts id 86, since this class builds none.
        restartable(86, (Map<String, Object> map, Object v2, Object v3, Object v4)
                -> NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestTradePasswordVaildPwd(map)
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .subscribe(new Consumer<Delivery<TradeInputPasswordDialog, TradePasswordVaildPwdEntity>>() {
                    @Override
                    public void accept(Delivery<TradeInputPasswordDialog, TradePasswordVaildPwdEntity> delivery) throws Exception {
                        // split separates the outcomes: the entity goes to the dialog's show
                        // method, and failures reach the second callback together with the dialog.
                        delivery.split(new BiConsumer<TradeInputPasswordDialog, TradePasswordVaildPwdEntity>() {
                            @Override
                            public void accept(TradeInputPasswordDialog tradeInputPasswordDialog, TradePasswordVaildPwdEntity tradePasswordVaildPwdEntity) throws Exception {
                                tradeInputPasswordDialog.showTradePasswordVaildPwdEntity(tradePasswordVaildPwdEntity);
                            }
                        }, new BiConsumer<TradeInputPasswordDialog, Throwable>() {
                            @Override
                            public void accept(TradeInputPasswordDialog tradeInputPasswordDialog, Throwable throwable) throws Exception {

                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    // Errors raised by the subscription itself, outside the Delivery, come here
                    // instead of to the split error callback.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }
}
