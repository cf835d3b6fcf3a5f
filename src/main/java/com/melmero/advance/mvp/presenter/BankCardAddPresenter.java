/*
 * Presenter for the add-bank-card screen, with three requests: the currency list, the banks for a
 * chosen currency, and the add-bank submission. Each result lands in its own activity callback,
 * and the activity calls the public methods. The add request encrypts its form fields with
 * TripleDesUtil before posting. REQUEST_ADD_BANK has the same value, 106, as in the dialog
 * presenter, but each presenter registers its own ids in its own onCreate.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.R;
import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.http.TripleDesUtil;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.mvp.ui.activity.BankCardAddActivity;
import com.module.base.presenter.RxBasePresenter;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BankCardAddPresenter extends RxBasePresenter<BankCardAddActivity> {

    private static final int REQUEST_BANK_CARD_CURRENCY = 203;
    private static final int REQUEST_BANK_CARD_BANK = 204;
    private static final int REQUEST_ADD_BANK = 106;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The currency list needs no input and comes from the user API. A failure reaches an empty
        // handler, so the activity gets no callback.
        restartableFirst(
                REQUEST_BANK_CARD_CURRENCY,
                () -> NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestBankCardCurrency()
                        .compose(NetWorkCfdManager.ioMain())
                , BankCardAddActivity::showBankCardCurrencyEntity
                , (bankCardAddActivity, t) -> {
                }
        );
        // Banks come from the pay API, not the user API. The currency string passed to start is
        // forwarded unchanged as the query argument.
        restartableFirst(
                REQUEST_BANK_CARD_BANK,
                (String currency, Object aBoolean, Object integer, Object integer2) ->
                        NetWorkCfdManager.getNetWorkCfdManager().getPayApis().requestBankCardBank(currency)
                                .compose(NetWorkCfdManager.ioMain())
                , BankCardAddActivity::showBankCardBankEntity
                , (bankCardAddActivity, t) -> {
                }
        );
        // The loading dialog attaches to the activity's own fragment manager, and doFinally
        // dismisses it on every outcome. An error tells the user the network failed.
        restartableFirst(
                REQUEST_ADD_BANK,
                (RequestBody requestBody, Object aBoolean, Object integer, Object integer2) ->
                        NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestAddBank(requestBody)
                                .compose(NetWorkCfdManager.ioMain())
                                .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
                                .doFinally(DialogShowManager::dialogDismiss)
                , BankCardAddActivity::showAddBankEntity
                , (bankCardAddActivity, t) -> {
                    // Only the add-bank request reports failures to the user. The two lookups
                    // above stay silent.
                    bankCardAddActivity.showToast(bankCardAddActivity.getString(R.string.s_network_error_go_setting));
                }
        );
    }

    /**
     * Starts the parameterless currency factory, so no arguments follow the id.
     */
    public void requestCurrency() {
        start(REQUEST_BANK_CARD_CURRENCY);
    }

    /**
     * Passes the currency in the first slot. The last three are null because the bank factory
     * reads only its first parameter.
     */
    public void requestBank(String currency) {
        start(REQUEST_BANK_CARD_BANK, currency, null, null, null);
    }

    /**
     * Builds the same six-field form as the add-bank dialog presenter, so both screens send the
     * same request shape to requestAddBank.
     */
    public void requestAddBank(String firstname, String banktypename, String bankaccount, String bankaddress, String swiftcode, String currency) {
        Map<String, String> params = new HashMap<>();
        params.put("firstname", firstname);
        params.put("banktypename", banktypename);
        params.put("bankaccount", bankaccount);
        params.put("bankaddress", bankaddress);
        params.put("swiftcode", swiftcode);
        params.put("currency", currency);
        String encryptData = TripleDesUtil.encryptMode(ApiManager.urlParameters(params));
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), encryptData);
        // start receives the finished, already encrypted body. The factory only wraps it in the
        // call and adds the loading dialog.
        start(REQUEST_ADD_BANK, requestBody, null, null, null);
    }

}
