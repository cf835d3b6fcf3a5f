/*
 * Presenter behind the add-bank dialog. It packs six bank fields into a map, encrypts the
 * URL-encoded string with TripleDesUtil and posts the result as a form body. The body travels
 * through start as the factory's first argument, while the other three slots are null and unused.
 * A success goes to the dialog's showAddBankEntity.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.R;
import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.http.TripleDesUtil;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.mvp.ui.dialog.AddAvailableBankDialog;
import com.module.base.presenter.RxBasePresenter;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AddAvailableBankPresenter extends RxBasePresenter<AddAvailableBankDialog> {

    private static final int REQUEST_ADD_BANK = 106;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The loading dialog is shown on subscribe and dismissed in doFinally, so it closes on
        // success, error and dispose alike. An error tells the user the network failed.
        restartableFirst(
                REQUEST_ADD_BANK,
                (RequestBody requestBody, Object aBoolean, Object integer, Object integer2) ->
                        NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestAddBank(requestBody)
                                .compose(NetWorkCfdManager.ioMain())
                                .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getActivity().getSupportFragmentManager()))
                                .doFinally(DialogShowManager::dialogDismiss)
                , AddAvailableBankDialog::showAddBankEntity
                , (addAvailableBankDialog, t) -> {
                    // Only a failure gives feedback here. A success is handled entirely by
                    // showAddBankEntity.
                    addAvailableBankDialog.showToast(addAvailableBankDialog.getString(R.string.s_network_error_go_setting));
                }
        );
    }

    /**
     * Each argument becomes one form field of the same name, currency included.
     */
    public void requestAddBank(String firstname, String banktypename, String bankaccount, String bankaddress, String swiftcode, String currency) {
        Map<String, String> params = new HashMap<>();
        params.put("firstname", firstname);
        params.put("banktypename", banktypename);
        params.put("bankaccount", bankaccount);
        params.put("bankaddress", bankaddress);
        params.put("swiftcode", swiftcode);
        params.put("currency", currency);
        // The plain string from urlParameters is never sent. Only the encryptMode result becomes
        // the body, with the form-urlencoded UTF-8 media type.
        String encryptData = TripleDesUtil.encryptMode(ApiManager.urlParameters(params));
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), encryptData);
        // Only the first slot carries data. The factory's other three parameters are typed Object
        // and ignored.
        start(REQUEST_ADD_BANK, requestBody, null, null, null);
    }

}
