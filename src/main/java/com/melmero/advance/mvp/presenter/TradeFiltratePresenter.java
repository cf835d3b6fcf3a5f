/*
 * Loads a SymbolHisEntity for TradeFiltrateActivity from an integer argument. onCreate registers
 * restartable id 124. Its factory passes its first argument to requestSymbolHis, retries failures
 * through RetryWithDelay, applies ioMain and deliverFirst, and shows the result through
 * showSymbolHisEntity. The other three factory arguments are ignored, so a caller supplies the
 * integer as the first value when starting id 124.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.model.entity.SymbolHisEntity;
import com.melmero.advance.mvp.ui.activity.TradeFiltrateActivity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;
import com.module.mvp.presenter.delivery.Delivery;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

public class TradeFiltratePresenter extends RxBasePresenter<TradeFiltrateActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // A start call for id 124 must pass an Integer first; the remaining three values are never
        // read.
        restartable(124, (Integer integer, Object o2, Object o3, Object o4) -> NetWorkCfdManager.getNetWorkCfdManager().getNewsApis().requestSymbolHis(integer)
                .retryWhen(new RetryWithDelay(-1))
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .subscribe(new Consumer<Delivery<TradeFiltrateActivity, SymbolHisEntity>>() {
                    @Override
                    public void accept(Delivery<TradeFiltrateActivity, SymbolHisEntity> delivery) throws Exception {
                        // The success branch forwards the entity to the activity; the error branch
                        // receives the activity together with the Throwable.
                        delivery.split(new BiConsumer<TradeFiltrateActivity, SymbolHisEntity>() {
                            @Override
                            public void accept(TradeFiltrateActivity tradeFiltrateActivity, SymbolHisEntity symbolHisEntity) throws Exception {
                                tradeFiltrateActivity.showSymbolHisEntity(symbolHisEntity);
                            }
                        }, new BiConsumer<TradeFiltrateActivity, Throwable>() {
                            @Override
                            public void accept(TradeFiltrateActivity tradeFiltrateActivity, Throwable throwable) throws Exception {

                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    // Errors from the subscription itself arrive here instead of in the split
                    // error callback.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }
}
