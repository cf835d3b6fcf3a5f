/*
 * Drives the trade-reminder screen through three network requests: reading a symbol's market-data
 * alert, saving an alert, and fetching candle lines. Each request is registered in onCreate as a
 * restartable factory keyed by an int id. The public methods launch one by calling start with that
 * id and up to four arguments, of which only the first is used. Every result passes through
 * deliverFirst and split, so a success reaches the matching show method on the activity while
 * error callbacks do nothing.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.activity.SetTradeRemindActivity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.HttpHelper;
import com.module.common.http.RetryWithDelay;

import java.util.HashMap;
import java.util.Map;

public class SetTradeRemindPresenter extends RxBasePresenter<SetTradeRemindActivity> {

    /**
     * Ids that pair each factory registered in onCreate with the start call that launches it; the
     * public methods refer to the requests only through these constants.
     */
    private static final int REQUEST_CANDLE_LINES = 79;
    private static final int GET_MKTDATA_ALERT = 138;
    private static final int SET_MKTDATA_ALERT = 139;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The symbol given to start arrives as the first lambda argument and is sent as-is;
        // retryWhen resubscribes to the request on failure as RetryWithDelay decides, before
        // ioMain and deliverFirst pass results on to the view.
        restartable(GET_MKTDATA_ALERT, (String symbol, Object v, Object arg3, Object arg4) ->
                NetWorkCfdManager.getNetWorkCfdManager().getNewsApis().requestGetMktdataAlert(symbol)
                .retryWhen(new RetryWithDelay(-1))
                .compose(NetWorkCfdManager.ioMain()).compose(deliverFirst())
                .subscribe(
                        deliverFirst ->
                                deliverFirst.split(
                                        (view, getMktdataAlertEntity) -> {
                                            view.showGetMktdataAlertEntity(getMktdataAlertEntity);
                                        },
                                        (view, throwable) -> {

                                        }
                                ),
                        throwable -> {}
                ));

        // Unlike the other two factories this one has no retryWhen, so a failed save reaches the
        // empty error branch on its first failure.
        restartable(SET_MKTDATA_ALERT, (Map<String, String> map, Object v, Object arg3, Object arg4) ->
                NetWorkCfdManager.getNetWorkCfdManager().getNewsApis().requestSetMktdataAlert(map)
                        .compose(NetWorkCfdManager.ioMain()).compose(deliverFirst())
                        .subscribe(
                                deliverFirst ->
                                        deliverFirst.split(
                                                (view, baseEntity) -> {
                                                    view.showBaseEntity(baseEntity);
                                                },
                                                (view, throwable) -> {

                                                }
                                        ),
                                throwable -> {}
                        ));

        // This is the only factory that composes HttpHelper.rxPoll(1L), applied after
        // deliverFirst; each value that passes split is handed to showCandleLinesEntitiy.
        restartable(REQUEST_CANDLE_LINES, (Map<String, String> map, Object v, Object arg3, Object arg4) ->
                NetWorkCfdManager.getNetWorkCfdManager().getHqApis().requestCandleLines(map)
                .retryWhen(new RetryWithDelay(-1))
                .compose(NetWorkCfdManager.ioMain()).compose(deliverFirst())
                .compose(HttpHelper.rxPoll(1L))
                .subscribe(
                        deliverFirst ->
                                deliverFirst.split(
                                        (view, candleLinesEntitiy) -> {
                                            view.showCandleLinesEntitiy(candleLinesEntitiy);
                                        },
                                        (view, throwable) -> {

                                        }
                                ),
                        throwable -> {}
                ));
    }

    public void requestGetMktdataAlert(String strSymbol){
        start(GET_MKTDATA_ALERT, strSymbol, null, null, null);
    }

    /**
     * Builds the query from the symbol with interval fixed at 1m and count at 0, so symbol EURUSD
     * gives the map {symbol=EURUSD, interval=1m, count=0}.
     */
    public void requestCandleLines(String strSymbol){
        Map<String, String> map = new HashMap<>();
        map.put("symbol", strSymbol);
        map.put("interval", "1m");
        map.put("count", "0");
        start(REQUEST_CANDLE_LINES, map, null, null, null);
    }

    /**
     * Shares its name with the String overload but starts SET_MKTDATA_ALERT, so a caller picks the
     * save request by passing a Map of alert fields.
     */
    public void requestGetMktdataAlert(Map<String, String> map){
        start(SET_MKTDATA_ALERT, map, null, null, null);
    }

}
