/*
 * Drives a quote-and-order screen by registering keyed network and WebSocket jobs in onCreate and
 * exposing public methods that launch or cancel them by key. Each HTTP job is built for either the
 * real account (getTradeApis) or the simulated one (getStradeApis), and the public methods pick
 * the key from accountModel, where 0 selects real and any other value selects simulated. Polling
 * jobs come in pairs per account, and starting one stops the other, so only one account's poll
 * runs at a time. Results go back to the activity through its show* callbacks, while WebSocket
 * jobs parse each message with Gson and call the view directly.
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
import com.melmero.advance.mvp.ui.activity.QuotationEntryOrdersActivity;
import com.google.gson.Gson;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.HttpHelper;
import com.module.common.http.RetryWithDelay;
import com.module.common.websocket.WebSocketObservable;

import java.util.HashMap;
import java.util.Map;

/**
 * Every request key below is registered once in onCreate, so start and stop calls for a key only
 * work after onCreate has run.
 */
public class QuotationEntryOrdersPresenter extends RxBasePresenter<QuotationEntryOrdersActivity> {

    /**
     * Request keys used with restartable, start and stop; each key must be unique within this
     * presenter, since a repeated value would make two jobs share one slot.
     */
    private static final int REQUEST_USER_STATUS = 85;
    private static final int REQUEST_SWITCH_QUOTE_INFO = 84;
    private static final int REQUEST_BUY_PAGE_REAL_ACCOUNT = 70;
    private static final int REQUEST_BUY_PAGE_SIMULATED_ACCOUNT = 71;
    private static final int REQUEST_GET_USER_BALANCE_REAL_ACCOUNT = 55;
    private static final int REQUEST_GET_USER_BALANCE_SIMULATED_ACCOUNT = -55;

    private static final int REQUEST_TRADE_ORDER_REAL_ACCOUNT = 72;
    private static final int REQUEST_TRADE_ORDER_SIMULATED_ACCOUNT = 73;

    private static final int REQUEST_DEAL_SYMBOL_AND_PRICE_REAL_ACCOUNT = 74;
    private static final int REQUEST_DEAL_SYMBOL_AND_PRICE_SIMULATED_ACCOUNT = 75;

    private static final int REQUEST_WATCH_LIST = 13;
    private static final int REQUEST_QUOTE_PRODUCT = 12;
    private static final int REQUEST_CONTRACT_TYPE_MSG = 11;
    private static final int REQUEST_CANDLE_LINES_ETRADE = 79;

    /**
     * Both WebSocket keys are registered like the HTTP ones, so they are opened with start and
     * closed with stop under the same key.
     */
    private static final int REQUEST_TICKDATA_WEBSOCKET = 301;//实时报价
    private static final int REQUEST_KLINE_WEBSOCKET = 302;//实时K线

    /**
     * Only registers the job factories here; nothing is sent until a public request method calls
     * start with the matching key and arguments.
     */
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The four arguments given to start arrive as the lambda's four parameters; here only the
        // first, the map built in requestBuyPage, is used. This chain retries on error and is
        // composed with HttpHelper.rxPoll, so it keeps running until stopRequestBuyPage or
        // requestBuyPage stops it.
        restartable(REQUEST_BUY_PAGE_REAL_ACCOUNT, (Map<String, Object> m, Object n, Object j, Object k) -> NetWorkCfdManager.getNetWorkCfdManager().
                        getTradeApis().requestBuyPage(m).
                        retryWhen(new RetryWithDelay(-1)).
                        compose(NetWorkCfdManager.ioMain()).
                        compose(deliverFirst())
                        .compose(HttpHelper.rxPoll(3L))
                        .subscribe(d -> {
                            // split sends a successful result to the first handler and an error to
                            // the second, each with the current view; errors on this poll are
                            // ignored, so the screen just keeps its last data.
                            d.split(
                                    (v, data) -> {
                                        v.showBuyPageEntity(data);
                                    },
                                    (v, throwable) -> {
                                    }
                            );
                        }, throwable -> {
                        }));

