/*
 * Fetches the available currency types and hands them to
 * WithdrawalCurrencyTypeAddressManagementListActivity. A single restartable under id 31 takes no
 * arguments and calls requestCurrencyType. It passes the result through NetWorkCfdManager.ioMain()
 * and deliverFirst(). A successful CurrencyTypeEntity is then given unchanged to the activity's
 * showCurrencyTypeEntity.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.model.entity.CurrencyTypeEntity;
import com.melmero.advance.mvp.ui.activity.WithdrawalCurrencyTypeAddressManagementListActivity;
import com.module.base.presenter.RxBasePresenter;
import com.module.mvp.presenter.delivery.Delivery;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

public class WithdrawalCurrencyTypeAddressManagementListPresenter extends
        RxBasePresenter<WithdrawalCurrencyTypeAddressManagementListActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        // Both the parent onCreate and the registration happen during creation, before any start
        // for id 31 can run this factory.
        super.onCreate(savedState);


        //货币类型枚举
        restartable(31, () -> NetWorkCfdManager.getNetWorkCfdManager().getUserApis()
                                .requestCurrencyType()
                                .compose(NetWorkCfdManager.ioMain())
                                .compose(deliverFirst())
                                .subscribe(
                                        new Consumer<Delivery<WithdrawalCurrencyTypeAddressManagementListActivity,
                                                CurrencyTypeEntity>>() {
                                            @Override
                                            public void accept(
                                                    Delivery<WithdrawalCurrencyTypeAddressManagementListActivity,
                                                            CurrencyTypeEntity> voidDeliver) throws Exception {
                                                // split calls the first BiConsumer with the activity
                                                // and the CurrencyTypeEntity when a value was
                                                // delivered, or the second with the activity and the
                                                // Throwable on error.
                                                voidDeliver.split(new BiConsumer<WithdrawalCurrencyTypeAddressManagementListActivity,
                                                        CurrencyTypeEntity>() {
                                                    @Override
                                                    public void accept(
                                                            WithdrawalCurrencyTypeAddressManagementListActivity
                                                                    currencyTypeAddressManagementListActivity,
                                                            CurrencyTypeEntity currencyTypeEntity) throws Exception {
                                                        // The entity is passed on as received, so filtering
                                                        // or ordering the currency types is not done in this
                                                        // presenter.
                                                        currencyTypeAddressManagementListActivity
                                                                .showCurrencyTypeEntity(currencyTypeEntity);
                                                    }
                                                }, new BiConsumer<WithdrawalCurrencyTypeAddressManagementListActivity,
                                                        Throwable>() {
                                                    @Override
                                                    public void accept(
                                                            WithdrawalCurrencyTypeAddressManagementListActivity
                                                                    currencyTypeAddressManagementListActivity,
                                                            Throwable throwable) throws Exception {

                                                    }
                                                });
                                            }
                                        }, new Consumer<Throwable>() {
                                            // This consumer receives errors that reach the
                                            // subscriber itself rather than arriving packed in a
                                            // Delivery.
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {

                                            }
                                        })
                );

    }


}
