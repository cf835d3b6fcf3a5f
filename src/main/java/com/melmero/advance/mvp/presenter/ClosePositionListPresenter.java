/*
 * Presenter for the closed-position list, fetched page by page. requestCloseTrade builds the
 * query, and start hands it to a factory that uses getTradeApis when isSimulation is 0 and
 * getStradeApis for any other value. The entry is then delivered to the fragment together with its
 * page number.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.ui.fragment.ClosePositionListFragment;
import com.module.base.presenter.RxBasePresenter;

import java.util.HashMap;
import java.util.Map;

public class ClosePositionListPresenter extends RxBasePresenter<ClosePositionListFragment> {

    private static final int REQUEST_CLOSE_TRADE = 66;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The page travels as start's third argument, so showCloseTradeEntry learns which page the
        // entry belongs to. The query map also holds the page, as a string.
        restartable(
                REQUEST_CLOSE_TRADE,
                (Map<String, Object> params, Integer isSimulation, Integer page, Object integer2) ->
                        (isSimulation == 0 ?
                                NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().requestCloseTrade(params) :
                                NetWorkCfdManager.getNetWorkCfdManager().getStradeApis().requestCloseTrade(params))
                                .compose(NetWorkCfdManager.ioMain())
                                .compose(deliverFirst())
                                .subscribe(split((fragment, closeTradeEntry) ->
                                        fragment.showCloseTradeEntry(closeTradeEntry, page), (fragment, t) -> {
                                }))
        );
    }

    public void requestCloseTrade(int page, String pagesize, String startdate, String enddate, String symbol, int isSimulation) {
        // Stopping first drops any request still in flight, so an older page or filter cannot
        // reach the fragment after a newer one has been asked for.
        stop(REQUEST_CLOSE_TRADE);
        Map<String, String> params = new HashMap<>();
        // The user token is read from UserInfoManager on every call rather than stored in the
        // presenter.
        params.put("usertoken", UserInfoManager.getUserToken());
        // The page becomes a string by concatenation, so page 2 is sent as "2".
        params.put("page", page + "");
        params.put("pagesize", pagesize);
        params.put("startdate", startdate);
        params.put("enddate", enddate);
        params.put("symbol", symbol);
        start(REQUEST_CLOSE_TRADE, params, isSimulation, page, null);
    }

}