        restartable(REQUEST_BUY_PAGE_SIMULATED_ACCOUNT, (Map<String, Object> m, Object n, Object j, Object k) ->
                        NetWorkCfdManager.getNetWorkCfdManager().
                                getStradeApis().requestBuyPage(m).
                                retryWhen(new RetryWithDelay(-1)).
                                compose(NetWorkCfdManager.ioMain()).
                                compose(deliverFirst())
                                .compose(HttpHelper.rxPoll(3L))
                                .subscribe(d -> {
                                    d.split(
                                            (v, data) -> {
                                                v.showBuyPageEntity(data);
                                            },
                                            (v, throwable) -> {
                                            }
                                    );
                                }, throwable -> {
                                }));

        // Places an order as a one-shot request: unlike the polling jobs it has no retryWhen or
        // rxPoll, so a failed order is not resent automatically.
        restartable(REQUEST_TRADE_ORDER_REAL_ACCOUNT, (String m, Object n, Object j, Object k) ->
                        NetWorkCfdManager.getNetWorkCfdManager().
                                getTradeApis().requestOrder(m).
                                doOnSubscribe(disposable -> {
                                    // The loading dialog is shown when the chain is subscribed and
                                    // dismissed in doFinally, which runs on success, error or
                                    // disposal, so it cannot stay open after the request ends.
                                    DialogShowManager.showLoading(view.getSupportFragmentManager());
                                }).
                                doFinally(() -> {
                                    DialogShowManager.dialogDismiss();
                                }).
                                compose(NetWorkCfdManager.ioMain()).
                                compose(deliverFirst())
                                .subscribe(d -> {
                                    d.split(
                                            (v, data) -> {
                                                // The request key is passed along so the view can
                                                // tell whether the reply came from the real or the
                                                // simulated account.
                                                v.showBaseEntity(data, REQUEST_TRADE_ORDER_REAL_ACCOUNT);
                                            },
                                            (v, throwable) -> {
                                                // This is the only HTTP job that reports a failure
                                                // to the user, since a lost order reply must not
                                                // pass silently.
                                                v.showToast(v.getString(R.string.s_network_error_go_setting));
                                            }
                                    );
                                }, throwable -> {
                                }));

        restartable(REQUEST_TRADE_ORDER_SIMULATED_ACCOUNT, (String m, Object n, Object j, Object k) ->
                        NetWorkCfdManager.getNetWorkCfdManager().
                                getStradeApis().requestOrder(m).
                                doOnSubscribe(disposable -> {
                                    DialogShowManager.showLoading(view.getSupportFragmentManager());
                                }).
                                doFinally(() -> {
                                    DialogShowManager.dialogDismiss();
                                }).
                                compose(NetWorkCfdManager.ioMain()).
                                compose(deliverFirst())
                                .subscribe(d -> {
                                    d.split(
                                            (v, data) -> {
                                                v.showBaseEntity(data, REQUEST_TRADE_ORDER_SIMULATED_ACCOUNT);
                                            },
                                            (v, throwable) -> {
                                                v.showToast(v.getString(R.string.s_network_error_go_setting));
                                            }
                                    );
                                }, throwable -> {
                                }));

        // Polls the symbol and its current price for one account; the success handler is empty, so
        // nothing reaches the view from this job.
        restartable(REQUEST_DEAL_SYMBOL_AND_PRICE_REAL_ACCOUNT, (Map<String, Object> m, Object n, Object j, Object k) ->
                        NetWorkCfdManager.getNetWorkCfdManager().
                                getTradeApis().requestSymbolAndPrice(m).
                                retryWhen(new RetryWithDelay(-1)).
                                compose(NetWorkCfdManager.ioMain()).
                                compose(deliverFirst())
                                .compose(HttpHelper.rxPoll(3L))
                                .subscribe(d -> {
                                    d.split(
                                            (v, data) -> {
                                            },
                                            (v, throwable) -> {
                                            }
                                    );
                                }, throwable -> {
                                }));

