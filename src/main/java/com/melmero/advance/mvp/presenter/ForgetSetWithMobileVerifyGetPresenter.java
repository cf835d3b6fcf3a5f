/*
 * Runs the verification-code step of account recovery: it sends a code by SMS or email, then
 * checks the code the user enters. onCreate registers factories under ids 4, 3 and 149. Each
 * public method fills a parameter map and starts the matching id. Every result reaches the
 * activity through showBaseEntity, together with a tag that shows which step answered.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.mvp.ui.activity.ForgetSetWithMobileVerifyGetActivity;
import com.module.base.presenter.RxBasePresenter;
import com.melmero.advance.util.MyBase64;

import java.util.HashMap;
import java.util.Map;

public class ForgetSetWithMobileVerifyGetPresenter extends RxBasePresenter<ForgetSetWithMobileVerifyGetActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(4, (Map<String, String> params, Object any1, Object any2, Object any3) ->
                NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetVerifyCode(params)
                        .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
                        .doFinally(DialogShowManager::dialogDismiss)
                        .compose(NetWorkCfdManager.ioMain()), (view, entity) -> view.showBaseEntity(entity, 4), (view, e) -> {
        });
        restartableFirst(3, (Map<String, String> params, Object any1, Object any2, Object any3) ->
                NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestCheckVerifyCode(params)
                        .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
                        .doFinally(DialogShowManager::dialogDismiss)
                        .compose(NetWorkCfdManager.ioMain()), (view, entity) -> view.showBaseEntity(entity, 3), (view, e) -> {
        });
        restartableFirst(149, (Map<String, String> params, Object any1, Object any2, Object any3) ->
                NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetVerifyCodeEmail(params)
                        .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
                        .doFinally(DialogShowManager::dialogDismiss)
                        .compose(NetWorkCfdManager.ioMain()), (view, entity) -> view.showBaseEntity(entity, 4), (view, e) -> {
        });
    }

    public void requestGetVerifyCodePhone(String account, String mobileAreaCode, String ticket, String randStr) {
        Map<String, String> map = new HashMap<>();
        // Only the phone number is Base64-encoded; the area code, ticket and randstr are sent as
        // given.
        map.put("phone", String.valueOf(MyBase64.encode(account.getBytes())));
        map.put("smsType", "22");
        map.put("mobileAreaCode", mobileAreaCode);
        map.put("ticket", ticket);
        map.put("randstr", randStr);
        start(4, map, null, null, null);
    }

    public void requestGetVerifyCodeEmail(final String account) {
        Map<String, String> map = new HashMap<>();
        map.put("email", String.valueOf(MyBase64.encode(account.getBytes())));
        map.put("smsType", "28");
        start(149, map, null, null, null);
    }

    /**
     * 验证验证码
     */
    public void requestCheckVerifyCode(final String account, String mobileAreaCode, final String code, final String smsType) {
        // Here smsType comes from the caller, while both send methods fix it. So this one method
        // serves checks for either send path.
        Map<String, String> map = new HashMap<>();
        map.put("account", String.valueOf(MyBase64.encode(account.getBytes())));
        map.put("code", code);
        map.put("smsType", smsType);
        map.put("mobileAreaCode", mobileAreaCode);
        start(3, map, null, null, null);
    }

}
