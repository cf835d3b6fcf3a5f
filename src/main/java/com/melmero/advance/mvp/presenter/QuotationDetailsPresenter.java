/*
 * Presenter for a quotation detail screen: onCreate registers network and WebSocket tasks under
 * integer ids, and the public request methods build parameter maps or encrypted bodies and start
 * those tasks by id. Quote and product-list calls go through the hq API. Trade calls use a Boolean
 * argument to pick the simulated or the live API. Results reach matching show methods on
 * QuotationDetailsActivity. Several tasks poll, and their request methods stop them before
 * starting again, so a repeated call replaces the running loop instead of adding a second one. The
 * request methods start only ids that onCreate registers, so onCreate must run first.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.R;
import com.melmero.advance.constant.H5Url;
import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.http.TripleDesUtil;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.KlineWebSocketEntitiy;
import com.melmero.advance.mvp.model.entity.TickdataWebSocketEntitiy;
import com.melmero.advance.mvp.ui.activity.QuotationDetailsActivity;
import com.google.gson.Gson;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.HttpHelper;
import com.module.common.http.RetryWithDelay;
import com.module.common.websocket.WebSocketObservable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The view type parameter lets each result lambda receive the activity and call its show methods
 * directly.
 */
public class QuotationDetailsPresenter extends RxBasePresenter<QuotationDetailsActivity> {

    /**
     * Task ids used by restartable, start and stop. Each id must stay distinct within this class,
     * because two tasks sharing an id would address the same registration.
     */
    private static final int SWITCHQUOTEINFO = 84;
    //行情模块
    private static final int CONTRACTTYPE = 11;
    private static final int WATCHLIST = 13;
    private static final int QUOTEPRODUCT = 12;
    private static final int CANDLELINES = 79;

    //交易模块
    private static final int BUYPAGE = 70;
    private static final int ORDER = 72;
    private static final int SYMBOLANDPRICE = 74;
    //自选
    private static final int CHECKINWATCH = 78;
    private static final int ADDWATCHLIST = 76;
    private static final int REMOVEWATCHLIST = 77;
    private static final int GETUSERBALANCE = 55;

    //socket接口
    //请求tick数据
    private static final int WESOCKET_TICKDATA = 301;
    private static final int WESOCKET_KLINE = 302;


    /**
     * Every task is registered here and runs only when a request method calls start with its id.
     * The lambda parameters receive the extra arguments given to start, up to four, and unused
     * ones are typed Object.
     */
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Fetched with retries through RetryWithDelay, switched with ioMain and delivered to
        // showSwitchQuoteInfoEntity. Unlike the list calls, it is not polled.
        restartable(SWITCHQUOTEINFO, () -> NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestSwitchQuoteInfo()
                .retryWhen(new RetryWithDelay(-1))
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .subscribe(newsEntityDelivery -> newsEntityDelivery
                                .split(QuotationDetailsActivity::showSwitchQuoteInfoEntity, (quotationDetailsActivity, throwable) -> {
                                }),
                        throwable -> {
                        })
        );
        // Like SWITCHQUOTEINFO, a single retried fetch with no polling, whose result goes to
        // showContractTypeEntity.
        restartable(CONTRACTTYPE, () -> NetWorkCfdManager.getNetWorkCfdManager().getHqApis().requestContracttype()
                .retryWhen(new RetryWithDelay(-1))
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .subscribe(newsEntityDelivery -> newsEntityDelivery
                                .split(QuotationDetailsActivity::showContractTypeEntity, (quotationDetailsActivity, throwable) -> {

                                }),
                        throwable -> {
                        })
        );

        // The watchlist is polled through rxPoll(3). requestWatchList stops QUOTEPRODUCT first, so
        // the screen never refreshes the watchlist and a product-type list at the same time.
        restartable(WATCHLIST, () -> NetWorkCfdManager.getNetWorkCfdManager().getHqApis().requestWatchlist()
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .compose(HttpHelper.rxPoll(3))
                        .subscribe(newsEntityDelivery -> newsEntityDelivery
                                        .split(QuotationDetailsActivity::showETradeWatchListEntity, (quotationDetailsActivity, throwable) -> {

                                        }),
                                throwable -> {
                                })
        );
        // The first argument is the contractTypeId map built in requestQuoteProduct. This task is
        // polled like WATCHLIST and never runs alongside it.
        restartable(QUOTEPRODUCT, (Map<String, String> s, Object o, Object o2, Object o3) -> NetWorkCfdManager.getNetWorkCfdManager().getHqApis().requestQuoteProduct(s)
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .compose(HttpHelper.rxPoll(3))
                        .subscribe(newsEntityDelivery -> newsEntityDelivery
                                        .split(QuotationDetailsActivity::showQuoteProductEntity, (quotationDetailsActivity, throwable) -> {

                                        }),
                                throwable -> {
                                })
        );

