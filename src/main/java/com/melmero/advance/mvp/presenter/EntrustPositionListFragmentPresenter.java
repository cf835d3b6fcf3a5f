/*
 * Queries the cancelled-order history for a time range and symbol from either the live or the demo
 * trade API. The result goes to showQueryCancelledOrderEntry on the fragment. requestCloseTrade
 * builds the parameters and starts the single request registered in onCreate.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.ui.fragment.EntrustPositionListFragment;
import com.module.base.presenter.RxBasePresenter;

import java.util.HashMap;
import java.util.Map;

public class EntrustPositionListFragmentPresenter extends RxBasePresenter<EntrustPositionListFragment> {


    private static final int QUERY_CANCELLED_ORDER = 144;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // A zero isDemo selects getTradeApis and any other value selects getStradeApis. The
        // parameter map is passed to the API as is, without the encryption used by the other
        // presenters.
        restartableFirst(QUERY_CANCELLED_ORDER,
                (Map<String, Object> baseRequest, Integer isDemo, Object ignored2, Object ignored3) ->
                        ((isDemo == 0) ? NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().requestQueryCancelledOrder(baseRequest) : NetWorkCfdManager.getNetWorkCfdManager().getStradeApis().requestQueryCancelledOrder(baseRequest))
                                .compose(NetWorkCfdManager.ioMain()), EntrustPositionListFragment::showQueryCancelledOrderEntry, (entrustPositionListFragment, e) -> {
        });
    }

    public void requestCloseTrade(String queryStartTime, String queryEndTime, String symbol, int isDemo) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("usertoken", UserInfoManager.getUserToken());
        requestMap.put("searchStartTime", queryStartTime);
        requestMap.put("searchEndTime", queryEndTime);
        requestMap.put("symbol", symbol);
        // The plain map fills the first factory argument and isDemo the second, matching the order
        // of the lambda's parameters.
        start(QUERY_CANCELLED_ORDER, requestMap, isDemo, null, null);
    }
}
