/*
 * Loads withdrawal records and cancels withdrawal orders for WithdrawRecordListFragment. onCreate
 * registers two requests by id. Each response arrives as a Delivery, which split unpacks into
 * either a success handler or an error handler that receives the fragment. The record request also
 * returns an Integer from its start arguments to the fragment together with the entity.
 */
package com.melmero.advance.mvp.presenter;

import java.util.Map;

import android.os.Bundle;

import com.melmero.advance.R;
import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.model.entity.GetFlowLogRevisionEntity;
import com.melmero.advance.mvp.ui.fragment.WithdrawRecordListFragment;
import com.module.base.entity.BaseEntity;
import com.module.base.presenter.RxBasePresenter;
import com.module.mvp.presenter.delivery.Delivery;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import java.util.Map;

public class WithdrawRecordListFragmentPresenter extends RxBasePresenter<WithdrawRecordListFragment> {
    /**
     * Each start call must use the same value as the restartable registration it is meant to run.
     */
    private static final int REQUEST_GET_FLOW_LOG_REVISION = 163;
    private static final int REQUEST_CANCEL_WITHDRAW_ORDER = 179;
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        //获取取款记录
        restartable(REQUEST_GET_FLOW_LOG_REVISION, (Map<String, Object> params, Integer integer, Object o, Object o2) -> NetWorkCfdManager.getNetWorkCfdManager()
                        .getUserApis()
                        .requestGetFlowLogRevision(params)
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(new Consumer<Delivery<WithdrawRecordListFragment, GetFlowLogRevisionEntity>>() {
                                    @Override
                                    public void accept(Delivery<WithdrawRecordListFragment, GetFlowLogRevisionEntity> delivery) throws Exception {
                                        // split routes the delivery to one of two BiConsumers. The
                                        // first receives the fragment and the entity, the second
                                        // the fragment and the error.
                                        delivery.split(new BiConsumer<WithdrawRecordListFragment, GetFlowLogRevisionEntity>() {
                                            @Override
                                            public void accept(WithdrawRecordListFragment withdrawRecordListFragment, GetFlowLogRevisionEntity getFlowLogRevisionEntity) throws Exception {
                                                // integer is the second argument given to start for
                                                // this id, and it is passed back unchanged. The
                                                // result therefore arrives with the same value the
                                                // caller supplied.
                                                withdrawRecordListFragment.showGetFlowLogRevisionEntity(getFlowLogRevisionEntity,integer);
                                            }
                                        }, new BiConsumer<WithdrawRecordListFragment, Throwable>() {
                                            // A failed record load reaches this handler and
                                            // changes nothing on the fragment.
                                            @Override
                                            public void accept(WithdrawRecordListFragment withdrawRecordListFragment, Throwable throwable) throws Exception {
                                            }
                                        });
                                    }
                                },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                    }
                                }));

        //取消取款加款订单
        restartable(REQUEST_CANCEL_WITHDRAW_ORDER, (String params, Object o, Object o2, Object o3) -> NetWorkCfdManager.getNetWorkCfdManager()
                .getPayApis()
                .requestCancelWithdrawOrder(params)
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .subscribe(new Consumer<Delivery<WithdrawRecordListFragment, BaseEntity<Object>>>() {
                            @Override
                            public void accept(Delivery<WithdrawRecordListFragment, BaseEntity<Object>> delivery) throws Exception {
                                // The String given to start is passed to
                                // requestCancelWithdrawOrder as is, with no map or encryption.
                                delivery.split(new BiConsumer<WithdrawRecordListFragment, BaseEntity<Object>>() {
                                    @Override
                                    public void accept(WithdrawRecordListFragment withdrawRecordListFragment, BaseEntity<Object> objectBaseEntity) throws Exception {
                                        withdrawRecordListFragment.showBaseEntity(objectBaseEntity);
                                    }
                                }, new BiConsumer<WithdrawRecordListFragment, Throwable>() {
                                    @Override
                                    public void accept(WithdrawRecordListFragment withdrawRecordListFragment, Throwable throwable) throws Exception {
                                        // A failed cancel shows the network-error string resource
                                        // as a toast, read through the fragment's own getString.
                                        withdrawRecordListFragment.showToast(withdrawRecordListFragment.getString(R.string.s_network_error_go_setting));
                                    }
                                });
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        }));
    }
}