        // The second argument picks the backend: true uses getStradeApis and false uses
        // getTradeApis, and both branches share the same retry, delivery and polling chain. The
        // Boolean is unboxed, so callers must always pass a non-null value, as the request methods
        // below do.
        restartable(BUYPAGE, (Map<String, Object> symbol, Boolean isSimulation, Object o2, Object o3) -> (isSimulation ?
                NetWorkCfdManager.getNetWorkCfdManager().getStradeApis().requestBuyPage(symbol) :
                NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().requestBuyPage(symbol))
                .retryWhen(new RetryWithDelay(-1))
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .compose(HttpHelper.rxPoll(3))
                .subscribe(newsEntityDelivery -> newsEntityDelivery
                                .split(QuotationDetailsActivity::showBuyPageEntity, (quotationDetailsActivity, throwable) -> {

                                }),
                        throwable -> {
                        })
        );
        // Order placement has no retryWhen, so a single failure goes straight to the error branch
        // and its toast. The loading dialog opens on subscribe, and doFinally dismisses it after
        // success, error or disposal. A success goes to showBaseEntity tagged with ORDER.
        // ADDWATCHLIST and REMOVEWATCHLIST reach that same method with their own ids.
        restartable(ORDER, (String s, Boolean isSimulation, Object o, Object o2) -> (isSimulation ? NetWorkCfdManager.getNetWorkCfdManager().getStradeApis().requestOrder(s) : NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().requestOrder(s))
                        .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
                        .doFinally(DialogShowManager::dialogDismiss)
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(newsEntityDelivery -> newsEntityDelivery
                                        .split((quotationDetailsActivity, baseEntity) -> quotationDetailsActivity.showBaseEntity(baseEntity, ORDER), (quotationDetailsActivity, throwable) -> {
                                            quotationDetailsActivity.showToast(quotationDetailsActivity.getString(R.string.s_network_error_go_setting));
                                        }),
                                throwable -> {
                                })
        );
        // Uses the same simulated or live switch and the same polling as BUYPAGE.
        // requestSymbolAndPrice stops this task before restarting it with a new symbol.
        restartable(SYMBOLANDPRICE, (Map<String, Object> symbol, Boolean isSimulation, Object o2, Object o3) -> (isSimulation ?
                NetWorkCfdManager.getNetWorkCfdManager().getStradeApis().requestSymbolAndPrice(symbol) :
                NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().requestSymbolAndPrice(symbol)
        )
                .retryWhen(new RetryWithDelay(-1))
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .compose(HttpHelper.rxPoll(3))
                .subscribe(newsEntityDelivery -> newsEntityDelivery
                                .split((quotationDetailsActivity, getSymbolAndPriceEntity) -> {

                                }, (quotationDetailsActivity, throwable) -> {

                                }),
                        throwable -> {
                        })
        );

        // The first argument is an already encrypted parameter string rather than a map, and
        // polling uses rxPoll(5) instead of rxPoll(3).
        restartable(GETUSERBALANCE, (String s, Boolean isSimulation, Object o2, Object o3) -> (isSimulation ?
                NetWorkCfdManager.getNetWorkCfdManager().getStradeApis().requestGetUserBalance(s) :
                NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().requestGetUserBalance(s))
                .retryWhen(new RetryWithDelay(-1))
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                //轮询
                .compose(HttpHelper.rxPoll(5))
                .subscribe(newsEntityDelivery -> newsEntityDelivery
                                .split(QuotationDetailsActivity::showGetUserBalanceEntity, (quotationDetailsActivity, throwable) -> {

                                }),
                        throwable -> {
                        })
        );

