/*
 * Drives the forgotten-trade-password flow: first checking that an account belongs to the user,
 * then sending a code by SMS or email, checking it and setting the new trade password. onCreate
 * registers five factories under ids 2, 4, 3, 87 and 149, and each public method fills a map and
 * calls start with its id. The SMS request (4) and the email request (149) both deliver to
 * showGetVerifycodeBaseEntity. The account check always shows a loading dialog, the two code
 * requests show one only if none is visible, and the check-code and set-password steps show none.
 * Unlike the trade-password change flow, the caller passes the area code in.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.mvp.ui.activity.SetForgetTradePasswordActivity;
import com.module.base.presenter.RxBasePresenter;
import com.melmero.advance.util.MyBase64;

import java.util.HashMap;
import java.util.Map;

public class SetForgetTradePasswordPresenter extends RxBasePresenter<SetForgetTradePasswordActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        //判断是否为当前手机号或邮箱用户
        restartableFirst(2, (Map<String, String> request, Object s, Object s2, Object s3) -> NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestCheckAccount(request).doOnSubscribe(disposable -> {
            // The account check shows its dialog unconditionally and dismisses it in doFinally.
            DialogShowManager.showLoading(view.getSupportFragmentManager());
        }).doFinally(DialogShowManager::dialogDismiss).compose(NetWorkCfdManager.ioMain()), SetForgetTradePasswordActivity::showCheckAccountBaseEntity, (view, throwable) -> {

        });

        //手机号验证第一步获取验证码
        restartableFirst(4, (Map<String, String> request, Object s, Object s2, Object s3) -> NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetVerifyCode(request).doOnSubscribe(disposable -> {
            // Skips showing a second loading dialog when one is already visible; doFinally still
            // dismisses it when this request ends.
            if (!DialogShowManager.isShow()) {
                DialogShowManager.showLoading(view.getSupportFragmentManager());
            }
        }).doFinally(DialogShowManager::dialogDismiss).compose(NetWorkCfdManager.ioMain()), SetForgetTradePasswordActivity::showGetVerifycodeBaseEntity, (view, throwable) -> {

        });

        //手机号验证第二步验证验证码
        restartableFirst(3, (Map<String, String> request, Object s, Object s2, Object s3) -> NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestCheckVerifyCode(request)
                .compose(NetWorkCfdManager.ioMain()), SetForgetTradePasswordActivity::showCheckVerifyCodeBaseEntity, (view, throwable) -> {

        });

        //手机号验证第三步设置密码
        restartableFirst(87, (Map<String, Object> request, Object s, Object s2, Object s3) -> NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestTradePasswordSet(request)
                .compose(NetWorkCfdManager.ioMain()), SetForgetTradePasswordActivity::showTradePasswordSetBaseEntity, (view, throwable) -> {

        });

        //获取邮箱验证码
        restartableFirst(149, (Map<String, String> request, Object s, Object s2, Object s3) -> NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetVerifyCodeEmail(request).doOnSubscribe(disposable -> {
            // Same guard as the SMS request, so whichever code request runs behaves the same with
            // an already-open dialog.
            if (!DialogShowManager.isShow()) {
                DialogShowManager.showLoading(view.getSupportFragmentManager());
            }
        }).doFinally(DialogShowManager::dialogDismiss).compose(NetWorkCfdManager.ioMain()), SetForgetTradePasswordActivity::showGetVerifycodeBaseEntity, (view, throwable) -> {

        });

    }

    /**
     * 判断是否为当前手机号或邮箱用户
     */
    public void requestCheckAccount(String account, String ccode) {
        // The map holds Object values because type is an Integer, not a String.
        Map<String, Object> map = new HashMap<>();
        // A null account throws NullPointerException here, before start is reached.
        map.put("account", String.valueOf(MyBase64.encode(account.getBytes())));
        map.put("type", 2);
        // ccode is stored as given; a null becomes a null value in the map.
        map.put("mobileAreaCode", ccode);
        start(2, map, null, null, null);
    }

    /**
     * 获取短信验证码
     */
    public void requestGetVerifyCodePhone(String phone, String smsType, String ccode, String ticket, String randStr) {
        Map<String, String> map = new HashMap<>();
        // Only the phone is Base64-encoded; smsType, ccode, ticket and randStr go through
        // unchanged.
        map.put("phone", String.valueOf(MyBase64.encode(phone.getBytes())));
        map.put("smsType", smsType);
        map.put("mobileAreaCode", ccode);
        map.put("ticket", ticket);
        // randStr is sent under the lowercase key randstr.
        map.put("randstr", randStr);
        start(4, map, null, null, null);
    }


    /**
     * 获取邮箱验证码
     */
    public void requestGetVerifyCodeEmail(String email, String smsType) {
        Map<String, String> map = new HashMap<>();
        // The email is Base64-encoded in the same way as phone and account.
        map.put("email", String.valueOf(MyBase64.encode(email.getBytes())));
        map.put("smsType", smsType);
        // smsType also fills the factory's s argument, but the factory for 149 never reads it, so
        // only the map reaches the request.
        start(149, map, smsType, null, null);
    }

    /**
     * 是否验证该手机号验证码
     */
    public void requestCheckVerifyCode(String account, String code, String smsType, String ccode) {
        Map<String, String> map = new HashMap<>();
        // The account is Base64-encoded while code, smsType and ccode are sent as given.
        map.put("account", String.valueOf(MyBase64.encode(account.getBytes())));
        map.put("code", code);
        map.put("smsType", smsType);
        map.put("mobileAreaCode", ccode);
        start(3, map, null, null, null);
    }

    /**
     * 设置密码
     */
    public void requestTradePasswordSet(String tradePwd) {
        Map<String, String> map = new HashMap<>();
        // tradePwd is stored as given, without the Base64 step applied to account, phone and
        // email.
        map.put("tradePwd", tradePwd);
        start(87, map, null, null, null);
    }
}
