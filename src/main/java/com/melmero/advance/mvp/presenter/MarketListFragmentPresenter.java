/*
 * Keeps a market product list and a live tick stream in step for MarketListFragment.
 * requestProductList starts a product-list request that is composed with HttpHelper.rxPoll(5).
 * setSymbols, fed with the products, joins their symbols and opens a websocket for them, but
 * restarts it only when the symbols change or the socket has not yet delivered a message. Three
 * fields shared by both streams decide when to reopen the socket and whether ticks reach the view:
 * ticks are shown only after a product list has been shown since the last subscription.
 * stopRequest clears all of this, so the next setSymbols reopens the socket.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.melmero.advance.constant.H5Url;
import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.model.entity.QuoteProductEntity;
import com.melmero.advance.mvp.model.entity.TickdataWebSocketEntitiy;
import com.melmero.advance.mvp.ui.fragment.MarketListFragment;
import com.google.gson.Gson;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.HttpHelper;
import com.module.common.http.RetryWithDelay;
import com.module.common.util.LogUtils;
import com.module.common.websocket.WebSocketObservable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketListFragmentPresenter extends RxBasePresenter<MarketListFragment> {
    private final static int REQUEST_QUOTE_PRODUCT = 0x0c;
    private final static int REQUEST_TICKDATA = 0x12d;

    /**
     * Comma-joined symbol string of the current websocket; empty when no socket is wanted.
     */
    private String symbols = "";
    /**
     * Set true by the first tick message and false on a socket error or stop, so setSymbols
     * reopens a socket that never delivered data even when the symbols are unchanged.
     */
    private boolean webSocketOpen = false;
    /**
     * Gates ticks to the view: cleared when a product-list request subscribes and set after its
     * result is shown, so ticks are not drawn before the list they belong to.
     */
    private boolean canUpdateWebSocket = false;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartable(REQUEST_QUOTE_PRODUCT, (Map<String, String> contractTypeId, Object arg1, Object arg2, Object arg3) -> NetWorkCfdManager.getNetWorkCfdManager()
                .getHqApis()
                .requestQuoteProduct(contractTypeId)
                .retryWhen(new RetryWithDelay(-1))
                .doOnSubscribe(disposable -> canUpdateWebSocket = false)
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .compose(HttpHelper.rxPoll(5))
                .subscribe(split((view, entity) -> {
                            view.showQuoteProductEntity(entity);
                            canUpdateWebSocket = true;
                        },
                        (view, e) -> {
                        }),
                        e -> {
                        })
        );

        // The first start argument is the symbol string appended to the URL; for symbols A and B
        // the URL ends in tickdata?symbol=A,B, with a trailing comma. Each message is parsed with
        // Gson into a TickdataWebSocketEntitiy.
        restartable(REQUEST_TICKDATA,
                (symbol, aVoid, aVoid2, aVoid3) ->
                        WebSocketObservable.getInstance()
                                .getWebSocket(H5Url.ws + "tickdata?symbol=" + symbol)
                                .compose(NetWorkCfdManager.ioMain())
                                .map(s -> new Gson().fromJson(s, TickdataWebSocketEntitiy.class))
                                .subscribe(entitiy -> {
                                            webSocketOpen = true;
                                            // This subscription does not go through deliverFirst,
                                            // so the view may be detached and is checked for null.
                                            if (canUpdateWebSocket && view != null) {
                                                view.showTickdataWebSocketEntitiy(entitiy);
                                            }
                                        },
                                        throwable -> {
                                            webSocketOpen = false;
                                            LogUtils.d("WebSocket", throwable.toString());
                                        })
        );
    }

    public void setSymbols(List<QuoteProductEntity.DataBean.ProductListBean> productList) {
        // A null or empty list closes the socket and clears the stored symbols, so any later
        // non-empty list counts as a change.
        if (productList == null || productList.isEmpty()) {
            stop(REQUEST_TICKDATA);
            webSocketOpen = false;
            symbols = "";
            return;
        }
        StringBuilder symbolBuilder = new StringBuilder();
        for (QuoteProductEntity.DataBean.ProductListBean item : productList) {
            symbolBuilder.append(item.getSymbol());
            symbolBuilder.append(",");
        }
        String symbols = symbolBuilder.toString();
        // Example: with "A,B," stored and an open socket, the same list does nothing. A list of A
        // and C, or a socket that failed, stops the old stream before starting the new one, so
        // only one socket runs.
        if (!TextUtils.equals(this.symbols, symbols) || !webSocketOpen) {
            stop(REQUEST_TICKDATA);
            webSocketOpen = false;
            this.symbols = symbols;
            requestTickData(symbols);
        }
    }

    public void requestProductList(String contractTypeId) {
        Map<String, Object> params = new HashMap<>();
        params.put("contractTypeId", contractTypeId);
        start(REQUEST_QUOTE_PRODUCT, params, null, null, null);
    }


    private void requestTickData(String symbols) {
        start(REQUEST_TICKDATA, symbols, null, null, null);
    }


    /**
     * Stops both streams and resets both flags; the cleared webSocketOpen makes the next
     * setSymbols reopen the socket even for the same symbols.
     */
    public void stopRequest() {
        stop(REQUEST_QUOTE_PRODUCT);
        stop(REQUEST_TICKDATA);
        canUpdateWebSocket = false;
        webSocketOpen = false;
    }


}
