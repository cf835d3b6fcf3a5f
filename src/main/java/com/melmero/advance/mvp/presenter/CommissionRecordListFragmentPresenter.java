/*
 * Registers the flow-log revision request for the commission record list fragment. It uses
 * restartable with its own subscribe, so the revisionId given to start comes back beside the
 * entity in showGetFlowLogRevisionEntity.
 */
package com.melmero.advance.mvp.presenter;

import java.util.Map;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.fragment.CommissionRecordListFragment;
import com.module.base.presenter.RxBasePresenter;
import java.util.Map;

public class CommissionRecordListFragmentPresenter extends RxBasePresenter<CommissionRecordListFragment> {

    private static final int REQUEST_GET_FLOW_LOG_REVISION = 163;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The request map is passed to the user API unchanged. revisionId is read only by the
        // success lambda, and failures reach an empty handler.
        restartable(
                REQUEST_GET_FLOW_LOG_REVISION,
                (Map<String, Object> requestBody, Integer revisionId, Object integer1, Object integer2) ->
                        NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetFlowLogRevision(requestBody)
                                .compose(NetWorkCfdManager.ioMain())
                                .compose(deliverFirst())
                                .subscribe(split((fragment, entity) ->
                                        fragment.showGetFlowLogRevisionEntity(entity, revisionId), (fragment, t) -> {
                                }))
        );
    }
}