        restartable(REQUEST_DEAL_SYMBOL_AND_PRICE_SIMULATED_ACCOUNT, (Map<String, Object> m, Object n, Object j, Object k) ->
                        NetWorkCfdManager.getNetWorkCfdManager().
                                getStradeApis().requestSymbolAndPrice(m).
                                retryWhen(new RetryWithDelay(-1)).
                                compose(NetWorkCfdManager.ioMain()).
                                compose(deliverFirst())
                                .compose(HttpHelper.rxPoll(3L))
                                .subscribe(d -> {
                                    d.split(
                                            (v, data) -> {
                                            },
                                            (v, throwable) -> {
                                            }
                                    );
                                }, throwable -> {
                                }));

        // Polls the account balance; m is the encrypted parameter string built in
        // requestGetUserBalance, not a map.
        restartable(REQUEST_GET_USER_BALANCE_REAL_ACCOUNT, (String m, Object n, Object j, Object k) ->
                        NetWorkCfdManager.getNetWorkCfdManager().
                                getTradeApis().requestGetUserBalance(m).
                                retryWhen(new RetryWithDelay(-1)).
                                compose(NetWorkCfdManager.ioMain()).
                                compose(deliverFirst())
                                .compose(HttpHelper.rxPoll(5L))
                                .subscribe(d -> {
                                    d.split(
                                            (v, data) -> {
                                                v.showGetUserBalanceEntity(data, REQUEST_GET_USER_BALANCE_REAL_ACCOUNT);
                                            },
                                            (v, throwable) -> {
                                            }
                                    );
                                }, throwable -> {
                                }));

        restartable(REQUEST_GET_USER_BALANCE_SIMULATED_ACCOUNT, (String m, Object n, Object j, Object k) ->
                        NetWorkCfdManager.getNetWorkCfdManager().
                                getStradeApis().requestGetUserBalance(m).
                                retryWhen(new RetryWithDelay(-1)).
                                compose(NetWorkCfdManager.ioMain()).
                                compose(deliverFirst())
                                .compose(HttpHelper.rxPoll(5L))
                                .subscribe(d -> {
                                    d.split(
                                            (v, data) -> {
                                                v.showGetUserBalanceEntity(data, REQUEST_GET_USER_BALANCE_SIMULATED_ACCOUNT);
                                            },
                                            (v, throwable) -> {
                                            }
                                    );
                                }, throwable -> {
                                }));

        /*** 返回 用户信息 ***/
        restartable(REQUEST_USER_STATUS, () ->
                        NetWorkCfdManager.getNetWorkCfdManager().
                                getUserApis().requestUserStatus().
                                retryWhen(new RetryWithDelay(-1)).
                                compose(NetWorkCfdManager.ioMain()).
                                compose(deliverFirst())
                                .subscribe(d -> {
                                    // Sent once with retry on error; there is no rxPoll, so the
                                    // view gets a single result per start.
                                    d.split(
                                            (v, data) -> {
                                                v.showAccountStatusEntity(data);
                                            },
                                            (v, throwable) -> {
                                            }
                                    );
                                }, throwable -> {
                                }));

        /***     查询账户切换时的行情ID     ***/
        restartable(REQUEST_SWITCH_QUOTE_INFO, () ->
                        NetWorkCfdManager.getNetWorkCfdManager().
                                getUserApis().requestSwitchQuoteInfo().
                                retryWhen(new RetryWithDelay(-1)).
                                compose(NetWorkCfdManager.ioMain()).
                                compose(deliverFirst())
                                .subscribe(d -> {
                                    d.split(
                                            (v, data) -> {
                                                v.showSwitchQuoteInfoEntity(data);
                                            },
                                            (v, throwable) -> {
                                            }
                                    );
                                }, throwable -> {
                                }));

