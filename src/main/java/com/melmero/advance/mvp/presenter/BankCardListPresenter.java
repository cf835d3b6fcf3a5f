/*
 * Presenter for the bank card list. It loads the wallet's bank entries and unbinds one by id. Both
 * requests take the same path: a parameter map is URL-encoded by ApiManager, encrypted by
 * TripleDesUtil, wrapped as a form body and handed to start, whose factory posts it to the user
 * API. Failures of either request go to empty handlers.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.http.TripleDesUtil;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.mvp.ui.activity.BankCardListActivity;
import com.module.base.presenter.RxBasePresenter;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BankCardListPresenter extends RxBasePresenter<BankCardListActivity> {

    private static final int REQUEST_GET_WALLET_BANK = 29;
    private static final int REQUEST_UNBIND_BANK = 107;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(
                REQUEST_GET_WALLET_BANK,
                (RequestBody requestBody, Object aBoolean, Object integer, Object integer2) ->
                        NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetWalletBank(requestBody)
                                .compose(NetWorkCfdManager.ioMain())
                , BankCardListActivity::showGetWalletBankEntity
                , (bankCardListActivity, t) -> {
                }
        );
        // An unbind result goes to the generic showBaseEntity. This presenter does not reload the
        // list after an unbind; only requestGetWalletBank fetches it.
        restartableFirst(
                REQUEST_UNBIND_BANK,
                (RequestBody requestBody, Object aBoolean, Object integer, Object integer2) ->
                        NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestUnbindbank(requestBody)
                                .compose(NetWorkCfdManager.ioMain())
                , BankCardListActivity::showBaseEntity
                , (bankCardListActivity, t) -> {
                }
        );
    }

    public void requestGetWalletBank() {
        Map<String, String> params = new HashMap<>();
        // bankType is fixed at "2" for every list request, and the caller supplies no filter.
        params.put("bankType", "2");
        // Encryption covers the whole encoded parameter string, so the body carries one opaque
        // value rather than separate fields.
        String encryptData = TripleDesUtil.encryptMode(ApiManager.urlParameters(params));
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), encryptData);
        start(REQUEST_GET_WALLET_BANK, requestBody, null, null, null);
    }

    /**
     * The walletbankid string goes into the form as given and is the only field sent.
     */
    public void requestUnbindbank(String walletbankid) {
        Map<String, String> params = new HashMap<>();
        params.put("walletbankid", walletbankid);
        String encryptData = TripleDesUtil.encryptMode(ApiManager.urlParameters(params));
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), encryptData);
        start(REQUEST_UNBIND_BANK, requestBody, null, null, null);
    }

}
