/*
 * Registers numbered restartable tasks with the base presenter and exposes methods that start them
 * with arguments, so onCreate must run before any request method. Candle lines (79) and buy-page
 * data (70 or 71) are fetched over HTTP, retried and polled, and each result is routed to the
 * activity. Pending-order changes (146 or 147) are sent once as a single encrypted string. Tick
 * data (301) and kline data (302) arrive as WebSocket text, which is parsed with Gson and pushed
 * straight to the view. Throughout, a simulation flag of zero selects the trade APIs and any other
 * value selects the Strade APIs.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.constant.H5Url;
import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.http.TripleDesUtil;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.BuyPageEntity;
import com.melmero.advance.mvp.model.entity.CandleLinesEntitiy;
import com.melmero.advance.mvp.model.entity.KlineWebSocketEntitiy;
import com.melmero.advance.mvp.model.entity.TickdataWebSocketEntitiy;
import com.melmero.advance.mvp.ui.activity.EntryOrderChangeActivity;
import com.google.gson.Gson;
import com.module.base.entity.BaseEntity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.HttpHelper;
import com.module.common.http.RetryWithDelay;
import com.module.common.websocket.WebSocketObservable;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

public class EntryOrderChangePresenter extends RxBasePresenter<EntryOrderChangeActivity> {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Task 79 takes the request map plus a string that is only forwarded to the view.
        // RetryWithDelay(-1) re-subscribes after failures, and rxPoll(5L) repeats the request, so
        // the view keeps receiving fresh candle data until the task is stopped.
        restartable(79
                , (Map<String, String> map, String s, Object objectA, Object objectB) -> NetWorkCfdManager.getNetWorkCfdManager().getHqApis().requestCandleLines(map).retryWhen(new RetryWithDelay(-1)).compose(NetWorkCfdManager.ioMain()).compose(deliverFirst()).compose(HttpHelper.rxPoll(5L))
                        .subscribe(objectDelivery -> {
                            objectDelivery.split(new BiConsumer<EntryOrderChangeActivity, CandleLinesEntitiy>() {
                                @Override
                                public void accept(EntryOrderChangeActivity entryOrderChangeActivity, CandleLinesEntitiy candleLinesEntitiy) throws Exception {
                                    // s is the interval that requestCandleLines passed as the
                                    // second start argument, so the view learns which interval the
                                    // candles belong to.
                                    entryOrderChangeActivity.showCandleLinesEntitiy(candleLinesEntitiy,s);
                                }
                            }, new BiConsumer<EntryOrderChangeActivity, Throwable>() {
                                // Errors that reach the delivery are dropped with no view
                                // callback, so the screen only changes when a successful response
                                // arrives.
                                @Override
                                public void accept(EntryOrderChangeActivity entryOrderChangeActivity, Throwable throwable) throws Exception {

                                }
                            });
                        }
                        , throwable -> {
                        }));

        // Task 70 polls the buy page through the trade APIs with rxPoll(3L), a shorter polling
        // value than the candle task uses.
        restartable(70, (Map<String, Object> map, Object objectA, Object objectB, Object objectC) -> NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().requestBuyPage(map).retryWhen(new RetryWithDelay(-1)).compose(NetWorkCfdManager.ioMain()).compose(deliverFirst()).compose(HttpHelper.rxPoll(3L))
                        .subscribe(objectDelivery -> {
                            objectDelivery.split(new BiConsumer<EntryOrderChangeActivity, BuyPageEntity>() {
                                @Override
                                public void accept(EntryOrderChangeActivity entryOrderChangeActivity, BuyPageEntity buyPageEntity) throws Exception {
                                    entryOrderChangeActivity.showBuyPageEntity(buyPageEntity);
                                }
                            }, new BiConsumer<EntryOrderChangeActivity, Throwable>() {
                                @Override
                                public void accept(EntryOrderChangeActivity entryOrderChangeActivity, Throwable throwable) throws Exception {

                                }
                            });
                        }
                        , throwable -> {
                        }));

        // Task 71 mirrors task 70 on the Strade APIs and feeds the same showBuyPageEntity, so the
        // view cannot tell which source answered; requestBuyPage keeps only one of the two
        // running.
        restartable(71, (Map<String, Object> map, Object objectA, Object objectB, Object objectC) -> NetWorkCfdManager.getNetWorkCfdManager().getStradeApis().requestBuyPage(map).retryWhen(new RetryWithDelay(-1)).compose(NetWorkCfdManager.ioMain()).compose(deliverFirst()).compose(HttpHelper.rxPoll(3L))
                        .subscribe(objectDelivery -> {
                            objectDelivery.split(new BiConsumer<EntryOrderChangeActivity, BuyPageEntity>() {
                                @Override
                                public void accept(EntryOrderChangeActivity entryOrderChangeActivity, BuyPageEntity buyPageEntity) throws Exception {
                                    entryOrderChangeActivity.showBuyPageEntity(buyPageEntity);
                                }
                            }, new BiConsumer<EntryOrderChangeActivity, Throwable>() {
                                @Override
                                public void accept(EntryOrderChangeActivity entryOrderChangeActivity, Throwable throwable) throws Exception {

                                }
                            });
                        }
                        , throwable -> {
                        }));


        // The symbol is concatenated into the query string as given. Each WebSocket text frame is
        // decoded with a new Gson instance, and the result goes to the view field directly rather
        // than through a split delivery.
        restartable(301
                , (s, objectA, objectB, objectC) -> WebSocketObservable.getInstance().getWebSocket(H5Url.ws + "tickdata?symbol="+s).compose(NetWorkCfdManager.ioMain()).map(s1 -> new Gson().fromJson(s1, TickdataWebSocketEntitiy.class))
                        .subscribe(tickdataWebSocketEntitiy -> view.showTickdataWebSocketEntitiy(tickdataWebSocketEntitiy)
                        , throwable -> {
                            // Unlike the HTTP tasks, a stream failure is reported to the view, and
                            // no retry is attached here.
                            view.showTradeWebSocketEerror();
                        }));

        // Task 146 has no retryWhen and no rxPoll, so each start sends exactly one modify request
        // through the trade APIs.
        restartable(146
                , (String s, Object objectA, Object objectB, Object objectC) -> NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().requestModifyPendingOrder(s).compose(NetWorkCfdManager.ioMain()).compose(deliverFirst())
                        .subscribe(objectDelivery -> {
                            objectDelivery.split(new BiConsumer<EntryOrderChangeActivity, BaseEntity<Object>>() {
                                @Override
                                public void accept(EntryOrderChangeActivity entryOrderChangeActivity, BaseEntity<Object> objectBaseEntity) throws Exception {
                                    // The task id is passed with the result because 146 and 147
                                    // share showBaseEntity and the view needs the id to tell them
                                    // apart.
                                    entryOrderChangeActivity.showBaseEntity(objectBaseEntity, 146);
                                }
                            }, new BiConsumer<EntryOrderChangeActivity, Throwable>() {
                                @Override
                                public void accept(EntryOrderChangeActivity entryOrderChangeActivity, Throwable throwable) throws Exception {

                                }
                            });
                        }
                        , throwable -> {
                        }));

        // Task 147 is the Strade counterpart of 146 and tags its result with 147.
        restartable(147
                , (String s, Object objectA, Object objectB, Object objectC) -> NetWorkCfdManager.getNetWorkCfdManager().getStradeApis().requestModifyPendingOrder(s).compose(NetWorkCfdManager.ioMain()).compose(deliverFirst())
                        .subscribe(objectDelivery -> {
                            objectDelivery.split(new BiConsumer<EntryOrderChangeActivity, BaseEntity<Object>>() {
                                @Override
                                public void accept(EntryOrderChangeActivity tradeActivity, BaseEntity<Object> objectBaseEntity) throws Exception {
                                    tradeActivity.showBaseEntity(objectBaseEntity, 147);
                                }
                            }, new BiConsumer<EntryOrderChangeActivity, Throwable>() {
                                @Override
                                public void accept(EntryOrderChangeActivity tradeActivity, Throwable throwable) throws Exception {

                                }
                            });
                        }
                        , throwable -> {
                        }));
        // Task 302 uses its first three arguments as symbol, interval and price type in the kline
        // query; kline stream errors have their own view callback, separate from the tick
        // stream's.
        restartable(302
                , (s, s1, s2, objectA) ->
                        WebSocketObservable.getInstance().getWebSocket(H5Url.ws + "kline?symbol="+s+"&interval="+s1+"&priceType="+s2).compose(NetWorkCfdManager.ioMain())
                                .map(s3 -> new Gson().fromJson(s3, KlineWebSocketEntitiy.class))
                                .subscribe(klineWebSocketEntitiy -> {
                                    view.showKlineWebSocketEntitiy(klineWebSocketEntitiy);
                                }
                                , throwable -> {
                                    view.showKlineWebSocketEerror();
                                }));
    }

    /**
     * Stops the opposite task first, then starts the selected one. Example: simulation 0 stops 71
     * and starts 70, while simulation 2 stops 70 and starts 71, so two buy-page polls never run at
     * once.
     */
    public void requestBuyPage(String symbol,int simulation){
        // stop polling of the other account type before starting this one
        stop(simulation!=0?70:71);
        Map<String,String> map=new HashMap<>();
        // The user token is read once, when this method runs, and that same map is what the
        // started task requests with.
        map.put("usertoken", UserInfoManager.getUserToken());
        map.put("symbol",symbol);
        start(simulation==0?70:71,map,null,null,null);
    }
    public void requestCandleLines(String symbol,String interval) {
        Map<String, String> map = new HashMap<>();
        map.put("symbol",symbol);
        map.put("interval", interval);
        // The candle count is fixed at 500 for every call.
        map.put("count", "500");
        // interval is passed again as the second start argument so that task 79 can hand it to
        // showCandleLinesEntitiy along with the result.
        start(79, map,interval, null, null);
    }

    public void requestModifyPendingOrder(Map<String, String> parameter,int simulation) {
        // The parameter map is flattened by ApiManager.urlParameters and encrypted with
        // TripleDesUtil, and the resulting string is the only request argument; simulation 0 picks
        // task 146 and any other value picks 147.
        start(simulation==0?146:147, TripleDesUtil.encryptMode(ApiManager.urlParameters(parameter)), null, null, null);
    }
}