        /*** 合约类型 ***/
        restartable(REQUEST_CONTRACT_TYPE_MSG, () -> {
                    // A single fetch with no arguments and no polling, so each call to
                    // requestContracttype issues one new request.
                    return NetWorkCfdManager.getNetWorkCfdManager().
                            getHqApis().requestContracttype().
                            retryWhen(new RetryWithDelay(-1)).
                            compose(NetWorkCfdManager.ioMain()).
                            compose(deliverFirst())
                            .subscribe(d -> {
                                d.split(
                                        (v, data) -> {
                                            v.showContractTypeEntity(data);
                                        },
                                        (v, throwable) -> {
                                        }
                                );
                            }, throwable -> {
                            });
                });

        /*** 根据合约类型ID关注品种列表 ***/
        restartable(REQUEST_QUOTE_PRODUCT, (Map<String, String> m, Object n, Object j, Object k) ->
                        NetWorkCfdManager.getNetWorkCfdManager().
                                getHqApis().requestQuoteProduct(m).
                                retryWhen(new RetryWithDelay(-1)).
                                compose(NetWorkCfdManager.ioMain()).
                                compose(deliverFirst())
                                .compose(HttpHelper.rxPoll(3L))
                                .subscribe(d -> {
                                    // Polls the product list for the contract type id placed in
                                    // the map by requestQuoteProduct.
                                    d.split(
                                            (v, data) -> {
                                                v.showQuoteProductEntity(data);
                                            },
                                            (v, throwable) -> {
                                            }
                                    );
                                }, throwable -> {
                                }));

        /*** 关注品种列表 ***/
        restartable(REQUEST_WATCH_LIST, () ->
                        NetWorkCfdManager.getNetWorkCfdManager().
                                getHqApis().requestWatchlist().
                                retryWhen(new RetryWithDelay(-1)).
                                compose(NetWorkCfdManager.ioMain()).
                                compose(deliverFirst())
                                .compose(HttpHelper.rxPoll(3L))
                                .subscribe(d -> {
                                    // Polls the watch list; it shares the product-list area with
                                    // REQUEST_QUOTE_PRODUCT, which is why each of the two request
                                    // methods stops the other.
                                    d.split(
                                            (v, data) -> {
                                                v.showETradeWatchListEntity(data);
                                            },
                                            (v, throwable) -> {
                                            }
                                    );
                                }, throwable -> {
                                }));

        /*** 品种的行情信息 走势图 ***/
        restartable(REQUEST_CANDLE_LINES_ETRADE, (Map<String, String> m, String i, Object n, Object k) ->
                        NetWorkCfdManager.getNetWorkCfdManager().
                                getHqApis().requestCandleLines(m).
                                retryWhen(new RetryWithDelay(-1)).
                                compose(NetWorkCfdManager.ioMain()).
                                compose(deliverFirst())
                                .compose(HttpHelper.rxPoll(5L))
                                .subscribe(d -> {
                                    // The second start argument, the interval, is captured as i
                                    // and handed back with the data, so the view can match the
                                    // reply to the interval it asked for.
                                    d.split(
                                            (v, data) -> {
                                                v.showCandleLinesEntitiy(data, i);
                                            },
                                            (v, throwable) -> {
                                            }
                                    );
                                }, throwable -> {
                                }));

        /*************************************WebSocket实时行情代码**************************************************/

        /*** 实时报价 ***/
        restartable(REQUEST_TICKDATA_WEBSOCKET, (m, i, n, k) -> {
                    // Builds the socket URL from H5Url.ws and the symbol. For a symbol "ABC" it
                    // becomes H5Url.ws + "tickdata?symbol=ABC". The other three parameters are
                    // unused.
                    return WebSocketObservable.getInstance().getWebSocket(
                            H5Url.ws + "tickdata?symbol=" + m
                    )
                            .compose(NetWorkCfdManager.ioMain())
                            .map(c -> {
                                // Each text message is parsed on its own with a new Gson instance;
                                // a message that does not match the entity makes fromJson throw,
                                // which ends the stream in the error handler below.
                                TickdataWebSocketEntitiy entity = new Gson().fromJson(c, TickdataWebSocketEntitiy.class);
                                return entity;
                            })
                            .subscribe(webSocketEntitiy -> {
                                // Uses the view field directly rather than deliverFirst, so each
                                // parsed tick is pushed to the view as soon as it arrives.
                                view.showTickdataWebSocketEntitiy(webSocketEntitiy);
                            }, throwable -> {
                                // Any socket or parse error ends this subscription, and the view
                                // is told so it can react, for example by starting the job again.
                                view.showTradeWebSocketEerror();
                            });
                });

