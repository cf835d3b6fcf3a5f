/*
 * Drives the online-bank withdrawal screen: onCreate registers six network requests under integer
 * ids, and the public request methods build parameters and run one of them by id through start.
 * Each request goes through NetWorkCfdManager's pay or user APIs, is composed with ioMain and
 * deliverFirst, and hands its result to a show method on WithdrawOnlineBankFragment. The payout
 * and wallet-bank calls send a form-urlencoded body whose content is the parameter string
 * encrypted by TripleDesUtil. The user-bank-list id chains two calls: it shows the latest online
 * bank info, then fetches wallet banks.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.http.TripleDesUtil;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.mvp.ui.fragment.WithdrawOnlineBankFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class WithdrawOnlineBankFragmentPresenter extends RxBasePresenter<WithdrawOnlineBankFragment> {
    /**
     * These ids link each start call to the factory registered for it in onCreate, so they only
     * need to differ from one another within this presenter.
     */
    private static final int REQUEST_WITHDRAW_PAY_OUT_CHANNEL = 166;
    private static final int REQUEST_WITHDRAW_PAY_OUT_CHANNEL_PAGE = 167;
    private static final int REQUEST_WITHDRAW_ONLINE_BANK = 196;
    private static final int REQUEST_WITHDRAW_ONLINE_BANK_PAYOUT = 197;
    private static final int REQUEST_USER_BANK_LIST = 29;
    private static final int REQUEST_EXCHANGE_RATE = 37;
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Reads the map from requestWithdrawPayOutChannel as Map<String, Object> because its
        // values are Integers. retryWhen sits before ioMain and deliverFirst, so failed attempts
        // are retried before anything reaches the fragment.
        restartable(REQUEST_WITHDRAW_PAY_OUT_CHANNEL, (Map<String, Object> params, Object o, Object o2, Object o3) -> NetWorkCfdManager.getNetWorkCfdManager().getPayApis().requestWithdrawPayOutChannel(params)
                .retryWhen(new RetryWithDelay(-3,2000))
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .subscribe(split(WithdrawOnlineBankFragment::showWithdrawPayOutChannelEntity,(fragment, throwable) -> {

                }),throwable -> {

                }));

        // Unlike the other requests, the channel-page call takes the pay id string directly rather
        // than a parameter map.
        restartable(REQUEST_WITHDRAW_PAY_OUT_CHANNEL_PAGE, (String params, Object o, Object o2, Object o3) -> NetWorkCfdManager.getNetWorkCfdManager().getPayApis().requestWithdrawPayOutChannelPage(params)
                .retryWhen(new RetryWithDelay(-3,2000))
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .subscribe(split(WithdrawOnlineBankFragment::showWithdrawPayOutChannelPageEntity,(fragment, throwable) -> {

                }),throwable -> {

                }));

        restartable(REQUEST_EXCHANGE_RATE, (Map<String, String> params, Object o, Object o2, Object o3) -> NetWorkCfdManager.getNetWorkCfdManager().getPayApis().requestExchangerate(params)
                .retryWhen(new RetryWithDelay(-3,2000))
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .subscribe(split(WithdrawOnlineBankFragment::showExchangeRateEntity,(fragment, throwable) -> {

                }),throwable -> {

                }));

        // This id is started by requestWithdrawAvailableBank; the payout itself runs under
        // REQUEST_WITHDRAW_ONLINE_BANK_PAYOUT.
        restartable(REQUEST_WITHDRAW_ONLINE_BANK, (Map<String, String> params, Object o, Object o2, Object o3) -> NetWorkCfdManager.getNetWorkCfdManager().getPayApis().requestWithdrawOnlineBank(params)
                .retryWhen(new RetryWithDelay(-3,2000))
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .subscribe(split(WithdrawOnlineBankFragment::showOnlineBank,(fragment, throwable) -> {

                }),throwable -> {

                }));

        // Two calls run in sequence. The latest online bank info for the payId is shown first. A
        // wallet-bank request follows, and its entity goes straight to
        // view.showGetWalletBankEntity without passing through deliverFirst. This chain has no
        // RetryWithDelay step.
        restartable(REQUEST_USER_BANK_LIST,
                (Map<String, String> params, Object o, Object o2, Object o3) ->
                        NetWorkCfdManager.getNetWorkCfdManager()
                                .getPayApis().requestWithdrawLatestOnlineBankInfo(params)
                                .compose(NetWorkCfdManager.ioMain())
                                .compose(deliverFirst())
                                .doOnNext(split(WithdrawOnlineBankFragment::showLastBankInfo, (fragment, throwable) -> {
                                    // A failure of the first call is logged and reported through
                                    // showLastBankInfoError.
                                    throwable.printStackTrace();
                                    fragment.showLastBankInfoError();
                                }))
                                .observeOn(Schedulers.io())
                                .flatMap(it -> {
                                    // The value from the first call is not used, so the
                                    // wallet-bank body is the same on every call: bankType 2,
                                    // encoded as URL parameters, encrypted and sent
                                    // form-urlencoded. The observeOn(Schedulers.io()) before this
                                    // keeps that work off the main thread.
                                    Map<String,String> map = new HashMap<>();
                                    map.put("bankType","2");
                                    String dataStr3 = TripleDesUtil.encryptMode(ApiManager.urlParameters(map));
                                    RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), dataStr3);
                                    return NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetWalletBank(body);
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(entity -> view.showGetWalletBankEntity(entity), Throwable::printStackTrace));

        // Shows a loading dialog on the child fragment manager at subscription. doFinally
        // dismisses it after success, error or disposal, so the dialog does not outlive the call.
        restartable(REQUEST_WITHDRAW_ONLINE_BANK_PAYOUT,
                (RequestBody body, Object o, Object o2, Object o3) ->
                        NetWorkCfdManager.getNetWorkCfdManager()
                                .getPayApis()
                                .requestWithdrawOnlineBankPayOut(body)
                                .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getChildFragmentManager(),false))
                                .compose(NetWorkCfdManager.ioMain())
                                .compose(deliverFirst())
                                .doFinally(DialogShowManager::dialogDismiss)
                                .subscribe(split(WithdrawOnlineBankFragment::showBaseEntity,(fragment, throwable) -> {
                                    // Both failure paths end in showError: this one through the
                                    // delivery's split, the outer one directly on view.
                                    fragment.showError();
                                }),throwable -> {
                                    view.showError();
                                }));

    }


    public void requestWithdrawPayOutChannel(int payType, int currencyId){
        Map map = new HashMap();
        map.put("payType",payType);
        map.put("currencyCategoryId",currencyId);
        start(REQUEST_WITHDRAW_PAY_OUT_CHANNEL,map, null, null, null);
    }

    public void requestWithdrawPayOutChannelPage(String payId){
        start(REQUEST_WITHDRAW_PAY_OUT_CHANNEL_PAGE,payId, null, null, null);
    }

    /**
     * The symbol pairs USD with the given currency: "EUR" gives "USD/EUR", and a null currency
     * gives "USD/null" through string concatenation.
     */
    public void requestExchangeRate(String currency){
        Map map = new HashMap();
        map.put("symbol", "USD/"+ currency);
        map.put("bstype", "2");
        start(REQUEST_EXCHANGE_RATE,map, null, null, null);
    }

    public void requestWithdrawAvailableBank(String payId, String currency){
        Map map = new HashMap();
        map.put("payChannelId", payId);
        map.put("currency", currency);
        start(REQUEST_WITHDRAW_ONLINE_BANK,map, null, null, null);
    }

    /**
     * One call here produces both showLastBankInfo and showGetWalletBankEntity, through the
     * two-step chain registered for this id.
     */
    public void requestUserBankList(String payId){
        Map map = new HashMap();
        map.put("payId",payId);
        start(REQUEST_USER_BANK_LIST, map, null, null, null);
    }

    /**
     * fundTerminal is fixed to "1" and the other five values come from the caller. The body is
     * encrypted and built here on the calling thread, using the same encoding as the wallet-bank
     * request, before start runs the payout.
     */
    public void requestWithdrawOnlineBank(String bankId, String amount, String currentType, String payChannelId, String addinfo){
        Map<String, String> map = new HashMap<>();
        map.put("walletbankId", bankId);
        map.put("amount", amount);
        map.put("currentType", currentType);
        map.put("fundTerminal", "1");
        map.put("payChannelId", payChannelId);
        map.put("addinfo", addinfo);
        String dataStr3 = TripleDesUtil.encryptMode(ApiManager.urlParameters(map));
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), dataStr3);
        start(REQUEST_WITHDRAW_ONLINE_BANK_PAYOUT,body, null, null, null);
    }
}