        // A single check that is retried but not polled; the result goes to
        // showCheckInWatchEntity.
        restartable(CHECKINWATCH, (Map<String, String> s, Object o, Object o2, Object o3) -> NetWorkCfdManager.getNetWorkCfdManager().getHqApis().requestCheckinwatch(s)
                .retryWhen(new RetryWithDelay(-1))
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .subscribe(newsEntityDelivery -> newsEntityDelivery
                                .split(QuotationDetailsActivity::showCheckInWatchEntity, (quotationDetailsActivity, throwable) -> {

                                }),
                        throwable -> {
                        })
        );
        // Add and remove send a prebuilt form body and, like ORDER, are not retried. The id passed
        // with the result lets showBaseEntity tell an add from a remove.
        restartable(ADDWATCHLIST, (RequestBody requestBody, Object o, Object o2, Object o3) -> NetWorkCfdManager.getNetWorkCfdManager()
                .getHqApis()
                .requestAddWatchList(requestBody)
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .subscribe(newsEntityDelivery -> newsEntityDelivery
                                .split((quotationDetailsActivity, baseEntity) -> quotationDetailsActivity.showBaseEntity(baseEntity, ADDWATCHLIST), (quotationDetailsActivity, throwable) -> {

                                }),
                        throwable -> {
                        })
        );
        restartable(REMOVEWATCHLIST, (RequestBody requestBody, Object o, Object o2, Object o3) -> NetWorkCfdManager.getNetWorkCfdManager()
                .getHqApis()
                .requestRemoveWatchList(requestBody)
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .subscribe(newsEntityDelivery -> newsEntityDelivery
                                .split((quotationDetailsActivity, baseEntity) -> quotationDetailsActivity.showBaseEntity(baseEntity, REMOVEWATCHLIST), (quotationDetailsActivity, throwable) -> {

                                }),
                        throwable -> {
                        })
        );

        // The interval arrives twice: inside the query map and as the second argument s2. The
        // success lambda passes s2 to showCandleLinesEntitiy along with the entity, so the bars
        // stay tied to the interval that requested them.
        restartable(CANDLELINES, (Map<String, String> s, String s2, Object o2, Object o3) -> NetWorkCfdManager.getNetWorkCfdManager().getHqApis().requestCandleLines(s)
                .retryWhen(new RetryWithDelay(-1))
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .compose(HttpHelper.rxPoll(5))
                .subscribe(newsEntityDelivery -> newsEntityDelivery
                                .split((quotationDetailsActivity, entitiy) -> quotationDetailsActivity.showCandleLinesEntitiy(entitiy, s2), (quotationDetailsActivity, throwable) -> {

                                }),
                        throwable -> {
                        })
        );

        // Opens a socket at H5Url.ws plus a tickdata path, with the symbol as its query. Gson
        // parses each text frame into TickdataWebSocketEntitiy, which goes straight to view
        // without deliverFirst. If a frame fails to parse, the subscription ends in the empty
        // error consumer.
        restartable(WESOCKET_TICKDATA, (s, o, o2, o3) -> WebSocketObservable.getInstance().getWebSocket(H5Url.ws + "tickdata?symbol=" + s)
                .compose(NetWorkCfdManager.ioMain())
                .map(s1 -> new Gson().fromJson(s1, TickdataWebSocketEntitiy.class))
                .subscribe(tickdataWebSocketEntitiy -> view.showTickdataWebSocketEntitiy(tickdataWebSocketEntitiy),
                        throwable -> {

                        })
        );

