/*
 * Drives the stop-profit/stop-loss screen: onCreate registers restartable pipelines under numeric
 * ids, and the public methods build parameter maps and start those ids. The second start argument
 * picks the endpoint family: 0 uses getTradeApis, 1 uses getStradeApis, and any other value uses
 * the follow variants. HTTP results reach the attached activity through deliverFirst and split,
 * and pipelines 70 and 79 keep polling. The websocket pipelines 301 and 302 are registered here,
 * but none of these methods start them.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.melmero.advance.R;
import com.melmero.advance.constant.H5Url;
import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.http.TripleDesUtil;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.KlineWebSocketEntitiy;
import com.melmero.advance.mvp.model.entity.TickdataWebSocketEntitiy;
import com.melmero.advance.mvp.ui.activity.SetStopProfitLossActivity;
import com.google.gson.Gson;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.HttpHelper;
import com.module.common.http.RetryWithDelay;
import com.module.common.websocket.WebSocketObservable;

import java.util.HashMap;
import java.util.Map;

public class SetStopProfitLossPresenter extends RxBasePresenter<SetStopProfitLossActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        //查询订单全部详情
        restartable(120, (String request, Integer type, Object s2, Object s3) ->
                (type == 0 ? NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().requestShowSetsltp(request) : type == 1 ? NetWorkCfdManager.getNetWorkCfdManager().getStradeApis().requestShowSetsltp(request) :
                        NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().requestFollowShowSetsltp(request)).retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain()).compose(deliverFirst()).subscribe(split(SetStopProfitLossActivity::showShowSetsltpEntity, (activity, throwable) -> {

                }), throwable -> {

                }));

        //修改止盈止损
        restartable(122, (String request, Integer type, Object s2, Object s3) -> (type == 0 ? NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().requestSetStopPrice(request)
                : type == 1 ? NetWorkCfdManager.getNetWorkCfdManager().getStradeApis().requestSetStopPrice(request) :
                NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().requestFollowSetStopPrice(request))
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst()).subscribe(split(SetStopProfitLossActivity::showBaseEntity, (activity, throwable) -> {
            // Only the stop-price update tells the user about a failure; the other HTTP pipelines
            // leave their error handlers empty.
            activity.showToast(activity.getString(R.string.s_network_error_go_setting));

        }), throwable -> {

        }));

        //查询交易下单页数据
        restartable(70, (Map<String, Object> request, Integer type, Object s2, Object s3) -> (type == 0 ? NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().requestBuyPage(request)
                : NetWorkCfdManager.getNetWorkCfdManager().getStradeApis().requestBuyPage(request))
                .retryWhen(new RetryWithDelay(-1))
                .compose(NetWorkCfdManager.ioMain()).compose(deliverFirst())
                .compose(HttpHelper.rxPoll(3L))
                .subscribe(split(SetStopProfitLossActivity::showBuyPageEntity, (activity, throwable) -> {

                }), throwable -> {

                }));

        //查询当前品种k线
        restartable(79, (Map<String, String> request, String period, Object s2, Object s3) -> NetWorkCfdManager.getNetWorkCfdManager().getHqApis().requestCandleLines(request)
                .retryWhen(new RetryWithDelay(-1))
                .compose(NetWorkCfdManager.ioMain()).compose(deliverFirst())
                .compose(HttpHelper.rxPoll(5L))
                .subscribe(split((activity, Entitiy) -> {
                    // The period given to start is carried into the callback, so the activity
                    // learns which interval the candles belong to.
                    activity.showCandleLinesEntitiy(Entitiy, period);
                }, (activity, throwable) -> {

                }), throwable -> {

                }));

        //行情分时数据回调
        restartable(301, (orderCode, s, s2, s3) ->
                WebSocketObservable.getInstance().getWebSocket(H5Url.ws + "tickdata?symbol=" + orderCode).compose(NetWorkCfdManager.ioMain())
                        .map(s4 -> new Gson().fromJson(s4, TickdataWebSocketEntitiy.class))
                        .subscribe(webSocketEntitiy -> {
                            // Unlike the HTTP pipelines, this pushes each parsed tick straight to
                            // view without deliverFirst or split, and a socket or parse error
                            // calls showTradeWebSocketEerror.
                            view.showTickdataWebSocketEntitiy(webSocketEntitiy);
                        }, throwable -> {
                            view.showTradeWebSocketEerror();
                        }));
        //行情K线数据回调
        restartable(302, (orderCode, period, format, type) ->
                WebSocketObservable.getInstance().getWebSocket(H5Url.ws + "kline?symbol=" + orderCode + "&interval=" + period + "&priceType=" + format).compose(NetWorkCfdManager.ioMain())
                        .map(s4 -> new Gson().fromJson(s4, KlineWebSocketEntitiy.class))
                        .subscribe(webSocketEntitiy -> {
                            // Each kline frame is parsed with a new Gson and passed straight to
                            // view, and any error calls showKlineWebSocketEerror.
                            view.showKlineWebSocketEntitiy(webSocketEntitiy);
                        }, throwable -> {
                            view.showKlineWebSocketEerror();
                        }));

    }

    /**
     * 查询订单全部详情
     */
    public void requestShowSetsltp(String posid, int type, String strategyId) {
        // The posid and user token are always sent, and strategyId is added only for type 2, which
        // routes to the follow endpoint.
        Map<String, String> map = new HashMap<>();
        map.put("usertoken", UserInfoManager.getUserToken());
        map.put("posid", posid);
        if (type == 2) {
            map.put("strategyId", strategyId);
        }
        // The map is turned into URL parameters and then encrypted with TripleDesUtil, so the
        // pipeline receives one String.
        start(120, TripleDesUtil.encryptMode(ApiManager.urlParameters(map)),
                type, null, null);
    }

    /**
     * 修改止损止盈
     */
    public void requestSetStopPrice(String posid, String stopprofit, String stoploss, int type, String strategyId) {
        // Unlike requestShowSetsltp, this sends both prices every time, so a cleared field still
        // reaches the server as a placeholder.
        Map<String, String> map = new HashMap<>();
        map.put("usertoken", UserInfoManager.getUserToken());
        map.put("posid", posid);
        map.put("stopprofit", TextUtils.isEmpty(stopprofit) ? "--" : stopprofit);//只有一个止损或止盈时传其中一个、未设置传--
        // TextUtils.isEmpty is true for both null and "", so either input for stoploss is sent as
        // "--".
        map.put("stoploss", TextUtils.isEmpty(stoploss) ? "--" : stoploss);
        if (type == 2) {
            map.put("strategyId", strategyId);
        }
        start(122, TripleDesUtil.encryptMode(ApiManager.urlParameters(map)),
                type, null, null);
    }

    /**
     * 查询交易下单页数据
     */
    public void requestBuyPage(String authentication, int type) {
        // Any running 3-second poll is cancelled before a new one starts, so changing the symbol
        // never leaves two polls running.
        stop(70);
        if (type == 2) {
            // Type 2 stops here with the poll already stopped, because pipeline 70 would send any
            // non-zero type to getStradeApis.
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("usertoken", UserInfoManager.getUserToken());
        map.put("symbol", authentication);
        // Unlike ids 120 and 122, this map is passed as is, without being encrypted.
        start(70, map,
                type, null, null);
    }

    /**
     * 查询当前品种k线
     */
    public void requestCandleLines(String authentication, String period) {
        Map<String, String> map = new HashMap<>();
        map.put("symbol", authentication);
        map.put("interval", period);
        // The count is always 500, and the period goes both into the query and to start, so the
        // result callback gets it too.
        map.put("count", "500");
        start(79, map,
                period, null, null);
    }
}
