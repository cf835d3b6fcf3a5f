/*
 * Fetches the user's own and followed trade statistics for TradeAnalysisFragment, each as summary
 * data and as chart data. onCreate registers four restartable requests: ids 185 and 186 for the
 * user's own statistics, and 236 and 237 for follow statistics. Each request is built from a map
 * of query parameters and sends its entity to a matching show method on the fragment.
 * requestDataStatistics and requestChartStatistics build a startDate/endDate map and start the
 * summary or chart request, choosing the user or follow id by type. The numeric ids are the only
 * link between the registrations and the start calls.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.fragment.TradeAnalysisFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;

import java.util.HashMap;
import java.util.Map;

public class TradeAnalysisPresenter extends RxBasePresenter<TradeAnalysisFragment> {
    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);

        // Each factory takes four arguments to match start's four trailing values; only the map is
        // used, and the request methods below pass null for the other three.
        restartable(
                185,
                (Map<String, String> map, Object o, Object o2, Object o3) ->
                        NetWorkCfdManager.getNetWorkCfdManager().getTradeApis()
                                .requestUserTradeDataStatistics(map)
                                .retryWhen(new RetryWithDelay(-1))
                                .compose(NetWorkCfdManager.ioMain())
                                .compose(deliverFirst())
                                .subscribe(split(TradeAnalysisFragment::showUserTradeDataStatisticsEntity, (tradeAnalysisFragment, throwable) -> {

                                }), throwable -> {

                                })
        );

        restartable(
                186,
                (Map<String, String> map, Object o, Object o2, Object o3) ->
                        NetWorkCfdManager.getNetWorkCfdManager().getTradeApis()
                                .requestUserTradeChartStatistics(map)
                                .retryWhen(new RetryWithDelay(-1))
                                .compose(NetWorkCfdManager.ioMain())
                                .compose(deliverFirst())
                                .subscribe(split(TradeAnalysisFragment::showUserTradeStatisticsEntity, (tradeAnalysisFragment, throwable) -> {

                                }), throwable -> {

                                })
        );

        restartable(
                236,
                (Map<String, String> map, Object o, Object o2, Object o3) ->
                        NetWorkCfdManager.getNetWorkCfdManager().getTradeApis()
                                .reqeustGetFollowDataStatistics(map)
                                .retryWhen(new RetryWithDelay(-1))
                                .compose(NetWorkCfdManager.ioMain())
                                .compose(deliverFirst())
                                .subscribe(split(TradeAnalysisFragment::showFollowDataStatisticsEntity, (tradeAnalysisFragment, throwable) -> {

                                }), throwable -> {

                                })
        );

        restartable(
                237,
                (Map<String, String> map, Object o, Object o2, Object o3) ->
                        NetWorkCfdManager.getNetWorkCfdManager().getTradeApis()
                                .reqeustGetFollowChartStatistics(map)
                                .retryWhen(new RetryWithDelay(-1))
                                .compose(NetWorkCfdManager.ioMain())
                                .compose(deliverFirst())
                                .subscribe(split(TradeAnalysisFragment::showFollowChartStatisticsEntity, (tradeAnalysisFragment, throwable) -> {

                                }), throwable -> {

                                })
        );
    }

    /**
     * Starts the summary request for a date range. type 0 selects the user's own statistics (id
     * 185), and any other value, such as 1 or -1, selects follow statistics (id 236). For example,
     * requestDataStatistics(0, s, e) starts 185 with {startDate=s, endDate=e}, which calls
     * requestUserTradeDataStatistics and ends in showUserTradeDataStatisticsEntity.
     */
    public void requestDataStatistics(int type, String startDate, String endDate) {
        // A fresh map is built per call, so one request never shares parameters with an earlier
        // one.
        Map<String, String> map = new HashMap<>();
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        if (type == 0) {
            start(185, map, null, null, null);
        } else {
            start(236, map, null, null, null);
        }
    }

    /**
     * Chart counterpart of requestDataStatistics with the same type rule: 0 starts id 186
     * (requestUserTradeChartStatistics, then showUserTradeStatisticsEntity), and anything else
     * starts 237 (reqeustGetFollowChartStatistics, then showFollowChartStatisticsEntity).
     */
    public void requestChartStatistics(int type, String startDate, String endDate) {
        Map<String, String> map = new HashMap<>();
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        if (type == 0) {
            start(186, map, null, null, null);
        } else {
            start(237, map, null, null, null);
        }
    }
}
