/*
 * Presenter for the steps of binding an email: request a verification code by phone or by email,
 * check the code, then set the email. Account strings are Base64-encoded with MyBase64 before they
 * go into the parameter maps. Each result reaches the activity's showBaseEntity together with a
 * request id, so one callback can tell the steps apart. The two code requests use restartable with
 * their own subscribe so they can hand smsType back, while the check and set steps use
 * restartableFirst.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.ui.activity.BindEmailAddressActivity;
import com.module.base.presenter.RxBasePresenter;
import com.melmero.advance.util.MyBase64;

import java.util.HashMap;
import java.util.Map;

public class BindEmailAddressPresenter extends RxBasePresenter<BindEmailAddressActivity> {

    private static final int REQUEST_GET_VERIFY_CODE = 4;
    private static final int REQUEST_GET_VERIFY_CODE_EMAIL = 149;
    private static final int REQUEST_CHECK_VERIFY_CODE = 3;
    private static final int REQUEST_SET_EMAIL = 28;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // restartable is used because the success lambda needs smsType, which only the factory
        // sees. The lambda subscribes itself after deliverFirst, and split hands it the current
        // activity and the entity. Here doOnSubscribe and doFinally sit before compose(ioMain).
        restartable(
                REQUEST_GET_VERIFY_CODE,
                (Map<String, String> params, String smsType, Object integer, Object integer2) ->
                        NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetVerifyCode(params)
                                .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
                                .doFinally(DialogShowManager::dialogDismiss)
                                .compose(NetWorkCfdManager.ioMain())
                                .compose(deliverFirst())
                                .subscribe(split((activity, baseEntity) ->
                                                activity.showBaseEntity(baseEntity, REQUEST_GET_VERIFY_CODE, smsType)
                                        , (activity, t) -> {
                                        }
                                ))
        );

        restartable(
                REQUEST_GET_VERIFY_CODE_EMAIL,
                (Map<String, String> params, String smsType, Object integer, Object integer2) ->
                        NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetVerifyCodeEmail(params)
                                .doOnSubscribe(disposable -> {
                                    // The isShow check keeps a second loading dialog from opening
                                    // if one is already showing.
                                    if (!DialogShowManager.isShow())
                                        DialogShowManager.showLoading(view.getSupportFragmentManager());
                                })
                                .doFinally(DialogShowManager::dialogDismiss)
                                .compose(NetWorkCfdManager.ioMain())
                                .compose(deliverFirst())
                                .subscribe(split((activity, baseEntity) ->
                                                activity.showBaseEntity(baseEntity, REQUEST_GET_VERIFY_CODE_EMAIL, smsType)
                                        , (activity, t) -> {
                                        }
                                ))
        );

        // Only the error handler dismisses the loading dialog here. There is no doFinally, so
        // nothing in this chain dismisses it on success.
        restartableFirst(
                REQUEST_CHECK_VERIFY_CODE,
                (Map<String, String> requestBody, Object aBoolean, Object integer, Object integer2) ->
                        NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestCheckVerifyCode(requestBody)
                                .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
                                .compose(NetWorkCfdManager.ioMain())
                , (bindEmailAddressActivity, baseEntity) ->
                        bindEmailAddressActivity.showBaseEntity(baseEntity, REQUEST_CHECK_VERIFY_CODE)
                , (req, t) -> DialogShowManager.dialogDismiss()
        );

        // The map is typed Map<String, Object> because bindEmail puts a boolean, checkCode, next
        // to the strings.
        restartableFirst(
                REQUEST_SET_EMAIL,
                (Map<String, Object> requestBody, Object aBoolean, Object integer, Object integer2) ->
                        NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestSetEmail(requestBody)
                                .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
                                .doFinally(DialogShowManager::dialogDismiss)
                                .compose(NetWorkCfdManager.ioMain())
                , (bindEmailAddressActivity, baseEntity) ->
                        bindEmailAddressActivity.showBaseEntity(baseEntity, REQUEST_SET_EMAIL)
                , (bindEmailAddressActivity, t) -> {
                }
        );
    }

    public void requestGetVerifyCode(String email, String smsType, String ticket, String randStr) {
        Map<String, String> hashMap = new HashMap<>();
        // The email argument is Base64-encoded and sent under the key "phone". ticket is passed
        // through as given, and randStr is sent under the key "randstr".
        hashMap.put("phone", String.valueOf(MyBase64.encode(email.getBytes())));
        hashMap.put("smsType", smsType);
        hashMap.put("mobileAreaCode", UserInfoManager.getCcode());//客户端加手机验证码所需要手机区号用
        hashMap.put("ticket", ticket);
        hashMap.put("randstr", randStr);
        // smsType travels both inside the map and as start's second argument. The second copy is
        // the one the factory hands back to showBaseEntity.
        start(REQUEST_GET_VERIFY_CODE, hashMap, smsType, null, null);
    }

    /**
     * Sends only the Base64 account and smsType, with no area code, ticket or randstr.
     */
    public void requestGetVerifyCodeEmail(String account, String smsType) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("email", String.valueOf(MyBase64.encode(account.getBytes())));
        hashMap.put("smsType", smsType);
        start(REQUEST_GET_VERIFY_CODE_EMAIL, hashMap, smsType, null, null);
    }

    public void requestCheckVerifyCode(String account, String code, String smsType) {
        Map<String, String> hashMap = new HashMap<>();
        // The account is Base64-encoded like the email in the other requests, while the code
        // itself is sent as plain text.
        hashMap.put("account", String.valueOf(MyBase64.encode(account.getBytes())));
        hashMap.put("code", code);
        hashMap.put("smsType", smsType);
        hashMap.put("mobileAreaCode", UserInfoManager.getCcode());//客户端加手机验证码所需要手机区号用
        start(REQUEST_CHECK_VERIFY_CODE, hashMap, null, null, null);
    }

    public void bindEmail(String email, String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("email", String.valueOf(MyBase64.encode(email.getBytes())));
        params.put("code", code);
        // checkCode is always true here, and the area code from UserInfoManager is added to every
        // bind.
        params.put("checkCode", true);
        params.put("mobileAreaCode", UserInfoManager.getCcode());
        start(REQUEST_SET_EMAIL, params, null, null, null);
    }

}
