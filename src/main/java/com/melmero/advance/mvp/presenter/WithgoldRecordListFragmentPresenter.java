/*
 * Fetches flow log revision data through a restartable request with id 163, run on an IO thread
 * with results observed on the main thread. deliverFirst hands the first result to the attached
 * fragment. Both error callbacks are empty, so a failed request leaves the fragment unchanged.
 */
package com.melmero.advance.mvp.presenter;

import java.util.Map;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.fragment.WithgoldRecordListFragment;
import com.module.base.presenter.RxBasePresenter;
import java.util.Map;

public class WithgoldRecordListFragmentPresenter extends RxBasePresenter<WithgoldRecordListFragment> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartable(163, (Map<String, Object> params, Integer type, Object tag, Object targetView) -> NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetFlowLogRevision(params)
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .subscribe((delivery) -> {
                    // The success branch passes the entity and the type given when the request
                    // started to the fragment unchanged.
                    delivery.split((withgoldRecordListFragment, getFlowLogRevisionEntity) -> {
                        withgoldRecordListFragment.showGetFlowLogRevisionEntity(getFlowLogRevisionEntity, type);
                    }, (v, throwable) -> {
                    });
                }, throwable -> {
                }));
    }
}
