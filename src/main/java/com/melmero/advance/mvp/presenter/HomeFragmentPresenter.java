/*
 * Drives the home screen's data loads: banners, two app module blocks, recommended news, the
 * watch-rate dock, trade analysis, announcements, a pop-up notice, the trader ranking, an address
 * query, trading activity info, the weekly rank and a short watchlist. onCreate registers one
 * factory per request id, and each public request method starts its factory, some with a parameter
 * map or form body. Each result goes to a matching HomeFragment show method. Most failures are
 * swallowed, and only the activity info, weekly rank and watchlist loads report errors to the
 * view.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.fragment.HomeFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.HttpHelper;
import com.module.common.http.RetryWithDelay;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * 首页
 */
public class HomeFragmentPresenter extends RxBasePresenter<HomeFragment> {
    /**
     * Request ids tie each registered factory to the method that starts it. Every id here is
     * distinct, and the two module ids are negative.
     */
    public static final int REQUEST_APP_BANNER = 0x7;
    public static final int REQUEST_APP_MODULE_ONE = -1;
    public static final int REQUEST_APP_MODULE_TWO = -2;
    public static final int REQUEST_SET_HOVER_DOCK = 0xAD;
    public static final int REQUEST_GET_HOVER_DOCK = 0xAC;
    public static final int REQUEST_TRADE_ANALYSIS_SPECULATION = 0xB5;
    public static final int REQUEST_EXTERN_NEWS_RECOMMEND = 0x31;
    public static final int REQUEST_GET_ANNOUCEMENT_LIST = 0xB6;
    public static final int REQUEST_GET_POP_NOTICE = 0xB1;
    public static final int REQUEST_GET_TRADER_LIST = 0xD3;
    public static final int REQUEST_GET_HHXY_ADDR = 0xD1;
    public static final int REQUEST_GET_TRADE_ACTIVITY_INFO = 0xFA;
    public static final int REQUEST_GET_CURRENT_WEEK_RANK_LIST = 0xFB;
    public static final int REQUEST_GET_WATCH_LIST = 0xD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取banner
        restartable(REQUEST_APP_BANNER, () -> {
            // The map is built inside the factory, so every start sends bannerType 0 without the
            // caller passing anything.
            Map<String, Object> params = new HashMap<>();
            params.put("bannerType", 0);
            // Retried through RetryWithDelay(-1), as most loads here are, while the activity info
            // and weekly rank loads use RetryWithDelay(1).
            return NetWorkCfdManager.getNetWorkCfdManager().getNewsApis().requestAppBanner(params)
                    .retryWhen(new RetryWithDelay(-1))
                    .compose(NetWorkCfdManager.ioMain()).compose(deliverFirst()).subscribe(split(HomeFragment::showAppBannerEntity, (view, throwable) -> {
                    }), throwable -> {
                    });
        });

        // 获取app模块信息1
        restartable(REQUEST_APP_MODULE_ONE, () -> NetWorkCfdManager.getNetWorkCfdManager().getNewsApis().requestAppModule("1")
                .retryWhen(new RetryWithDelay(-1))
                .compose(NetWorkCfdManager.ioMain()).compose(deliverFirst())
                .subscribe(split(HomeFragment::showAppModuleEntity1, (view, throwable) -> {
                }), throwable -> {
                }));
        // 获取app模块信息2
        restartable(REQUEST_APP_MODULE_TWO, () -> NetWorkCfdManager.getNetWorkCfdManager().getNewsApis().requestAppModule("2")
                .retryWhen(new RetryWithDelay(-1))
                .compose(NetWorkCfdManager.ioMain()).compose(deliverFirst())
                .subscribe(split(HomeFragment::showAppModuleEntity2, (view, throwable) -> {
                }), throwable -> {
                }));

        // Takes its parameters from requestExternNewsRecommend, which passes the paging values as
        // strings rather than integers.
        restartable(REQUEST_EXTERN_NEWS_RECOMMEND, (Map<String, String> params, Object o, Object o1, Object o2) -> NetWorkCfdManager.getNetWorkCfdManager().getNewsApis().requestExternNewsRecommend(params)
                .retryWhen(new RetryWithDelay(-1))
                .compose(NetWorkCfdManager.ioMain()).compose(deliverFirst())
                .subscribe(split(HomeFragment::showExternNewsRecommendEntity, (view, throwable) -> {
                }), throwable -> {
                }));

