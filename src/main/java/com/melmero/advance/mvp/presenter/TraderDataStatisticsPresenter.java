/*
 * Loads two statistics for one trading strategy, summary figures and chart data, and hands each to
 * TraderDataStatisticsFragment. onCreate registers one retrying pipeline per request id. Each
 * public method builds a map holding only strategyId and starts its own pipeline. The two requests
 * share no state, so the view may call them in any order or together.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.fragment.TraderDataStatisticsFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;

import java.util.HashMap;
import java.util.Map;

public class TraderDataStatisticsPresenter extends RxBasePresenter<TraderDataStatisticsFragment> {
    private final static int REQUEST_TRADER_STATISTICS = 215;
    private final static int REQUEST_TRADER_STATISTICS_CHART = 216;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The request retries through RetryWithDelay before delivery. Errors that still reach
        // subscribe are only printed, so the view keeps whatever it was showing.
        restartable(REQUEST_TRADER_STATISTICS, (Map<String, Object> optType, Object ignored1, Object ignored2, Object ignored3) -> {
            return NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().reqeustGetTraderStatistics(optType)
                    .retryWhen(new RetryWithDelay(-1))
                    .compose(NetWorkCfdManager.ioMain())
                    .compose(deliverFirst())
                    .subscribe(split(TraderDataStatisticsFragment::showTraderStatisticsEntity, (view, throwable) -> {
                        throwable.printStackTrace();
                    }), Throwable::printStackTrace);
        });
        // Same retry and error handling as the summary request, but the result goes to
        // showTraderChartStatisticsEntity.
        restartable(REQUEST_TRADER_STATISTICS_CHART, (Map<String, Object> optType, Object ignored1, Object ignored2, Object ignored3) -> {
            return NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().reqeustGetTraderChartStatistics(optType)
            .retryWhen(new RetryWithDelay(-1))
            .compose(NetWorkCfdManager.ioMain())
            .compose(deliverFirst())
            .subscribe(split(TraderDataStatisticsFragment::showTraderChartStatisticsEntity, (view, throwable) -> {
                throwable.printStackTrace();
            }), Throwable::printStackTrace);
        });
    }
    /**
     * Builds a single-entry map that becomes the lambda's first argument. For example,
     * requestTradeStatistics("42") sends {strategyId=42}.
     */
    public void requestTradeStatistics(String strategyId) {
        Map<String, Object> map = new HashMap<>();
        map.put("strategyId",strategyId);
        start(REQUEST_TRADER_STATISTICS, map, null, null, null);
    }
    //策略图表统计
    public void requestTradeChartStatistics(String strategyId) {
        Map<String, Object> map = new HashMap<>();
        map.put("strategyId",strategyId);
        start(REQUEST_TRADER_STATISTICS_CHART, map, null, null, null);
    }
}
