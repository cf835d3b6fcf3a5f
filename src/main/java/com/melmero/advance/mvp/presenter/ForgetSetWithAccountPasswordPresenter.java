/*
 * Runs the network calls for the account-recovery screen. It checks an account, then requests a
 * verification code by SMS or by email. onCreate registers one request factory per numeric id.
 * Each public method builds a parameter map and calls start with the same id. Results go to the
 * bound activity through showCheckAccount or showBaseEntity.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.mvp.ui.activity.ForgetSetWithAccountPasswordActivity;
import com.module.base.presenter.RxBasePresenter;
import com.melmero.advance.util.MyBase64;

import java.util.HashMap;
import java.util.Map;

public class ForgetSetWithAccountPasswordPresenter extends RxBasePresenter<ForgetSetWithAccountPasswordActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Id 2 checks the account without a loading dialog, unlike ids 4 and 149.
        restartableFirst(2, (Map<String, String> params, Object any, Object any2, Object any3) -> NetWorkCfdManager
                .getNetWorkCfdManager()
                .getUserApis()
                .requestCheckAccount(params)
                .compose(NetWorkCfdManager.ioMain()), ForgetSetWithAccountPasswordActivity::showCheckAccount, (view, e) -> {
        });
        restartableFirst(4, (Map<String, String> params, Object any1, Object any2, Object any3) ->
                NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetVerifyCode(params)
                        .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
                        .doFinally(DialogShowManager::dialogDismiss)
                        .compose(NetWorkCfdManager.ioMain()), ForgetSetWithAccountPasswordActivity::showBaseEntity, (view, e) -> {
        });
        restartableFirst(149, (Map<String, String> params, Object any1, Object any2, Object any3) ->
                NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetVerifyCodeEmail(params)
                        .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
                        .doFinally(DialogShowManager::dialogDismiss)
                        .compose(NetWorkCfdManager.ioMain()), ForgetSetWithAccountPasswordActivity::showBaseEntity, (view, e) -> {
        });
    }

    public void requestCheckAccount(String phoneOrEmail, String mobileAreaCode) {
        Map<String, String> map = new HashMap<>();
        // The account is sent Base64-encoded, from its bytes in the platform default charset. A
        // null phoneOrEmail throws here before any request starts.
        map.put("account", String.valueOf(MyBase64.encode(phoneOrEmail.getBytes())));
        map.put("type", "1");
        map.put("mobileAreaCode", mobileAreaCode);
        // The three trailing nulls fill the extra factory parameters, which the id 2 factory does
        // not read.
        start(2, map, null, null, null);
    }

    public void requestGetVerifyCodePhone(String account, String mobileAreaCode, String ticket, String randStr) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", String.valueOf(MyBase64.encode(account.getBytes())));
        map.put("smsType", "22");
        map.put("mobileAreaCode", mobileAreaCode);
        map.put("ticket", ticket);
        map.put("randstr", randStr);
        start(4, map, null, null, null);
    }

    /**
     * Email codes go through id 149 and send only the encoded address and smsType. They carry no
     * area code and no ticket and randstr pair, unlike the phone request.
     */
    public void requestGetVerifyCodeEmail(final String account) {
        Map<String, String> map = new HashMap<>();
        map.put("email", String.valueOf(MyBase64.encode(account.getBytes())));
        map.put("smsType", "28");
        start(149, map, null, null, null);
    }

}