        //我的自选汇率停靠
        restartable(REQUEST_GET_HOVER_DOCK, () -> NetWorkCfdManager.getNetWorkCfdManager().getNewsApis().requestGetHoverDock()
                .compose(NetWorkCfdManager.ioMain()).compose(deliverFirst())
                .subscribe(split(HomeFragment::showGetHoverDockEntity, (view, throwable) -> {
                }), throwable -> {
                }));
        // Sets the dock code and discards both the response and any error, so the view is never
        // told whether saving worked.
        restartable(REQUEST_SET_HOVER_DOCK, (String code, Object o, Object o1, Object o2) -> NetWorkCfdManager.getNetWorkCfdManager().getNewsApis().requestSetHoverDock(code)
                .compose(NetWorkCfdManager.ioMain()).compose(deliverFirst())
                .subscribe(split((view, entity) -> {
                }, (view, throwable) -> {
                }), throwable -> {
                }));
        // Composed with HttpHelper.rxPoll(2) after the retry. This is one of the two ids that
        // stopRequest stops.
        restartable(REQUEST_TRADE_ANALYSIS_SPECULATION, () -> NetWorkCfdManager.getNetWorkCfdManager().getNewsApis().requestTradeAnalysisSpeculation()
                .retryWhen(new RetryWithDelay(-1))
                .compose(NetWorkCfdManager.ioMain()).compose(deliverFirst())
                .compose(HttpHelper.rxPoll(2))
                .subscribe(split(HomeFragment::showTradeAnalysisSpeculationEntity, (view, throwable) -> {
                }), throwable -> {
                }));
        // Sends a multipart form body rather than a map, with the fields supplied by
        // requestGetAnnoucementList.
        restartable(REQUEST_GET_ANNOUCEMENT_LIST, (MultipartBody body, Object o, Object o1, Object o2) -> NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetAnnoucementList(body)
                .retryWhen(new RetryWithDelay(-1))
                .compose(NetWorkCfdManager.ioMain()).compose(deliverFirst())
                .subscribe(split(HomeFragment::showGetPushNotificationListEntity, (view, throwable) -> {
                }), throwable -> {
                }));

        // No retry is applied here. Failures only print a stack trace and leave the view without a
        // notice.
        restartable(REQUEST_GET_POP_NOTICE, () -> NetWorkCfdManager.getNetWorkCfdManager().getActivityApis().requestGetPopNotice(1)
                .compose(NetWorkCfdManager.ioMain()).compose(deliverFirst())
                .subscribe(split(HomeFragment::showGetPopNoticeEntity, (view, throwable) -> {
                    throwable.printStackTrace();
                }), throwable -> {
                    throwable.printStackTrace();
                }));

        // 获取排行榜
        restartable(REQUEST_GET_TRADER_LIST, (Map<String, Object> params, Object o, Object o1, Object o2) -> NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetTraderList(params)
                .retryWhen(new RetryWithDelay(-1))
                .compose(NetWorkCfdManager.ioMain()).compose(deliverFirst())
                .subscribe(split(HomeFragment::showTraderListEntity, (view, throwable) -> {
                    throwable.printStackTrace();
                }), throwable -> {
                    throwable.printStackTrace();
                }));

        // Makes a single attempt with no retry, and failures are only printed.
        restartable(REQUEST_GET_HHXY_ADDR, () -> NetWorkCfdManager.getNetWorkCfdManager().getNewsApis().requestHHXYAddr()
                .compose(NetWorkCfdManager.ioMain()).compose(deliverFirst())
                .subscribe(split(HomeFragment::showHHXYAddrEntity, (view, throwable) -> {
                    throwable.printStackTrace();
                }), throwable -> {
                    throwable.printStackTrace();
                }));
        // Uses RetryWithDelay(1). Once retries are used up, failures reach
        // showTradeActivityInfoError, so the view can show an error state instead of staying
        // empty.
        restartable(REQUEST_GET_TRADE_ACTIVITY_INFO, () -> NetWorkCfdManager.getNetWorkCfdManager().getActivityApis().requestTradeActivityInfo()
                .retryWhen(new RetryWithDelay(1))
                .compose(NetWorkCfdManager.ioMain()).compose(deliverFirst())
                .subscribe(split(HomeFragment::showTradeActivityInfoEntity, (view, throwable) -> {
                    throwable.printStackTrace();
                    view.showTradeActivityInfoError();
                }), throwable -> {
                    throwable.printStackTrace();
                    view.showTradeActivityInfoError();
                }));

