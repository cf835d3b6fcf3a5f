/*
 * Loads close-trade statistics for HistoryOrderFragment from one of three backends chosen by
 * account type. requestColoseTradeStats builds optional date and symbol filters, stops any running
 * request and starts the registered factory again with those filters and the type. The factory is
 * retried, composed with HttpHelper.rxPoll(10) and sends each result to showCloseTradeStatsEntity.
 * Errors are swallowed by empty handlers, so a failure leaves the view unchanged.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.fragment.HistoryOrderFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.HttpHelper;
import com.module.common.http.RetryWithDelay;

import java.util.HashMap;
import java.util.Map;

public class HistoryOrderPresenter extends RxBasePresenter<HistoryOrderFragment> {
    public static final int REQUEST_COLOSE_TRADE_STATS = 0x8C;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 账户类型：0 交易账户，1 模拟账户接口，其他为跟单
        restartable(REQUEST_COLOSE_TRADE_STATS, (Map<String, String> params, Integer accountType, Object o1, Object o2) -> (accountType == 0 ? NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().requestCloseTradeStats(params) : (accountType == 1 ? NetWorkCfdManager.getNetWorkCfdManager().getStradeApis().requestCloseTradeStats(params) : NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().requestFollowCloseTradeStats(params)))
                .retryWhen(new RetryWithDelay(-1))
                .compose(NetWorkCfdManager.ioMain()).compose(deliverFirst())
                .compose(HttpHelper.rxPoll(10))
                .subscribe(split(HistoryOrderFragment::showCloseTradeStatsEntity, (view, throwable) -> {
                }), throwable -> {
                }));
    }


    /**
     * 获取平仓调割统计信息
     */
    public void requestColoseTradeStats(String startDate, String endDate, String symbol, int type) {
        Map<String, String> params = new HashMap<>();
        // Dates are sent only as a pair. For example, with startDate set but endDate empty,
        // neither date is added and the server gets no date range.
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            params.put("startDate", startDate);
            params.put("endDate", endDate);
        }
        // An empty or null symbol is left out of the map rather than sent as a blank value.
        if (!TextUtils.isEmpty(symbol)) {
            params.put("symbol", symbol);
        }
        // Stopping first drops the previous subscription, so only the newest filters keep being
        // requested. The int type is boxed into the Integer accountType that the factory switches
        // on.
        stop(REQUEST_COLOSE_TRADE_STATS);
        start(REQUEST_COLOSE_TRADE_STATS, params, type, null, null);
    }
}
