/*
 * Sends add and edit requests for a withdrawal wallet address and reports each outcome to
 * WithdrawalAddressManagementActivity. onCreate registers two factories. Id 30 calls the
 * three-argument requestWalletAddress, and id -30 calls the four-argument overload that also
 * carries an address id. The two public requestWalletAddress overloads start the matching id with
 * the caller's strings, so overload choice decides add versus edit. Both paths share one pipeline:
 * ioMain(), deliverFirst(), then a split that sends the response to showBaseEntity or shows a
 * network-error toast on failure.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.R;
import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.activity.WithdrawalAddressManagementActivity;
import com.module.base.entity.BaseEntity;
import com.module.base.presenter.RxBasePresenter;
import com.module.mvp.presenter.delivery.Delivery;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

public class WithdrawalAddressManagementPresenter extends
        RxBasePresenter<WithdrawalAddressManagementActivity> {
    @Override
    protected void onCreate(Bundle savedState) {
        // The parent onCreate runs first, and both factories are registered in the lines after it.
        super.onCreate(savedState);

        //添加钱包地址
        restartable(30, (String str, String str2, String str3,
                        Object o3) -> NetWorkCfdManager.getNetWorkCfdManager().getUserApis()
                                .requestWalletAddress(str, str2, str3)
                                .compose(NetWorkCfdManager.ioMain())
                                .compose(deliverFirst())
                                .subscribe(
                                        new Consumer<Delivery<WithdrawalAddressManagementActivity, BaseEntity<Object>>>() {
                                    @Override
                                    public void accept(
                                            Delivery<WithdrawalAddressManagementActivity, BaseEntity<Object>> voidDeliver)
                                            throws Exception {
                                        // split calls the first BiConsumer with the activity and
                                        // the response on success, or the second with the activity
                                        // and the Throwable on error.
                                        voidDeliver.split(new BiConsumer<WithdrawalAddressManagementActivity, BaseEntity<Object>>() {
                                            @Override
                                            public void accept(
                                                    WithdrawalAddressManagementActivity withdrawalAddressManagementActivity,
                                                    BaseEntity<Object> objectBaseEntity)
                                                    throws Exception {
                                                // The response is forwarded as is, so the activity
                                                // decides how to treat whatever the server returned.
                                                withdrawalAddressManagementActivity.showBaseEntity(objectBaseEntity);
                                            }
                                        }, new BiConsumer<WithdrawalAddressManagementActivity, Throwable>() {
                                            // A failed add request is shown as a network error.
                                            @Override
                                            public void accept(
                                                    WithdrawalAddressManagementActivity
                                                            withdrawalAddressManagementActivity,
                                                    Throwable throwable) throws Exception {
                                                // The message is loaded through the activity's
                                                // getString, so its text comes from that activity's
                                                // resources.
                                                withdrawalAddressManagementActivity.showToast(withdrawalAddressManagementActivity.getString(R.string.s_network_error_go_setting));
                                            }
                                        });
                                    }
                                }, new Consumer<Throwable>() {
                                    // This consumer is reached only by errors that arrive at the
                                    // subscriber outside a Delivery.
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {

                                    }
                                })
        );
        //编辑地址
        restartable(-30, (String str, String str2, String str3,
                         String str1) -> NetWorkCfdManager.getNetWorkCfdManager().getUserApis()
                                .requestWalletAddress(str, str2, str3, str1)
                                .compose(NetWorkCfdManager.ioMain())
                                .compose(deliverFirst())
                                .subscribe(
                                        new Consumer<Delivery<WithdrawalAddressManagementActivity, BaseEntity<Object>>>() {
                                            @Override
                                            public void accept(
                                                    Delivery<WithdrawalAddressManagementActivity, BaseEntity<Object>> voidDeliver)
                                                    throws Exception {
                                                // This split follows the same success-or-error
                                                // routing as the add path, so both operations report
                                                // to the activity in the same way.
                                                voidDeliver.split(
                                                        new BiConsumer<WithdrawalAddressManagementActivity, BaseEntity<Object>>() {
                                                    @Override
                                                    public void accept(
                                                            WithdrawalAddressManagementActivity
                                                                    withdrawalAddressManagementActivity,
                                                            BaseEntity<Object> objectBaseEntity)
                                                            throws Exception {
                                                        // Edit responses reach the same showBaseEntity as
                                                        // add responses, so the activity cannot tell from
                                                        // this call which operation produced them.
                                                        withdrawalAddressManagementActivity.showBaseEntity(objectBaseEntity);
                                                    }
                                                }, new BiConsumer<WithdrawalAddressManagementActivity, Throwable>() {
                                                    // Edit failures are shown just like add failures.
                                                    @Override
                                                    public void accept(
                                                            WithdrawalAddressManagementActivity
                                                                    withdrawalAddressManagementActivity,
                                                            Throwable throwable) throws Exception {
                                                        withdrawalAddressManagementActivity.showToast(withdrawalAddressManagementActivity.getString(R.string.s_network_error_go_setting));
                                                    }
                                                });
                                            }
                                        }, new Consumer<Throwable>() {
                                            // As on the add path, this consumer takes errors
                                            // delivered to the subscriber outside a Delivery.
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {

                                            }
                                        })
        );


    }

    /**
     * 添加钱包地址
     */
    public void requestWalletAddress(String currentKey, String address, String remarks) {
        // This selects factory 30, and the trailing null fills the unused fourth slot. For
        // example, requestWalletAddress("k", "addr", "note") runs that factory with str="k",
        // str2="addr", str3="note".
        super.start(30, currentKey, address, remarks, null);
    }

    /**
     * 编辑钱包地址
     */
    public void requestWalletAddress(String currentKey, String address, String remarks, String id) {
        // This uses the same argument order as the add overload, but the id fills the fourth slot
        // and selects factory -30. An edit with id "7" therefore calls the API as ("k", "addr",
        // "note", "7").
        super.start(-30, currentKey, address, remarks, id);
    }
}
