/*
 * Drives the phone-verified flow for setting a trade password. onCreate registers three request
 * factories, one per step: id 4 requests an SMS code, id 3 checks the entered code and id 87 sets
 * the trade password. Each public method fills a map and calls start with its step's id. Every
 * step shows a loading dialog at subscription and dismisses it in doFinally, and each result goes
 * to the matching show method on the activity. The area code comes from UserInfoManager rather
 * than from the caller.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.ui.activity.SetChangeTradePasswordActivity;
import com.module.base.presenter.RxBasePresenter;
import com.melmero.advance.util.MyBase64;

import java.util.HashMap;
import java.util.Map;

public class SetChangeTradePasswordPresenter extends RxBasePresenter<SetChangeTradePasswordActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        //手机号验证第一步获取验证码
        restartableFirst(4, (Map<String, String> request, Object s, Object s2, Object s3) -> NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetVerifyCode(request).doOnSubscribe(disposable -> {
            // The dialog is shown on every subscription, whether or not one is already visible.
            DialogShowManager.showLoading(view.getSupportFragmentManager());
        }).doFinally(DialogShowManager::dialogDismiss).compose(NetWorkCfdManager.ioMain()), SetChangeTradePasswordActivity::showGetVerifycodeBaseEntity, (view, throwable) -> {

        });
        //手机号验证第二步验证验证码
        restartableFirst(3, (Map<String, String> request, Object s, Object s2, Object s3) -> NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestCheckVerifyCode(request).doOnSubscribe(disposable -> {
            DialogShowManager.showLoading(view.getSupportFragmentManager());
        }).doFinally(DialogShowManager::dialogDismiss).compose(NetWorkCfdManager.ioMain()), SetChangeTradePasswordActivity::showCheckVerifyCodeBaseEntity, (view, throwable) -> {

        });
        //手机号验证第三步设置密码
        restartableFirst(87, (Map<String, Object> request, Object s, Object s2, Object s3) -> NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestTradePasswordSet(request).doOnSubscribe(disposable -> {
            DialogShowManager.showLoading(view.getSupportFragmentManager());
        }).doFinally(DialogShowManager::dialogDismiss).compose(NetWorkCfdManager.ioMain()), SetChangeTradePasswordActivity::showTradePasswordSetBaseEntity, (view, throwable) -> {

        });

    }

    /**
     * 获取短信验证码
     */
    public void requestGetVerifyCode(String phone, String smsType, String ticket, String randStr) {
        Map<String, String> map = new HashMap<>();
        // Only the phone is Base64-encoded; a null phone throws NullPointerException before start
        // is reached.
        map.put("phone", String.valueOf(MyBase64.encode(phone.getBytes())));
        map.put("smsType", smsType);
        // The stored area code is read at call time, so a later change in UserInfoManager affects
        // the next request.
        map.put("mobileAreaCode", UserInfoManager.getCcode());
        map.put("ticket", ticket);
        // Ticket and randStr go through unchanged, with randStr sent under the key randstr.
        map.put("randstr", randStr);
        start(4, map, null, null, null);
    }

    /**
     * 是否验证该手机号验证码
     */
    public void requestCheckVerifyCode(String account, String code, String smsType) {
        Map<String, String> map = new HashMap<>();
        // The account is Base64-encoded like the phone in the code request, while code and smsType
        // go out as given.
        map.put("account", String.valueOf(MyBase64.encode(account.getBytes())));
        map.put("code", code);
        map.put("smsType", smsType);
        map.put("mobileAreaCode", UserInfoManager.getCcode());
        start(3, map, null, null, null);
    }

    /**
     * 设置密码
     */
    public void requestTradePasswordSet(String tradePwd) {
        Map<String, String> map = new HashMap<>();
        // tradePwd goes into the map as given, with no Base64 step like the one applied to phone
        // and account.
        map.put("tradePwd", tradePwd);
        start(87, map, null, null, null);
    }


}
