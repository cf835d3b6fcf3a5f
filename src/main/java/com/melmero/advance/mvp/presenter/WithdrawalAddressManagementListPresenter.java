/*
 * Loads data for a withdrawal address list screen through two restartable network requests. Id 30
 * fetches a WalletAddressEntity with requestWalletAddress, and id 32 calls
 * requestPersonalDataWalletAddress. Each request uses only its first string argument. Each request
 * passes through NetWorkCfdManager.ioMain() and deliverFirst(), which wrap the result in a
 * Delivery pairing the attached WithdrawalAddressManagementListActivity with either the response
 * or an error. On success, the response goes unchanged to the activity's showWalletAddressEntity
 * or showBaseEntity. A request runs when the presenter is started with the same id it was
 * registered under, the same way WithdrawalAddressManagementPresenter pairs start with
 * restartable.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.model.entity.WalletAddressEntity;
import com.melmero.advance.mvp.ui.activity.WithdrawalAddressManagementListActivity;
import com.module.base.entity.BaseEntity;
import com.module.base.presenter.RxBasePresenter;
import com.module.mvp.presenter.delivery.Delivery;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

/**
 * Typed on the list activity so that every Delivery split callback receives that activity directly
 * and can call its show methods without a cast.
 */
public class WithdrawalAddressManagementListPresenter extends
        RxBasePresenter<WithdrawalAddressManagementListActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        // The base presenter's onCreate runs before the restartable calls, so both factories are
        // registered while the presenter is being created.
        super.onCreate(savedState);

        // Only the first string reaches requestWalletAddress, as its single argument. The three
        // Object parameters exist only to fit the four-argument factory shape and are never read,
        // so a caller may pass null for them.
        restartable(30, (String str, Object o, Object o2,
                        Object o3) -> NetWorkCfdManager.getNetWorkCfdManager().getUserApis()
                                .requestWalletAddress(str)
                                .compose(NetWorkCfdManager.ioMain())
                                .compose(deliverFirst())
                                .subscribe(
                                        new Consumer<Delivery<WithdrawalAddressManagementListActivity,
                                                WalletAddressEntity>>() {
                                    @Override
                                    public void accept(
                                            Delivery<WithdrawalAddressManagementListActivity,
                                                    WalletAddressEntity> voidDeliver)
                                            throws Exception {
                                        // split calls the first BiConsumer with the activity and
                                        // the WalletAddressEntity when the Delivery holds a value.
                                        // It calls the second with the activity and the Throwable
                                        // when it holds an error.
                                        voidDeliver.split(new BiConsumer<WithdrawalAddressManagementListActivity,
                                                WalletAddressEntity>() {
                                            @Override
                                            public void accept(WithdrawalAddressManagementListActivity
                                                                       withdrawalAddressManagementListActivity,
                                                               WalletAddressEntity walletAddressEntity)
                                                    throws Exception {
                                                // The entity is forwarded untouched, and the
                                                // presenter does no checking or mapping of its own
                                                // before the activity receives it.
                                                withdrawalAddressManagementListActivity
                                                        .showWalletAddressEntity(walletAddressEntity);
                                            }
                                        }, new BiConsumer<WithdrawalAddressManagementListActivity, Throwable>() {
                                            @Override
                                            public void accept(
                                                    WithdrawalAddressManagementListActivity
                                                            withdrawalAddressManagementListActivity,
                                                    Throwable throwable) throws Exception {

                                            }
                                        });
                                    }
                                }, new Consumer<Throwable>() {
                                    // This consumer receives errors that reach the subscriber
                                    // directly rather than inside a Delivery.
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {

                                    }
                                })
        );

        // Id 32 has the same shape as id 30 but calls requestPersonalDataWalletAddress with the
        // first string. It expects a BaseEntity<Object>, whose payload stays untyped here.
        restartable(32, (String str, Object o, Object o2,
                         Object o3) -> NetWorkCfdManager.getNetWorkCfdManager().getUserApis()
                                .requestPersonalDataWalletAddress(str)
                                .compose(NetWorkCfdManager.ioMain())
                                .compose(deliverFirst())
                                .subscribe(
                                        new Consumer<Delivery<WithdrawalAddressManagementListActivity,
                                                BaseEntity<Object>>>() {
                                            @Override
                                            public void accept(
                                                    Delivery<WithdrawalAddressManagementListActivity,
                                                            BaseEntity<Object>> voidDeliver)
                                                    throws Exception {
                                                // As with id 30, split picks the success callback or
                                                // the error callback according to what the Delivery
                                                // carries.
                                                voidDeliver.split(new BiConsumer<WithdrawalAddressManagementListActivity,
                                                        BaseEntity<Object>>() {
                                                    @Override
                                                    public void accept(WithdrawalAddressManagementListActivity
                                                                               withdrawalAddressManagementListActivity,
                                                                       BaseEntity<Object> objectBaseEntity)
                                                            throws Exception {
                                                        // The whole BaseEntity is handed over as received,
                                                        // so any reading of its status or payload happens in
                                                        // showBaseEntity, not in the presenter.
                                                        withdrawalAddressManagementListActivity
                                                                .showBaseEntity(objectBaseEntity);
                                                    }
                                                }, new BiConsumer<WithdrawalAddressManagementListActivity, Throwable>() {
                                                    @Override
                                                    public void accept(
                                                            WithdrawalAddressManagementListActivity
                                                                    withdrawalAddressManagementListActivity,
                                                            Throwable throwable) throws Exception {

                                                    }
                                                });
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {

                                            }
                                        })
        );

    }
}
