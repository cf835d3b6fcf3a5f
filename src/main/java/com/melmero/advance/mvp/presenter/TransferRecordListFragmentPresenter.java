/*
 * Fetches a flow-log revision from the user API for the transfer-record fragment. onCreate
 * registers one restartable request under R_GETFLOWLOGREVISION. Its factory takes the request map
 * and an integer code, builds the call, and subscribes through deliverFirst. split() then hands
 * the entity to the attached view along with that code.
 */
package com.melmero.advance.mvp.presenter;

import java.util.Map;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.fragment.TransferRecordListFragment;
import com.module.base.presenter.RxBasePresenter;
import java.util.Map;

@SuppressWarnings("ConstantConditions")
public class TransferRecordListFragmentPresenter extends RxBasePresenter<TransferRecordListFragment> {

    /**
     * Private id under which the request is registered, so only this class can start or restart it
     * by this value.
     */
    private static final int R_GETFLOWLOGREVISION = 0x0A3;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartable(R_GETFLOWLOGREVISION,
                (Map<String, Object> reqs, Integer requestCode, Object data, Object data2) -> {
                    // requestCode is handed back with the entity so that the fragment can tell
                    // apart the results of calls started with different codes.
                    return NetWorkCfdManager.getNetWorkCfdManager()
                            .getUserApis()
                            .requestGetFlowLogRevision(reqs)
                            .compose(NetWorkCfdManager.ioMain())
                            .compose(deliverFirst())
                            .subscribe(delivery -> delivery.split(
                                    (view, getFlowLogRevisionEntity) -> view.showGetFlowLogRevisionEntity(getFlowLogRevisionEntity, requestCode),
                                    (view, throwable) -> {

                                    }),
                                    throwable -> {

                                    });
                });
    }

}
