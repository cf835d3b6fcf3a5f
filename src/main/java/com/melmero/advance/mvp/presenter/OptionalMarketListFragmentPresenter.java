/*
 * Drives a watchlist screen with four requests: a polled HTTP watchlist fetch, a websocket stream
 * of tick data for the listed symbols, and two encrypted form requests that add or complete a
 * watchlist symbol. setSymbols joins the product symbols and opens the tick stream again only when
 * the joined string changed or no tick has arrived yet. canUpdateWebSocket holds ticks back while
 * a watchlist response is pending. webSocketOpen records whether the stream has delivered data.
 * stopRequest ends both streams and clears both flags.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.melmero.advance.constant.H5Url;
import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.http.TripleDesUtil;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.QuoteProductEntity;
import com.melmero.advance.mvp.model.entity.TickdataWebSocketEntitiy;
import com.melmero.advance.mvp.ui.fragment.OptionalMarketListFragment;
import com.google.gson.Gson;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.HttpHelper;
import com.module.common.http.RetryWithDelay;
import com.module.common.util.LogUtils;
import com.module.common.websocket.WebSocketObservable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class OptionalMarketListFragmentPresenter extends RxBasePresenter<OptionalMarketListFragment> {
    private static final int WATCH_LIST_KEY = 13;
    private static final int REQUEST_TICKDATA_KEY = 301;
    private static final int REQUEST_ADD_WATCH_LIST_KEY = 76;
    private static final int REQUEST_COMPLETE_WATCH_LIST_KEY = 108;
    /**
     * Comma-joined symbols of the current tick subscription, with a trailing comma. It is empty at
     * first and after setSymbols gets a null or empty list.
     */
    private String symbols = "";
    //行情推送是否已收到数据，未收到时重新订阅
    private boolean webSocketOpen = false;
    /**
     * False from the moment a watchlist request is subscribed until its result has been shown;
     * while it is false, incoming ticks are parsed but not shown.
     */
    private boolean canUpdateWebSocket = false;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Clearing the flag on subscribe keeps ticks hidden until this watchlist response reaches
        // the fragment. Both error handlers are empty.
        restartable(WATCH_LIST_KEY, () -> NetWorkCfdManager.getNetWorkCfdManager()
                        .getHqApis().requestWatchlist().retryWhen(new RetryWithDelay(-1))
                        .doOnSubscribe(disposable -> canUpdateWebSocket = false)
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .compose(HttpHelper.rxPoll(5L))
                        .subscribe(split((optionalMarketFragment, entity) -> {
                            optionalMarketFragment.showETradeWatchListEntity(entity);
                            // Set only after the fragment has shown the list, so later ticks are
                            // shown only once the list they update is on screen.
                            canUpdateWebSocket = true;
                        }, (optionalMarketFragment, throwable) -> {
                        }), throwable -> {
                        })
        );
        // The symbol argument is the joined string from setSymbols, appended to the tickdata URL,
        // and each message is parsed with Gson. There is no deliverFirst here, so ticks go to the
        // view field, which is checked for null.
        restartable(REQUEST_TICKDATA_KEY, (String symbol, Object o1, Object o2, Object o3) ->
                WebSocketObservable.getInstance().getWebSocket(H5Url.ws + "tickdata?symbol=" + symbol)
                        .compose(NetWorkCfdManager.ioMain())
                        .map(s -> new Gson().fromJson(s, TickdataWebSocketEntitiy.class))
                        .subscribe(entitiy -> {
                            // Any parsed message marks the stream live, even when the tick is held
                            // back, so setSymbols will not open the stream again for an unchanged
                            // list.
                            webSocketOpen = true;
                            //自选列表数据返回前不刷新行情推送
                            if (canUpdateWebSocket && view != null) {
                                view.showTickdataWebSocketEntitiy(entitiy);
                            }
                        }, e -> {
                            // Clearing the flag makes the next setSymbols call open the stream
                            // again even if the symbols are unchanged.
                            webSocketOpen = false;
                            LogUtils.d("WebSocket", e.toString());
                        })
        );
        // The key is passed to showBaseEntity so the fragment can tell whether an add or a
        // complete request answered; both error paths call showError.
        restartable(REQUEST_ADD_WATCH_LIST_KEY, (RequestBody body, Object o1, Object o2, Object o3) -> NetWorkCfdManager
                        .getNetWorkCfdManager().getHqApis().requestAddWatchList(body)
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split((optionalMarketFragment, entity) -> optionalMarketFragment.showBaseEntity(entity, REQUEST_ADD_WATCH_LIST_KEY),
                                (optionalMarketFragment, throwable) -> optionalMarketFragment.showError()), throwable -> view.showError())
        );
        // Same shape as the add request, differing only in the API call and the key handed to
        // showBaseEntity.
        restartable(REQUEST_COMPLETE_WATCH_LIST_KEY, (RequestBody body, Object o1, Object o2, Object o3) -> NetWorkCfdManager
                        .getNetWorkCfdManager().getHqApis().requestCompleteWatchList(body)
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split((optionalMarketFragment, entity) -> optionalMarketFragment.showBaseEntity(entity, REQUEST_COMPLETE_WATCH_LIST_KEY),
                                (optionalMarketFragment, throwable) -> optionalMarketFragment.showError()), throwable -> view.showError())
        );
    }

    /**
     * A null or empty list stops the stream and resets the state. Otherwise each symbol is
     * appended followed by a comma, so symbols X and Y give "X,Y,". The stream restarts when that
     * string differs from the stored one or no tick has arrived; an identical list with a live
     * stream is left alone.
     */
    public void setSymbols(List<QuoteProductEntity.DataBean.ProductListBean> entitiesList) {
        if (entitiesList == null || entitiesList.isEmpty()) {
            stop(REQUEST_TICKDATA_KEY);
            webSocketOpen = false;
            symbols = "";
            return;
        }
        StringBuilder symbolContatBuilder = new StringBuilder();
        for (QuoteProductEntity.DataBean.ProductListBean item : entitiesList) {
            symbolContatBuilder.append(item.getSymbol());
            symbolContatBuilder.append(",");
        }
        String symbolContat = symbolContatBuilder.toString();
        // Stopping before starting drops the old subscription before a new one opens under the
        // same key. webSocketOpen stays false until the new stream delivers data.
        if (!TextUtils.equals(symbols, symbolContat) || !webSocketOpen) {
            stop(REQUEST_TICKDATA_KEY);
            webSocketOpen = false;
            symbols = symbolContat;
            requestTickData(symbols);
        }
    }

    public void requestWatchList() {
        start(WATCH_LIST_KEY);
    }

    private void requestTickData(String symbols) {
        start(REQUEST_TICKDATA_KEY, symbols, null, null, null);
    }

    /**
     * Clearing canUpdateWebSocket keeps ticks hidden after a restart until a fresh watchlist
     * result arrives. Clearing webSocketOpen makes the next setSymbols call open the stream again.
     */
    public void stopRequest() {
        stop(WATCH_LIST_KEY);
        stop(REQUEST_TICKDATA_KEY);
        canUpdateWebSocket = false;
        webSocketOpen = false;
    }

    /**
     * Puts the user token and the symbol into a map and turns it into URL parameters. That string
     * is encrypted with TripleDesUtil, wrapped as a form-urlencoded body and started under
     * REQUEST_ADD_WATCH_LIST_KEY.
     */
    public void requestAddWatchList(String symbol) {
        Map<String, String> params = new HashMap<>();
        params.put("usertoken", UserInfoManager.getUserToken());
        params.put("symbol", symbol);
        String symbolParams = TripleDesUtil.encryptMode(ApiManager.urlParameters(params));
        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, symbolParams);
        start(REQUEST_ADD_WATCH_LIST_KEY, body, null, null, null);
    }

    /**
     * Builds the body exactly as requestAddWatchList does; only the started key differs.
     */
    public void requestCompleteWatchList(String symbol) {
        Map<String, String> params = new HashMap<>();
        params.put("usertoken", UserInfoManager.getUserToken());
        params.put("symbol", symbol);
        String symbolParams = TripleDesUtil.encryptMode(ApiManager.urlParameters(params));
        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, symbolParams);
        start(REQUEST_COMPLETE_WATCH_LIST_KEY, body, null, null, null);
    }
}