        // 获取当前一周排名
        restartable(REQUEST_GET_CURRENT_WEEK_RANK_LIST, (Map<String, Object> params, Object o, Object o1, Object o2) -> NetWorkCfdManager.getNetWorkCfdManager().getActivityApis().requestCurrentWeekRank(params)
                .retryWhen(new RetryWithDelay(1))
                .compose(NetWorkCfdManager.ioMain()).compose(deliverFirst())
                .subscribe(split(HomeFragment::showCurrentWeekRankListEntity, (view, throwable) -> {
                    throwable.printStackTrace();
                    view.showCurrentWeekRankListError();
                }), throwable -> {
                    throwable.printStackTrace();
                    view.showCurrentWeekRankListError();
                }));
        // 请求自选行情
        restartable(REQUEST_GET_WATCH_LIST, () -> NetWorkCfdManager.getNetWorkCfdManager().getHqApis().requestWatchlistLimit(3)
                .retryWhen(new RetryWithDelay(-1))
                .compose(NetWorkCfdManager.ioMain()).compose(deliverFirst())
                .compose(HttpHelper.rxPoll(3))
                .subscribe(split(HomeFragment::showETradeWatchListEntity, (view, throwable) -> {
                    // The watchlist is limited to 3 entries and composed with rxPoll(3). Errors
                    // that reach split's error callback switch the view to its watchlist error
                    // state.
                    view.showETradeWatchListError();
                })));
    }

    public void requestAppBanner() {
        // Takes no arguments because the banner factory builds its own parameters.
        start(REQUEST_APP_BANNER);
    }

    /**
     * The two module loads differ only in the id string sent ("1" here, "2" for
     * requestAppModuleTwo) and in the show method that receives the result.
     */
    public void requestAppModuleOne() {
        start(REQUEST_APP_MODULE_ONE);
    }

    public void requestAppModuleTwo() {
        start(REQUEST_APP_MODULE_TWO);
    }

    /**
     * Reads the dock without retry, and setting it goes through the separate
     * REQUEST_SET_HOVER_DOCK factory.
     */
    public void requestGetHoverDock() {
        start(REQUEST_GET_HOVER_DOCK);
    }

    /**
     * 设置自选汇率停靠
     */
    public void requestSetHoverDock(String code) {
        // The dock code is the factory's only argument, and the three trailing slots stay null.
        start(REQUEST_SET_HOVER_DOCK, code, null, null, null);
    }

    public void requestTradeAnalysisSpeculation() {
        start(REQUEST_TRADE_ANALYSIS_SPECULATION);
    }

    public void requestExternNewsRecommend() {
        // Always asks for the first page of three recommended items. The values are strings to
        // match the Map<String, String> the factory declares.
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", "1");
        params.put("pageSize", "3");
        start(REQUEST_EXTERN_NEWS_RECOMMEND, params, null, null, null);
    }

    public void requestGetAnnoucementList() {
        // The form fields are fixed on every call: pageIndex 1, pageSize 20, type 4 and platform
        // 2.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("pageIndex", "1")
                .addFormDataPart("pageSize", "20")
                .addFormDataPart("type", "4")
                .addFormDataPart("platform", "2").build();
        start(REQUEST_GET_ANNOUCEMENT_LIST, builder.build(), null, null, null);
    }

    public void requestGetPopNotice() {
        start(REQUEST_GET_POP_NOTICE);
    }

    /**
     * Stops exactly the two ids whose factories use HttpHelper.rxPoll and leaves the one-shot
     * loads alone.
     */
    public void stopRequest(){
        stop(REQUEST_TRADE_ANALYSIS_SPECULATION);
        stop(REQUEST_GET_WATCH_LIST);
    }
    public void requestGetTraderList() {
        // Asks for page 1 with six traders, with the field parameter set to total_profit.
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", 1);
        params.put("pageSize", 6);
        // 排序字段
        params.put("field", "total_profit");
        start(REQUEST_GET_TRADER_LIST, params, null, null, null);
    }

    public void requestGetHHXYAddr() {
        start(REQUEST_GET_HHXY_ADDR);
    }

    public void requestTradeActivityInfo() {
        start(REQUEST_GET_TRADE_ACTIVITY_INFO);
    }

    /**
     * 获取当前排行榜
     */
    public void requestCurrentWeekRank(String activityId) {
        // Sends the fixed values type 1 and rank 5 along with the caller's activity id, so
        // changing either value means editing this method.
        Map<String, Object> params = new HashMap<>();
        params.put("type", 1);
        params.put("rank", 5);
        params.put("activityId", activityId);
        start(REQUEST_GET_CURRENT_WEEK_RANK_LIST, params, null, null, null);
    }

    /**
     * 请求自选列表
     */
    public void requestWatchList() {
        // Starts the polled watchlist load again, including after stopRequest has ended it.
        start(REQUEST_GET_WATCH_LIST);
    }
}
