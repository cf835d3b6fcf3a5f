/*
 * Sets up three restartable network requests for one trading symbol: trends, analysis and the
 * daily strategy recommendation. Each request, keyed by an integer id and registered in onCreate,
 * fetches from NetWorkCfdManager's news APIs and hands the result to a display method on the
 * attached fragment. The public request methods build a parameter map and start the matching id,
 * so they rely on onCreate having registered it first.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.fragment.QuotationDetailsAnalyzeFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;

import java.util.HashMap;
import java.util.Map;

public class QuotationDetailsAnalyzeFragmentPresenter extends RxBasePresenter<QuotationDetailsAnalyzeFragment> {
    /**
     * Each id keys one restartable request, so the three values must stay distinct.
     */
    private static final int SYMBOLTRENDS = 89;
    private static final int SYMBOLANALYSIS = 88;

    //日行情当日策略推荐
    private static final int GETDAYSTRATEGYBYSYMBOL = 90;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The chain retries through RetryWithDelay, runs through NetWorkCfdManager.ioMain(), then
        // deliverFirst(); split passes a successful result to showSymbolTrendsEntity on the
        // fragment, and the error branches do nothing.
        restartable(SYMBOLTRENDS, (Map<String, Object> s, Object o, Object o2, Object o3) -> NetWorkCfdManager.getNetWorkCfdManager().getNewsApis().requestSymbolTrends(s)
                .retryWhen(new RetryWithDelay(-1))
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .subscribe(newsEntityDelivery -> newsEntityDelivery
                                .split(QuotationDetailsAnalyzeFragment::showSymbolTrendsEntity, (fragment, throwable) -> {

                                }),
                        throwable -> {
                        })
        );

        // Built the same way as the trends request, but the result goes to
        // showSymbolAnalysisEntity.
        restartable(SYMBOLANALYSIS, (Map<String, Object> s, Object o, Object o2, Object o3) -> NetWorkCfdManager.getNetWorkCfdManager().getNewsApis().requestSymbolAnalysis(s)
                .retryWhen(new RetryWithDelay(-1))
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .subscribe(newsEntityDelivery -> newsEntityDelivery
                                .split(QuotationDetailsAnalyzeFragment::showSymbolAnalysisEntity, (fragment, throwable) -> {

                                }),
                        throwable -> {
                        })
        );

        // Same chain again, ending in showGetDayStrategyBySymbolEntity.
        restartable(GETDAYSTRATEGYBYSYMBOL, (Map<String, String> s, Object o, Object o2, Object o3) -> NetWorkCfdManager.getNetWorkCfdManager().getNewsApis().requestGetDayStrategyBySymbol(s)
                .retryWhen(new RetryWithDelay(-1))
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .subscribe(newsEntityDelivery -> newsEntityDelivery
                                .split(QuotationDetailsAnalyzeFragment::showGetDayStrategyBySymbolEntity, (fragment, throwable) -> {

                                }),
                        throwable -> {
                        })
        );
    }

    public void requestSymbolTrends(String symbol) {
        Map<String, String> map = new HashMap<>();
        map.put("symbol", symbol);
        // The map becomes the lambda's first argument, s, and the other three arguments are passed
        // as null.
        start(SYMBOLTRENDS, map, null, null, null);
    }

    public void requestSymbolAnalysis(String symbol, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("symbol", symbol);
        // The type argument is sent under the key "timeTag".
        map.put("timeTag", type);
        start(SYMBOLANALYSIS, map, null, null, null);
    }

    /**
     * 日行情当日策略推荐
     *
     * @param symbol 交易品种名称
     */
    public void requestGetDayStrategyBySymbol(String symbol) {
        Map<String, String> map = new HashMap<>();
        map.put("symbol", symbol);
        start(GETDAYSTRATEGYBYSYMBOL, map, null, null, null);
    }
}
