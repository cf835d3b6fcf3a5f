/*
 * Polls the order list from either the live or the demo trade API, cancels a single order by
 * number, and delivers both results to the entrust list fragment. The isDemo flag passed by the
 * caller picks the API: 0 selects getTradeApis, and any other value selects getStradeApis. Polling
 * begins with requestQueryOrder and runs until requestStop stops the same id. Cancellation builds
 * an encrypted string from the token and order number, and a loading dialog is shown while that
 * call is in flight.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.http.TripleDesUtil;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.ui.fragment.EntrustListFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.HttpHelper;

import java.util.HashMap;
import java.util.Map;

public class EntrustListPresenter extends RxBasePresenter<EntrustListFragment> {


    private static final int QUERY_ORDER = 62;
    private static final int ORDER_CANCEL = 64;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Registered with restartable rather than restartableFirst, so the factory subscribes on
        // its own. deliverFirst is composed before rxPoll, and each result passes through split to
        // showQueryOrderEntry.
        restartable(QUERY_ORDER,
                (Integer isDemo, Object ignored2, Object ignored3, Object ignored4) ->
                        ((isDemo == 0) ? NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().requestQueryOrder() : NetWorkCfdManager.getNetWorkCfdManager().getStradeApis().requestQueryOrder())
                                .compose(NetWorkCfdManager.ioMain())
                                .compose(deliverFirst())
                                .compose(HttpHelper.rxPoll(1L))
                                .subscribe(split(EntrustListFragment::showQueryOrderEntry, (entrustListFragment, e) -> {
                                }))
        );
        // Factory arguments are the encrypted string and then the isDemo flag, in the order start
        // passes them. doOnSubscribe shows the loading dialog on the fragment's child fragment
        // manager. doFinally dismisses it on success, error or disposal, so the dialog does not
        // outlive the call.
        restartableFirst(ORDER_CANCEL,
                (String baseRequest, Integer isDemo, Object ignored2, Object ignored3) ->
                        ((isDemo == 0) ? NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().requestOrderCancel(baseRequest) : NetWorkCfdManager.getNetWorkCfdManager().getStradeApis().requestOrderCancel(baseRequest))
                                .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getChildFragmentManager()))
                                .doFinally(DialogShowManager::dialogDismiss)
                                .compose(NetWorkCfdManager.ioMain()),
                EntrustListFragment::showBaseEntity,
                (entrustListFragment, e) -> {
                });
    }

    public void requestQueryOrder(int isDemo) {

        // isDemo is boxed into the first factory argument, and the other three are null.
        start(QUERY_ORDER, isDemo, null, null, null);
    }

    public void requestStop() {
        // Stopping QUERY_ORDER is the only way shown here to end the polling subscription.
        stop(QUERY_ORDER);
    }

    public void requestOrderCancel(String orderNo, int isDemo) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("usertoken", UserInfoManager.getUserToken());
        requestMap.put("orderno", orderNo);
        // The cancel parameters are encrypted into one string. That string becomes the first
        // factory argument, with isDemo second.
        String encryptMode = TripleDesUtil.encryptMode(ApiManager.urlParameters(requestMap));
        start(ORDER_CANCEL, encryptMode, isDemo, null, null);
    }
}
