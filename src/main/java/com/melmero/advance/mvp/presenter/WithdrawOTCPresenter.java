/*
 * Runs the network calls of the OTC withdrawal screen for a WithdrawOTCFragment. onCreate
 * registers seven restartable request factories under integer IDs, and the public methods build
 * each request's argument and launch it with start, so onCreate must run before any of them. Each
 * factory calls the user or pay APIs of NetWorkCfdManager, applies ioMain and deliverFirst, and
 * hands the result to a show...Entity method on the fragment. On error it prints the stack trace
 * and calls a matching error method instead. Parameters for the bank list, order cancel and wallet
 * request are serialized with ApiManager.urlParameters and encrypted with TripleDesUtil before
 * they are sent.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.http.TripleDesUtil;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.mvp.ui.fragment.WithdrawOTCFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.HttpHelper;
import com.module.common.http.RetryWithDelay;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class WithdrawOTCPresenter extends RxBasePresenter<WithdrawOTCFragment> {
    /**
     * These request IDs link each restartable registration in onCreate to the start and stop calls
     * below, so each must stay distinct or a call would reach the wrong factory.
     */
    private static final int REQUEST_USER_INFO = 6;
    private static final int REQUEST_WITHDRAW_PAY_OUT_CHANNEL = 166;
    private static final int REQUEST_WITHDRAW_PAY_OUT_CHANNEL_PAGE = 167;
    private static final int REQUEST_GET_WALLET_BANK_LIST = 29;
    private static final int REQUEST_WITHDRAW_RECENTLY_ROUTINE_ORDER = 165;
    private static final int REQUEST_CANCEL_WITHDRAW_ORDER = 179;
    private static final int REQUEST_WALLET_REQUEST = 43;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // This factory takes no arguments, which is why getUserInfo starts it with the ID alone.
        restartable(REQUEST_USER_INFO,
                () -> NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetUserInfo()
                        .retryWhen(new RetryWithDelay(-3, 2000))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(WithdrawOTCFragment::showGetUserInfoEntity,
                                (view, e) -> {
                                    // There are two error paths: the split error callback receives
                                    // the view as an argument, while the second subscribe callback
                                    // uses the presenter's view reference, and both end in the
                                    // same fragment error method.
                                    e.printStackTrace();
                                    view.showGetUserInfoError();
                                }),
                                e -> {
                                    e.printStackTrace();
                                    view.showGetUserInfoError();
                                }));
        //获取提现渠道
        restartable(REQUEST_WITHDRAW_PAY_OUT_CHANNEL,
                (Map<String, Object> map,
                 Object obj2, Object obj3,
                 Object obj4) -> NetWorkCfdManager.getNetWorkCfdManager().getPayApis()
                        .requestWithdrawPayOutChannel(map)
                        .retryWhen(new RetryWithDelay(-3, 2000))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(WithdrawOTCFragment::showWithdrawPayOutChannelEntity,
                                (view, e) -> {
                                    e.printStackTrace();
                                    // Both error paths give the channel error method an empty
                                    // message.
                                    view.showWithdrawPayOutChannelError("");
                                }),
                                e -> {
                                    e.printStackTrace();
                                    view.showWithdrawPayOutChannelError("");
                                })
        );
        //获取提现渠道列表
        restartable(REQUEST_WITHDRAW_PAY_OUT_CHANNEL_PAGE,
                (String str, Object obj2,
                 Object obj3, Object obj4) -> NetWorkCfdManager.getNetWorkCfdManager().getPayApis()
                        .requestWithdrawPayOutChannelPage(str)
                        .retryWhen(new RetryWithDelay(-3, 2000))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .compose(HttpHelper.rxPoll(10L))
                        .subscribe(split(WithdrawOTCFragment::showWithdrawPayOutChannelPageEntity,
                                (view, e) -> {
                                    // This is the only factory composed with
                                    // HttpHelper.rxPoll(10L), applied after deliverFirst, and it
                                    // is the only ID that getPayOutChannel and stopRequest stop
                                    // explicitly.
                                    e.printStackTrace();
                                    view.showWithdrawPayOutChannelPageError();
                                }),
                                e -> {
                                    e.printStackTrace();
                                    view.showWithdrawPayOutChannelPageError();
                                })
        );
        //获取银行卡列表
        restartable(REQUEST_GET_WALLET_BANK_LIST,
                (RequestBody body,
                 Object obj2, Object obj3,
                 Object obj4) -> NetWorkCfdManager.getNetWorkCfdManager().getUserApis()
                        .requestGetWalletBank(body)
                        .retryWhen(new RetryWithDelay(-3, 2000))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(WithdrawOTCFragment::showGetWalletBankEntity,
                                (view, e) -> {
                                    // The RequestBody arrives already encrypted, built by
                                    // getWalletbankList.
                                    e.printStackTrace();
                                    view.showGetWalletBankError();
                                }),
                                e -> {
                                    e.printStackTrace();
                                    view.showGetWalletBankError();
                                })
        );
        // This factory takes the single-entry payId map built by getLatestOrder.
        restartable(REQUEST_WITHDRAW_RECENTLY_ROUTINE_ORDER,
                (Map<String, Object> map,
                 Object obj2, Object obj3,
                 Object obj4) -> NetWorkCfdManager.getNetWorkCfdManager().getPayApis()
                        .requestWithdrawRecentlyRoutineOutOrder(map)
                        .retryWhen(new RetryWithDelay(-3, 2000))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(WithdrawOTCFragment::showWithdrawRecentlyRoutineOutOrderEntity,
                                (view, e) -> {
                                    e.printStackTrace();
                                    view.showDepositOTCPayingOrderError();
                                }),
                                e -> {
                                    e.printStackTrace();
                                    view.showDepositOTCPayingOrderError();
                                })
        );
        // Unlike the factories above, this one has no retryWhen, so a failed cancel goes straight
        // to the error callbacks. Its String argument is the encrypted parameter text from
        // cancelWithdrawOrder, not a RequestBody.
        restartable(REQUEST_CANCEL_WITHDRAW_ORDER,
                (String str, Object obj2,
                 Object obj3, Object obj4) -> NetWorkCfdManager.getNetWorkCfdManager().getPayApis()
                        .requestCancelWithdrawOrder(str)
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(WithdrawOTCFragment::showCancelEntity,
                                (view, e) -> {
                                    e.printStackTrace();
                                    view.showError();
                                }), e -> {
                                    e.printStackTrace();
                                    view.showError();
                                })
        );
        // The loading dialog appears when the request is subscribed, and doFinally dismisses it
        // after success, error or disposal, so the dialog does not outlive the call. This request
        // is also not retried.
        restartable(REQUEST_WALLET_REQUEST,
                (RequestBody body, Object obj2,
                 Object obj3, Object obj4) -> NetWorkCfdManager.getNetWorkCfdManager().getPayApis()
                        .requestWalletrquest(body)
                        .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getContext().getSupportFragmentManager()))
                        .doFinally(DialogShowManager::dialogDismiss)
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(WithdrawOTCFragment::showWalletrquestEntity,
                                (view, e) -> {
                                    // Cancel and wallet-request failures both fall back to the
                                    // fragment's generic showError.
                                    e.printStackTrace();
                                    view.showError();
                                }), e -> {
                                    e.printStackTrace();
                                    view.showError();
                                })
        );
    }

    public void getUserInfo() {
        // No arguments are passed, matching the zero-argument factory registered for this ID.
        start(REQUEST_USER_INFO);
    }

    public void getPayOutChannel(int payType, int currencyId) {
        // Any running channel-page request is stopped before the new channel lookup starts.
        stop(REQUEST_WITHDRAW_PAY_OUT_CHANNEL_PAGE);
        Map<String, Object> map = new HashMap<>();
        map.put("payType", payType);
        // The currencyId argument is sent under the key currencyCategoryId.
        map.put("currencyCategoryId", currencyId);
        // The three nulls fill the unused slots of the four-argument factory.
        start(REQUEST_WITHDRAW_PAY_OUT_CHANNEL, map, null, null, null);
    }

    public void getPayOutChannelPage(String payId) {
        // The payId goes through unencrypted as the factory's String argument, unlike the cancel
        // request's String.
        start(REQUEST_WITHDRAW_PAY_OUT_CHANNEL_PAGE, payId, null, null, null);
    }

    public void stopRequest() {
        // This is the only public way to stop a request; no other ID is stopped here.
        stop(REQUEST_WITHDRAW_PAY_OUT_CHANNEL_PAGE);
    }

    public void getWalletbankList() {
        Map<String, String> map = new HashMap<>();
        map.put("bankType", "2");
        // The map is serialized with ApiManager.urlParameters and the whole result is encrypted,
        // so the form body is the ciphertext string. With bankType 2 the map holds a single entry.
        String textString = TripleDesUtil.encryptMode(ApiManager.urlParameters(map));
        // The same form-urlencoded UTF-8 media type is used for the wallet request body below.
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), textString);
        start(REQUEST_GET_WALLET_BANK_LIST, body, null, null, null);
    }

    public void getLatestOrder(String mPayId) {
        Map<String, Object> map = new HashMap<>();
        // The key sent is payId, taken from the mPayId argument.
        map.put("payId", mPayId);
        start(REQUEST_WITHDRAW_RECENTLY_ROUTINE_ORDER, map, null, null, null);
    }

    public void cancelWithdrawOrder(String orderId) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        // No RequestBody is built here; the encrypted text is passed straight to the String-typed
        // factory registered for this ID.
        start(REQUEST_CANCEL_WITHDRAW_ORDER,
                TripleDesUtil.encryptMode(ApiManager.urlParameters(map)),
                null, null, null);
    }

    public void walletRequest(String currencyType, String walletbankid,
                              String usdamount, String mPayId, String legalCurrency) {
        Map<String, String> params = new HashMap<>();
        // Keys differ from the parameter names: currencyType goes under currentType, usdamount
        // under amount, and mPayId under payChannelId below.
        params.put("currentType", currencyType);
        params.put("walletbankId", walletbankid);
        params.put("amount", usdamount);
        // fundTerminal is a fixed value sent on every call, not taken from any argument.
        params.put("fundTerminal", "1");
        params.put("payChannelId", mPayId);
        params.put("legalCurrency", legalCurrency);
        // Encryption and body building follow the same steps as getWalletbankList.
        String textString = TripleDesUtil.encryptMode(ApiManager.urlParameters(params));
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), textString);
        // Starting this ID shows the loading dialog until the request finishes, as set up in
        // onCreate.
        start(REQUEST_WALLET_REQUEST,
                body,
                null, null, null);
    }
}
