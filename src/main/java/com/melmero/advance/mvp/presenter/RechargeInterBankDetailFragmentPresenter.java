/*
 * Presenter for the inter-bank recharge detail fragment. In onCreate it registers one restartable
 * RxJava chain per request id, and the public methods start those chains with the arguments they
 * need. Each chain calls a pay API from NetWorkCfdManager, passes the result through ioMain and
 * deliverFirst, and unpacks the Delivery with split to call a show method on the fragment. Only
 * the deposit-channel chain runs two requests in a row: the view picks a pay id from the first
 * response, the id is kept in the payId field, and a second request loads the page for that id.
 * The pay methods each build a query map, turn it into a URL with ApiManager.getUrl, and run it
 * through the single inter-bank pay chain, which shows a loading dialog and reports failures with
 * showPayError.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.DepositPayInChannelEntity;
import com.melmero.advance.mvp.model.entity.DepositPayInChannelPageEntity;
import com.melmero.advance.mvp.model.entity.ExchangerateEntity;
import com.melmero.advance.mvp.model.entity.FairPayCountryEntity;
import com.melmero.advance.mvp.model.entity.FairPayMethodEntity;
import com.melmero.advance.mvp.model.entity.InterBankEntity;
import com.melmero.advance.mvp.model.entity.PayermoBankPerCurrenyEntity;
import com.melmero.advance.mvp.ui.fragment.RechargeInterBankDetailFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;
import com.module.mvp.presenter.delivery.Delivery;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class RechargeInterBankDetailFragmentPresenter extends RxBasePresenter<RechargeInterBankDetailFragment> {

    /**
     * Ids that key the restartable chains registered in onCreate. start selects a chain by this
     * number, so every id in this group has to stay distinct from the others.
     */
    private static final int REQUEST_GET_FAIRPAYMETHOD = 190;
    private static final int REQUEST_GET_FAIRPAYCOUNTRY = 189;
    private static final int REQUEST_INTER_BANK_PAY = 188;
    private static final int REQUEST_GET_PAYERMOBANKPERCURRENY = 191;
    private static final int REQUEST_DEPOSITPAYINCHANNELPAGE_SILENT = 154;   // 安静刷新请求支付
    private static final int REQUEST_DEPOSITPAYINCHANNEL = 153;     // 请求支付可用支付方式
    private static final int REQUEST_EXCHANGERATE = 37;         // 汇率

    /**
     * Pay id the view picks from the deposit-channel response. It is written in that chain's
     * doOnNext and read by its flatMap to build the page request. The pay methods below take their
     * own payId parameter, which shadows this field, so they never read or change it.
     */
    String payId = "";

    /**
     * Registers seven restartable chains keyed by the request ids. Registering only stores the
     * factory lambda, and a request goes out when the chain is started with its id. That is why
     * these calls have to run before any public method below calls start.
     */
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // 第二个参数决定是否显示加载框
        restartable(REQUEST_DEPOSITPAYINCHANNEL,
                (Object object, Object object_loading_flag, Object object_net, Object object_loading) ->
                        NetWorkCfdManager.getNetWorkCfdManager().getPayApis().requestDepositPayInChannel((Map<String, Object>) object)
                                .doOnSubscribe(new Consumer<Disposable>() {
                                    @Override
                                    public void accept(Disposable disposable) throws Exception {
                                        // Runs when the chain is subscribed, before the first
                                        // request is sent, so the dialog is up for the whole
                                        // two-step load when the flag is true.
                                        if ((boolean) object_loading_flag) {
                                            DialogShowManager.showLoading(view.getChildFragmentManager());
                                        }
                                    }
                                })
                                .retryWhen(new RetryWithDelay(-3, 2000))
                                .compose(NetWorkCfdManager.ioMain())
                                .compose(deliverFirst())
                                .doOnNext(new Consumer<Delivery<RechargeInterBankDetailFragment, DepositPayInChannelEntity>>() {
                                    @Override
                                    public void accept(Delivery<RechargeInterBankDetailFragment, DepositPayInChannelEntity> rechargeInterBankDetailFragmentDepositPayInChannelEntityDelivery) throws Exception {
                                        // split hands the fragment and the value to the first
                                        // callback, or the fragment and the error to the second
                                        // one.
                                        rechargeInterBankDetailFragmentDepositPayInChannelEntityDelivery.split(new BiConsumer<RechargeInterBankDetailFragment, DepositPayInChannelEntity>() {
                                            @Override
                                            public void accept(RechargeInterBankDetailFragment rechargeInterBankDetailFragment, DepositPayInChannelEntity depositPayInChannelEntity) throws Exception {
                                                // The only place the payId field is set. doOnNext
                                                // runs before flatMap for the same item, so the id
                                                // is in place when the page request is built.
                                                payId = rechargeInterBankDetailFragment.showDepositPayInChannelEntity(depositPayInChannelEntity);
                                            }
                                        }, new BiConsumer<RechargeInterBankDetailFragment, Throwable>() {
                                            @Override
                                            public void accept(RechargeInterBankDetailFragment rechargeInterBankDetailFragment, Throwable throwable) throws Exception {

                                            }
                                        });
                                    }
                                })
                                .observeOn(Schedulers.io())
                                .flatMap(new Function<Delivery<RechargeInterBankDetailFragment, DepositPayInChannelEntity>, ObservableSource<DepositPayInChannelPageEntity>>() {
                                    @Override
                                    public ObservableSource<DepositPayInChannelPageEntity> apply(Delivery<RechargeInterBankDetailFragment, DepositPayInChannelEntity> rechargeInterBankDetailFragmentDepositPayInChannelEntityDelivery) throws Exception {
                                        if (TextUtils.isEmpty(payId)) {
                                            return null;
                                        }

                                        // Reads the id from the shared field rather than from the
                                        // Delivery, which carries the channel entity, not the
                                        // chosen id.
                                        return NetWorkCfdManager.getNetWorkCfdManager().getPayApis().requestDepositPayInChannelPage(payId);
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .doFinally(new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        if((boolean)object_loading_flag){
                                            DialogShowManager.dialogDismiss();
                                        }
                                    }
                                })
                                .subscribe(new Consumer<DepositPayInChannelPageEntity>() {
                                    @Override
                                    public void accept(DepositPayInChannelPageEntity depositPayInChannelPageEntity) throws Exception {
                                        // Uses the presenter's view field directly, because the
                                        // flatMap result is a plain entity and no longer wrapped
                                        // in a Delivery.
                                        view.showDepositPayInChannelPageEntity(depositPayInChannelPageEntity);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                    }
                                })
        );

        // 安静刷新请求支付可用支付方式
        restartable(REQUEST_DEPOSITPAYINCHANNELPAGE_SILENT,
                (Object object, Object object_net, Object object_loading, Object object_loading_flag) ->
                        NetWorkCfdManager.getNetWorkCfdManager().getPayApis().requestDepositPayInChannelPage((String) object)
                                .retryWhen(new RetryWithDelay(-3, 2000))
                                .compose(NetWorkCfdManager.ioMain())
                                .compose(deliverFirst())
                                .subscribe(new Consumer<Delivery<RechargeInterBankDetailFragment, DepositPayInChannelPageEntity>>() {
                                    @Override
                                    public void accept(Delivery<RechargeInterBankDetailFragment, DepositPayInChannelPageEntity> rechargeInterBankDetailFragmentDepositPayInChannelPageEntityDelivery) throws Exception {
                                        rechargeInterBankDetailFragmentDepositPayInChannelPageEntityDelivery.split(new BiConsumer<RechargeInterBankDetailFragment, DepositPayInChannelPageEntity>() {
                                            @Override
                                            public void accept(RechargeInterBankDetailFragment rechargeInterBankDetailFragment, DepositPayInChannelPageEntity depositPayInChannelPageEntity) throws Exception {
                                                // Ends in the same view method as the first chain,
                                                // so a quiet refresh and a full load fill the page
                                                // the same way.
                                                rechargeInterBankDetailFragment.showDepositPayInChannelPageEntity(depositPayInChannelPageEntity);
                                            }
                                        }, new BiConsumer<RechargeInterBankDetailFragment, Throwable>() {
                                            @Override
                                            public void accept(RechargeInterBankDetailFragment rechargeInterBankDetailFragment, Throwable throwable) throws Exception {

                                            }
                                        });
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                    }
                                })
        );

        // 汇率
        restartable(REQUEST_EXCHANGERATE,
                (Object object, Object object_net, Object object_loading, Object object_loading_flag) ->
                        NetWorkCfdManager.getNetWorkCfdManager().getPayApis().requestExchangerate((Map<String, String>) object)
                                .retryWhen(new RetryWithDelay(-3, 2000))
                                .compose(NetWorkCfdManager.ioMain())
                                .compose(deliverFirst())
                                .subscribe(new Consumer<Delivery<RechargeInterBankDetailFragment, ExchangerateEntity>>() {
                                    @Override
                                    public void accept(Delivery<RechargeInterBankDetailFragment, ExchangerateEntity> rechargeInterBankDetailFragmentExchangerateEntityDelivery) throws Exception {
                                        rechargeInterBankDetailFragmentExchangerateEntityDelivery.split(new BiConsumer<RechargeInterBankDetailFragment, ExchangerateEntity>() {
                                            @Override
                                            public void accept(RechargeInterBankDetailFragment rechargeInterBankDetailFragment, ExchangerateEntity exchangerateEntity) throws Exception {
                                                // The rate goes straight to the fragment; the
                                                // presenter keeps no copy of it.
                                                rechargeInterBankDetailFragment.showExchangeRateEntity(exchangerateEntity);
                                            }
                                        }, new BiConsumer<RechargeInterBankDetailFragment, Throwable>() {
                                            @Override
                                            public void accept(RechargeInterBankDetailFragment rechargeInterBankDetailFragment, Throwable throwable) throws Exception {

                                            }
                                        });
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {

                                    }
                                })
        );

        // 获取PAYERMO银行信息
        restartable(REQUEST_GET_PAYERMOBANKPERCURRENY,
                () -> NetWorkCfdManager.getNetWorkCfdManager().getPayApis().requestPayermoBankPerCurreny()
                        .retryWhen(new RetryWithDelay(-1, 2000))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(new Consumer<Delivery<RechargeInterBankDetailFragment, PayermoBankPerCurrenyEntity>>() {
                            @Override
                            public void accept(Delivery<RechargeInterBankDetailFragment, PayermoBankPerCurrenyEntity> rechargeInterBankDetailFragmentPayermoBankPerCurrenyEntityDelivery) throws Exception {
                                rechargeInterBankDetailFragmentPayermoBankPerCurrenyEntityDelivery.split(new BiConsumer<RechargeInterBankDetailFragment, PayermoBankPerCurrenyEntity>() {
                                    @Override
                                    public void accept(RechargeInterBankDetailFragment rechargeInterBankDetailFragment, PayermoBankPerCurrenyEntity payermoBankPerCurrenyEntity) throws Exception {
                                        // Bank data for the caller's currencies goes to the
                                        // fragment as delivered, with no filtering in the
                                        // presenter.
                                        rechargeInterBankDetailFragment.showPayermoBankPerCurrenyEntity(payermoBankPerCurrenyEntity);
                                    }
                                }, new BiConsumer<RechargeInterBankDetailFragment, Throwable>() {
                                    @Override
                                    public void accept(RechargeInterBankDetailFragment rechargeInterBankDetailFragment, Throwable throwable) throws Exception {

                                    }
                                });
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        })
        );

        // 获取Fairpay国家
        restartable(REQUEST_GET_FAIRPAYCOUNTRY,
                () -> NetWorkCfdManager.getNetWorkCfdManager().getPayApis().requestFairPayCountry()
                        .retryWhen(new RetryWithDelay(-3, 2000))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(new Consumer<Delivery<RechargeInterBankDetailFragment, FairPayCountryEntity>>() {
                            @Override
                            public void accept(Delivery<RechargeInterBankDetailFragment, FairPayCountryEntity> rechargeInterBankDetailFragmentFairPayCountryEntityDelivery) throws Exception {
                                rechargeInterBankDetailFragmentFairPayCountryEntityDelivery.split(new BiConsumer<RechargeInterBankDetailFragment, FairPayCountryEntity>() {
                                    @Override
                                    public void accept(RechargeInterBankDetailFragment rechargeInterBankDetailFragment, FairPayCountryEntity fairPayCountryEntity) throws Exception {
                                        rechargeInterBankDetailFragment.showFairPayCountryEntity(fairPayCountryEntity);
                                    }
                                }, new BiConsumer<RechargeInterBankDetailFragment, Throwable>() {
                                    @Override
                                    public void accept(RechargeInterBankDetailFragment rechargeInterBankDetailFragment, Throwable throwable) throws Exception {

                                    }
                                });
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        })
        );

        // 获取Fairpay支付方式
        restartable(REQUEST_GET_FAIRPAYMETHOD,
                (Object object, Object object_net, Object object_loading, Object object_loading_flag) ->
                        NetWorkCfdManager.getNetWorkCfdManager().getPayApis().requestFairPayMethod((String) object)
                                .retryWhen(new RetryWithDelay(-3, 2000))
                                .compose(NetWorkCfdManager.ioMain())
                                .compose(deliverFirst())
                                .subscribe(new Consumer<Delivery<RechargeInterBankDetailFragment, FairPayMethodEntity>>() {
                                    @Override
                                    public void accept(Delivery<RechargeInterBankDetailFragment, FairPayMethodEntity> rechargeInterBankDetailFragmentFairPayMethodEntityDelivery) throws Exception {
                                        rechargeInterBankDetailFragmentFairPayMethodEntityDelivery.split(new BiConsumer<RechargeInterBankDetailFragment, FairPayMethodEntity>() {
                                            @Override
                                            public void accept(RechargeInterBankDetailFragment rechargeInterBankDetailFragment, FairPayMethodEntity fairPayMethodEntity) throws Exception {
                                                rechargeInterBankDetailFragment.showFairPayMethodEntity(fairPayMethodEntity);
                                            }
                                        }, new BiConsumer<RechargeInterBankDetailFragment, Throwable>() {
                                            @Override
                                            public void accept(RechargeInterBankDetailFragment rechargeInterBankDetailFragment, Throwable throwable) throws Exception {

                                            }
                                        });
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                    }
                                })
        );

        // 第三方支付
        restartable(REQUEST_INTER_BANK_PAY,
                (Object object, Object object_net, Object object_loading, Object object_loading_flag) ->
                        NetWorkCfdManager.getNetWorkCfdManager().getPayApis().interBankPay((String) object)
                                .doOnSubscribe(new Consumer<Disposable>() {
                                    @Override
                                    public void accept(Disposable disposable) throws Exception {
                                        // The dialog is shown every time here. In the
                                        // deposit-channel chain a flag decides whether it appears.
                                        DialogShowManager.showLoading(view.getChildFragmentManager());
                                    }
                                })
                                .doFinally(new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        // Closes the dialog on success, on error and on disposal
                                        // alike.
                                        DialogShowManager.dialogDismiss();
                                    }
                                })
                                .compose(NetWorkCfdManager.ioMain())
                                .compose(deliverFirst())
                                .subscribe(new Consumer<Delivery<RechargeInterBankDetailFragment, InterBankEntity>>() {
                                    @Override
                                    public void accept(Delivery<RechargeInterBankDetailFragment, InterBankEntity> rechargeInterBankDetailFragmentInterBankEntityDelivery) throws Exception {
                                        rechargeInterBankDetailFragmentInterBankEntityDelivery.split(new BiConsumer<RechargeInterBankDetailFragment, InterBankEntity>() {
                                            @Override
                                            public void accept(RechargeInterBankDetailFragment rechargeInterBankDetailFragment, InterBankEntity InterBankEntity) throws Exception {
                                                // The chain does not know which pay method built the
                                                // URL. Every variant's response ends in
                                                // showInterBankEntity.
                                                rechargeInterBankDetailFragment.showInterBankEntity(InterBankEntity);
                                            }
                                        }, new BiConsumer<RechargeInterBankDetailFragment, Throwable>() {
                                            @Override
                                            public void accept(RechargeInterBankDetailFragment rechargeInterBankDetailFragment, Throwable throwable) throws Exception {
                                                // An error carried in the Delivery and an error that
                                                // reaches the subscriber both end in showPayError.
                                                // Either way of failing shows the same pay error.
                                                rechargeInterBankDetailFragment.showPayError();
                                            }
                                        });
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // Uses the presenter's view field, because this callback
                                        // receives a bare Throwable with no fragment attached.
                                        view.showPayError();
                                    }
                                })
        );

    }

    // 获取汇率
    public void getExchangeRate(String symbol) {
        Map<String, String> map_exchangerate = new HashMap<>();
        map_exchangerate.put("symbol", symbol);
        map_exchangerate.put("bstype", "1");
        start(REQUEST_EXCHANGERATE, map_exchangerate, null, null, null);
    }

    // 在线支付 1
    public void payermo(String payId, String payAmount, String bankcode, String payUrl) {
        Map<String, String> map = new HashMap<>();
        // Language and user token are read from their managers on every call, so each request
        // carries the values current at that moment.
        map.put("lang", SetManager.getLang());
        map.put("packtype", "4");
        map.put("version", "1.5.5");
        map.put("proxyid", "366");
        map.put("usertoken", UserInfoManager.getUserToken());
        map.put("payAmount", payAmount);
        map.put("fundterminal", "1");
        map.put("payid", payId);
        map.put("returnurl", "https://funding.broker.example/fail");
        map.put("bankcode", bankcode);
        // A HashMap keeps no key order, so the order of parameters in the URL is whatever getUrl
        // makes of it. The result is a String, which is the type the pay chain casts object to.
        start(REQUEST_INTER_BANK_PAY, ApiManager.getUrl(map, payUrl), null, null, null);
    }

    /**
     * Same pattern as payermo, but the amount goes under "amount". It also sends both a return
     * address and a cancel address, plus the caller's uid and isocode.
     */
    public void fairpay(String payId, String amount, String uid, String isocode, String payUrl) {
        Map<String, String> map = new HashMap<>();
        map.put("lang", SetManager.getLang());
        map.put("packtype", "4");
        map.put("version", "1.5.5");
        map.put("proxyid", "366");
        map.put("usertoken", UserInfoManager.getUserToken());
        map.put("amount", amount);
        map.put("fundterminal", "1");
        map.put("payid", payId);
        map.put("returnurl", "https://funding.broker.example/success");
        map.put("cancelurl", "https://funding.broker.example/fail");
        map.put("uid", uid);
        map.put("isocode", isocode);
        start(REQUEST_INTER_BANK_PAY, ApiManager.getUrl(map, payUrl), null, null, null);
    }

    // 在线支付 2
    public void praxis(String payId, String payAmount, String realAmount, String payUrl) {
        Map<String, String> map = new HashMap<>();
        map.put("lang", SetManager.getLang());
        map.put("packtype", "4");
        map.put("version", "1.5.5");
        map.put("proxyid", "366");
        map.put("usertoken", UserInfoManager.getUserToken());
        map.put("payAmount", payAmount);
        map.put("realAmount", realAmount);
        map.put("fundterminal", "1");
        map.put("payid", payId);
        map.put("returnurl", "https://funding.broker.example/success");
        start(REQUEST_INTER_BANK_PAY, ApiManager.getUrl(map, payUrl), null, null, null);
    }

    /**
     * Uses successurl and failurl instead of returnurl, and adds the pay currency. The amount is
     * sent under "amount".
     */
    public void payTrust(String payId, String amount, String payCurrency, String payUrl) {
        Map<String, String> map = new HashMap<>();
        map.put("lang", SetManager.getLang());
        map.put("packtype", "4");
        map.put("version", "1.5.5");
        map.put("proxyid", "366");
        map.put("usertoken", UserInfoManager.getUserToken());
        map.put("amount", amount);
        map.put("fundterminal", "1");
        map.put("payid", payId);
        map.put("successurl", "https://funding.broker.example/success");
        map.put("failurl", "https://funding.broker.example/fail");
        map.put("currency", payCurrency);
        start(REQUEST_INTER_BANK_PAY, ApiManager.getUrl(map, payUrl), null, null, null);
    }

    /**
     * Like payTrust, it sends amount and currency, but with a single returnurl in place of the
     * success and fail pair.
     */
    public void fivePay(String payId, String amount, String payCurrency, String payUrl) {
        Map<String, String> map = new HashMap<>();
        map.put("lang", SetManager.getLang());
        map.put("packtype", "4");
        map.put("version", "1.5.5");
        map.put("proxyid", "366");
        map.put("usertoken", UserInfoManager.getUserToken());
        map.put("amount", amount);
        map.put("fundterminal", "1");
        map.put("payid", payId);
        map.put("returnurl", "https://funding.broker.example/success");
        map.put("currency", payCurrency);
        start(REQUEST_INTER_BANK_PAY, ApiManager.getUrl(map, payUrl), null, null, null);
    }

    /**
     * Sends the amount under "payAmount" with one returnurl and no currency.
     */
    public void fxPay(String payId, String amount, String payUrl) {
        Map<String, String> map = new HashMap<>();
        map.put("lang", SetManager.getLang());
        map.put("packtype", "4");
        map.put("version", "1.5.5");
        map.put("proxyid", "366");
        map.put("usertoken", UserInfoManager.getUserToken());
        map.put("payAmount", amount);
        map.put("fundterminal", "1");
        map.put("payid", payId);
        map.put("returnurl", "https://funding.broker.example/success");
        start(REQUEST_INTER_BANK_PAY, ApiManager.getUrl(map, payUrl), null, null, null);
    }

    /**
     * Builds the same keys and values as fxPay. Only payUrl and the caller set the two requests
     * apart.
     */
    public void promptPayth(String payId, String amount, String payUrl) {
        Map<String, String> map = new HashMap<>();
        map.put("lang", SetManager.getLang());
        map.put("packtype", "4");
        map.put("version", "1.5.5");
        map.put("proxyid", "366");
        map.put("usertoken", UserInfoManager.getUserToken());
        map.put("payAmount", amount);
        map.put("fundterminal", "1");
        map.put("payid", payId);
        map.put("returnurl", "https://funding.broker.example/success");
        start(REQUEST_INTER_BANK_PAY, ApiManager.getUrl(map, payUrl), null, null, null);
    }

    /**
     * Matches payTrust's keys, except that the pay id is stored under "payId" rather than "payid".
     */
    public void payIndonesia(String payId, String amount, String payCurrency, String payUrl) {
        Map<String, String> map = new HashMap<>();
        map.put("lang", SetManager.getLang());
        map.put("packtype", "4");
        map.put("version", "1.5.5");
        map.put("proxyid", "366");
        map.put("usertoken", UserInfoManager.getUserToken());
        map.put("amount", amount);
        map.put("fundterminal", "1");
        map.put("payId", payId);
        map.put("successurl", "https://funding.broker.example/success");
        map.put("failurl", "https://funding.broker.example/fail");
        map.put("currency", payCurrency);
        // Like every method above, this goes through REQUEST_INTER_BANK_PAY, so its response and
        // errors reach the same showInterBankEntity and showPayError handlers.
        start(REQUEST_INTER_BANK_PAY, ApiManager.getUrl(map, payUrl), null, null, null);
    }

}
