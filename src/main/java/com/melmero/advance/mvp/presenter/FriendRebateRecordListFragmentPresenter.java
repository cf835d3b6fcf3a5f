/*
 * Loads commission flow records for the rebate record list fragment. One restartable under id 180
 * takes a parameter map and an Integer flowType, calls requestGetCommissionFlowLog, and hands the
 * fragment the result along with that flowType.
 */
package com.melmero.advance.mvp.presenter;

import java.util.Map;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.model.entity.GetCommissionFlowLogEntity;
import com.melmero.advance.mvp.ui.fragment.FriendRebateRecordListFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.mvp.presenter.delivery.Delivery;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import java.util.Map;

public class FriendRebateRecordListFragmentPresenter extends RxBasePresenter<FriendRebateRecordListFragment> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // This factory subscribes on its own and returns the Disposable. That lets it pass the
        // flowType argument to the view along with the entity.
        restartable(180, (Map<String, Object> params, Integer flowType, Object any2, Object any3) -> NetWorkCfdManager
                .getNetWorkCfdManager()
                .getUserApis()
                .requestGetCommissionFlowLog(params)
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .subscribe(new Consumer<Delivery<FriendRebateRecordListFragment, GetCommissionFlowLogEntity>>() {
                    @Override
                    public void accept(Delivery<FriendRebateRecordListFragment, GetCommissionFlowLogEntity> delivery) throws Exception {
                        // deliverFirst pairs each emission with the current fragment in a
                        // Delivery. split gives the fragment and entity to the first callback, or
                        // the fragment and error to the second.
                        delivery.split(new BiConsumer<FriendRebateRecordListFragment, GetCommissionFlowLogEntity>() {
                            @Override
                            public void accept(FriendRebateRecordListFragment friendRebateRecordListFragment, GetCommissionFlowLogEntity getCommissionFlowLogEntity) throws Exception {
                                // flowType is the second argument given to start for id 180. It is
                                // passed back unchanged so the fragment gets it with each result.
                                friendRebateRecordListFragment.showGetCommissionFlowLogEntity(getCommissionFlowLogEntity, flowType);
                            }
                        }, new BiConsumer<FriendRebateRecordListFragment, Throwable>() {
                            @Override
                            public void accept(FriendRebateRecordListFragment friendRebateRecordListFragment, Throwable throwable) throws Exception {

                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }
}