        /*** 实时k线 ***/
        restartable(REQUEST_KLINE_WEBSOCKET, (symbol, interval, priceType, k) -> {
                    // The first three start arguments fill the query string in order. With "ABC",
                    // "1m" and "bid" the URL is H5Url.ws +
                    // "kline?symbol=ABC&interval=1m&priceType=bid". The fourth argument is
                    // ignored.
                    return WebSocketObservable.getInstance().getWebSocket(
                            H5Url.ws + "kline?symbol=" + symbol +
                                    "&interval=" + interval +
                                    "&priceType=" + priceType
                    )
                            .compose(NetWorkCfdManager.ioMain())
                            .map(c -> {
                                // Each message is parsed into a KlineWebSocketEntitiy in the same
                                // way as the tick stream.
                                KlineWebSocketEntitiy entity = new Gson().fromJson(c, KlineWebSocketEntitiy.class);
                                return entity;
                            })
                            .subscribe(webSocketEntitiy -> {
                                // As with ticks, each candle update goes straight to the view
                                // without deliverFirst.
                                view.showKlineWebSocketEntitiy(webSocketEntitiy);
                            }, throwable -> {
                                // A failure in the candle stream is reported through its own
                                // callback, separate from the tick stream's error.
                                view.showKlineWebSocketEerror();
                            });
                });
        /*************************************WebSocket实时行情代码**************************************************/
    }

    /*** 发送买卖页面的信息 ***/
    public void requestBuyPage(String symbol, int accountModel) {
        /*** 先停止另一账户的轮询 ***/
        stop(accountModel != 0 ? REQUEST_BUY_PAGE_REAL_ACCOUNT : REQUEST_BUY_PAGE_SIMULATED_ACCOUNT);
        // The stop above uses the reverse test of the start below. With accountModel 0 it stops
        // SIMULATED and starts REAL; with 1 it stops REAL and starts SIMULATED.
        Map<String, String> map = new HashMap<>();
        // The token is read now, at start time, so a token change only takes effect after
        // requestBuyPage is called again.
        map.put("usertoken", UserInfoManager.getUserToken());
        map.put("symbol", symbol);
        // Only the first of the four start arguments is used by the buy-page jobs; the three nulls
        // fill the unused slots.
        start(accountModel == 0 ? REQUEST_BUY_PAGE_REAL_ACCOUNT : REQUEST_BUY_PAGE_SIMULATED_ACCOUNT, map, null, null, null);
    }

    /*** 停止发送买卖页面的信息 ***/
    public void stopRequestBuyPage() {
        // Stops both keys, because the caller may not know which account's poll is running.
        stop(REQUEST_BUY_PAGE_REAL_ACCOUNT);
        stop(REQUEST_BUY_PAGE_SIMULATED_ACCOUNT);
    }

    /*** 查询余额 ***/
    public void requestGetUserBalance(int accountModel) {
        stop(accountModel != 0 ? REQUEST_GET_USER_BALANCE_REAL_ACCOUNT : REQUEST_GET_USER_BALANCE_SIMULATED_ACCOUNT);
        // Only the user token is sent, so the balance request depends on the current login alone.
        Map<String, String> map = new HashMap<>();
        map.put("usertoken", UserInfoManager.getUserToken());
        // The map is turned into a parameter string by ApiManager.urlParameters and encrypted with
        // TripleDesUtil.encryptMode, and the result is passed as the single String argument that
        // the balance jobs expect.
        start(accountModel == 0 ? REQUEST_GET_USER_BALANCE_REAL_ACCOUNT : REQUEST_GET_USER_BALANCE_SIMULATED_ACCOUNT, TripleDesUtil.encryptMode(ApiManager.urlParameters(map)), null, null, null);
    }

    /*** 下单 ***/
    public void requestOrder(Map<String, String> map, int accountModel) {
        // The caller's map is encrypted the same way as the balance request. No job is stopped
        // first, because an order is a single request rather than a poll.
        start(accountModel == 0 ? REQUEST_TRADE_ORDER_REAL_ACCOUNT : REQUEST_TRADE_ORDER_SIMULATED_ACCOUNT, TripleDesUtil.encryptMode(ApiManager.urlParameters(map)), null, null, null);
    }

    /*** 获取交易商品代码及其当前买卖价 ***/
    public void requestSymbolAndPrice(String symbol, int accountModel) {
        /*** 先停止另一账户的轮询 ***/
        stop(accountModel != 0 ? REQUEST_DEAL_SYMBOL_AND_PRICE_REAL_ACCOUNT : REQUEST_DEAL_SYMBOL_AND_PRICE_SIMULATED_ACCOUNT);
        // Unlike the buy page and balance requests, no user token is added here, only the symbol.
        Map<String, String> map = new HashMap<>();
        map.put("symbol", symbol);
        // Same pairing as in requestBuyPage: accountModel 0 polls REAL after stopping SIMULATED,
        // and any other value does the reverse.
        start(accountModel == 0 ? REQUEST_DEAL_SYMBOL_AND_PRICE_REAL_ACCOUNT : REQUEST_DEAL_SYMBOL_AND_PRICE_SIMULATED_ACCOUNT, map, null, null, null);
    }

    /*** 停止获取交易商品代码及其当前买卖价 ***/
    public void stopRequestSymbolAndPrice() {
        // Stops both account variants so no price poll is left running.
        stop(REQUEST_DEAL_SYMBOL_AND_PRICE_REAL_ACCOUNT);
        stop(REQUEST_DEAL_SYMBOL_AND_PRICE_SIMULATED_ACCOUNT);
    }

    /*** K线图数据 ***/
    public void requestCandleLines(String symbol, String interval) {
        // Each call builds a new map, so the symbol and interval from an earlier call are not
        // reused.
        Map<String, String> map = new HashMap<>();
        map.put("symbol", symbol);
        map.put("interval", interval);
        // The number of candles requested is fixed at 500 for every call.
        map.put("count", "500");
        // The interval goes in both the map and the second start argument; the second copy is what
        // the job returns to the view with the data.
        start(REQUEST_CANDLE_LINES_ETRADE, map, interval, null, null);
    }

    /*** 合约类型信息 ***/
    public void requestContracttype() {
        // Called with the key alone because the contract type job takes no arguments.
        start(REQUEST_CONTRACT_TYPE_MSG);
    }

    /*** 自关注列表信息 ***/
    public void requestWatchList() {
        // Stops the contract-type product poll first, so the watch list and the product list never
        // poll at the same time.
        stop(REQUEST_QUOTE_PRODUCT);
        start(REQUEST_WATCH_LIST);
    }

    /*** 根据合约类型ID关注品种列表 ***/
    public void requestQuoteProduct(String TypeId) {
        // The mirror of requestWatchList: the watch-list poll is stopped before the product poll
        // starts.
        stop(REQUEST_WATCH_LIST);
        Map<String, String> map = new HashMap<>();
        map.put("contractTypeId", TypeId);
        // TypeId is sent as contractTypeId; the job reads only this map argument.
        start(REQUEST_QUOTE_PRODUCT, map, null, null, null);
    }

    /*** 商品列表线程 ****/
    public void stopProductListLoop() {
        // Stops both product-list polls, whichever one is running.
        stop(REQUEST_WATCH_LIST);
        stop(REQUEST_QUOTE_PRODUCT);
    }
}