        // The three start arguments fill the symbol, interval and priceType query values. For
        // example, A, B and C produce ws + "kline?symbol=A&interval=B&priceType=C". Each frame is
        // parsed into KlineWebSocketEntitiy and passed to view.
        restartable(WESOCKET_KLINE, (symbol, interval, priceType, o3) -> WebSocketObservable.getInstance()
                .getWebSocket(H5Url.ws + "kline?symbol=" + symbol + "&interval=" + interval + "&priceType=" + priceType)
                .compose(NetWorkCfdManager.ioMain())
                .map(s1 -> new Gson().fromJson(s1, KlineWebSocketEntitiy.class))
                .subscribe(klineWebSocketEntitiy -> view.showKlineWebSocketEntitiy(klineWebSocketEntitiy),
                        throwable -> {
                        })
        );

    }

    /**
     * Not stopped before start, because this task does not poll.
     */
    public void requestSwitchQuoteInfo() {
        start(SWITCHQUOTEINFO);
    }

    public void requestContracttype() {
        start(CONTRACTTYPE);
    }

    /**
     * Stopping QUOTEPRODUCT first hands the list area over to the watchlist poll.
     */
    public void requestWatchList() {

        stop(QUOTEPRODUCT);
        start(WATCHLIST);
    }

    /**
     * Mirrors requestWatchList. The type id is sent as contractTypeId, so typeid "3" gives the map
     * {contractTypeId=3}.
     */
    public void requestQuoteProduct(String typeid) {
        stop(WATCHLIST);
        Map<String, String> map = new HashMap<>();
        map.put("contractTypeId", typeid);
        start(QUOTEPRODUCT, map, null, null, null);
    }

    /**
     * Ends both product-list polls, whichever one is running.
     */
    public void stopProductListLoop() {
        stop(WATCHLIST);
        stop(QUOTEPRODUCT);
    }

    /**
     * Always asks for 500 bars. Unlike the other polled tasks, this one is not stopped before
     * start.
     */
    public void requestCandleLines(String symbol, String intervaltype) {
        Map<String, String> map = new HashMap<>();
        map.put("symbol", symbol);
        map.put("interval", intervaltype);
        map.put("count", "500");
        start(CANDLELINES, map, intervaltype, null, null);
    }

    /**
     * Only simulation == 1 selects the simulated API; 0 or any other value goes to the live one.
     * The usertoken is captured in the map when this method runs, so a later token change needs a
     * new call.
     */
    public void requestBuyPage(String symbol, int simulation) {
        stop(BUYPAGE);
        Map<String, String> map = new HashMap<>();
        map.put("usertoken", UserInfoManager.getUserToken());
        map.put("symbol", symbol);
        start(BUYPAGE, map, simulation == 1, null, null);
    }

    /**
     * The map becomes URL parameters and is encrypted with TripleDesUtil. The encrypted string is
     * what requestOrder on the chosen API receives. The task is not stopped first, because ORDER
     * does not poll.
     */
    public void requestOrder(Map<String, String> map, int simulation) {
        start(ORDER, TripleDesUtil.encryptMode(ApiManager.urlParameters(map)), simulation == 1, null, null);
    }

    /**
     * Stopping and then starting restarts the poll for the new symbol instead of running a second
     * loop beside the old one.
     */
    public void requestSymbolAndPrice(String symbol, int simulation) {

        stop(SYMBOLANDPRICE);
        Map<String, String> map = new HashMap<>();
        map.put("symbol", symbol);
        start(SYMBOLANDPRICE, map, simulation == 1, null, null);
    }

    /**
     * The user token is encrypted the same way as in requestOrder before it is handed to the
     * polled GETUSERBALANCE task. The simulation flag follows the same rule: only 1 means
     * simulated.
     */
    public void requestGetUserBalance(int simulation) {

        stop(GETUSERBALANCE);

        Map<String, String> params = new HashMap<String, String>();
        params.put("usertoken", UserInfoManager.getUserToken());
        start(GETUSERBALANCE, TripleDesUtil.encryptMode(ApiManager.urlParameters(params)), Boolean.valueOf(simulation == 1), null, null);
    }


    /**
     * The token and symbol go unencrypted in a plain map, unlike add and remove.
     */
    public void requestCheckInWatch(String symbol) {
        Map<String, String> map = new HashMap<>();
        map.put("usertoken", UserInfoManager.getUserToken());
        map.put("symbol", symbol);
        start(CHECKINWATCH, map, null, null, null);
    }

    //添加自选
    public void requestAddWatchList(String symbol) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("usertoken", UserInfoManager.getUserToken());
        params.put("symbol", symbol);

        // The encrypted parameter string is wrapped as a form-urlencoded UTF-8 body, the form
        // ADDWATCHLIST takes as its first argument.
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), TripleDesUtil.encryptMode(ApiManager.urlParameters(params)));
        start(ADDWATCHLIST, body, null, null, null);
    }

    //取消自选
    public void requestRemoveWatchList(String symbol) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("usertoken", UserInfoManager.getUserToken());
        params.put("symbol", symbol);

        // Builds the same body as requestAddWatchList, but the result reaches showBaseEntity
        // tagged REMOVEWATCHLIST.
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), TripleDesUtil.encryptMode(ApiManager.urlParameters(params)));
        start(REMOVEWATCHLIST, body, null, null, null);
    }

}
