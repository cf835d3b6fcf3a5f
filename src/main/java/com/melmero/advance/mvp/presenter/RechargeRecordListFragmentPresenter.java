/*
 * Registers one request that loads GetFlowLogRevisionEntity data from a parameter map and passes
 * it, with a caller-supplied Integer, to showGetFlowLogRevisionEntity on the fragment. Unlike most
 * of the other requests, this one has no retryWhen, so a failed load is not retried.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.model.entity.GetFlowLogRevisionEntity;
import com.melmero.advance.mvp.ui.fragment.RechargeRecordListFragment;
import com.module.base.presenter.RxBasePresenter;

import java.util.Map;

/**
 * <pre>
 *     desc   : 充值记录
 * </pre>
 */
public class RechargeRecordListFragmentPresenter extends RxBasePresenter<RechargeRecordListFragment> {
    /**
     * Key under which the record request is registered; start must use the same value.
     */
    private final static int get_flow_log_revision = 163;
    @Override
    protected void onCreate(Bundle savedState) {
        // r1 must be a Map<String, Object> and r2 an Integer, or null since that cast accepts it.
        // For example, start(get_flow_log_revision, map, 2, null, null) passes 2 back to the
        // fragment along with the entity.
        super.onCreate(savedState);
        // 获取充值记录，第二个参数随结果一并回传
        restartable(get_flow_log_revision,
                (r1, r2, r3, r4) -> NetWorkCfdManager.getNetWorkCfdManager()
                        .getUserApis()
                        .requestGetFlowLogRevision((Map<String, Object>) r1)
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split((RechargeRecordListFragment rechargeRecordListFragment, GetFlowLogRevisionEntity getFlowLogRevisionEntity) ->
                                rechargeRecordListFragment.showGetFlowLogRevisionEntity(getFlowLogRevisionEntity, (Integer) r2),
                                (RechargeRecordListFragment rechargeRecordListFragment, Throwable throwable) -> {

                        }), throwable -> {

                        }));

    }
}
