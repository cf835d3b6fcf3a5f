/*
 * Handles mobile number login with an SMS verification code. onCreate registers four requests: the
 * country list, sending a code, checking a code, and code login. The public methods build each
 * request's parameter map and start it by id. The three map-based requests show a loading dialog
 * while running and do not retry, while the country list retries through RetryWithDelay. The send
 * and check replies both land in showBaseEntity, tagged with their request id so the activity can
 * tell them apart.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.melmero.advance.App;
import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.ui.activity.LoginWithMobileVerifyActivity;
import com.module.base.entity.BaseEntity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;
import com.melmero.advance.util.MyBase64;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class LoginWithMobileVerifyPresenter extends RxBasePresenter<LoginWithMobileVerifyActivity> {
    /**
     * 请求国家列表
     */
    public static final int REQUEST_GET_CUNTRYS = 9;
    /**
     * 请求验证码
     */
    public static final int REQUEST_GET_VERIFYCODE = 4;
    /**
     * 校验验证码
     */
    public static final int REQUEST_CHECK_VERIFYCODE = 3;
    /**
     * 登录
     */
    public static final int REQUEST_LOGIN_VCODE = 0;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(REQUEST_GET_CUNTRYS, () ->
                        NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetCountrys(UserInfoManager.getUserCommonParameters())
                                .retryWhen(new RetryWithDelay(-1))
                                .compose(NetWorkCfdManager.ioMain()),
                LoginWithMobileVerifyActivity::showGetCuntrysEntity,
                (LoginWithMobileVerifyActivity view, Throwable throwable) -> {

                });
        // The map from requestGetVerifyCode is the only argument read. The reply is passed with
        // REQUEST_GET_VERIFYCODE, so showBaseEntity knows it answers the send step.
        restartableFirst(REQUEST_GET_VERIFYCODE, (Map<String, String> map, Object s2, Object s3, Object s4) ->
                        NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetVerifyCode(map)
                                .doOnSubscribe((Disposable d) -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
                                .doFinally(DialogShowManager::dialogDismiss)
                                .compose(NetWorkCfdManager.ioMain()),
                (LoginWithMobileVerifyActivity view, BaseEntity entity) -> view.showBaseEntity(entity, REQUEST_GET_VERIFYCODE),
                (LoginWithMobileVerifyActivity view, Throwable throwable) -> {

                });
        // Same pattern as the send step. Here the reply is tagged with REQUEST_CHECK_VERIFYCODE.
        restartableFirst(REQUEST_CHECK_VERIFYCODE, (Map<String, String> map, Object s2, Object s3, Object s4) ->
                        NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestCheckVerifyCode(map)
                                .doOnSubscribe((Disposable d) -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
                                .doFinally(DialogShowManager::dialogDismiss)
                                .compose(NetWorkCfdManager.ioMain()),
                (LoginWithMobileVerifyActivity view, BaseEntity entity) -> view.showBaseEntity(entity, REQUEST_CHECK_VERIFYCODE),
                (LoginWithMobileVerifyActivity view, Throwable throwable) -> {

                });
        // requestRegister starts this request with a map of phone, code, area code, country and
        // push registration fields. The reply goes to showLoginEntity.
        restartableFirst(REQUEST_LOGIN_VCODE, (Map<String, String> map, Object s2, Object s3, Object s4) ->
                        NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestLoginVcode(map)
                                .doOnSubscribe((Disposable d) -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
                                .doFinally(DialogShowManager::dialogDismiss)
                                .compose(NetWorkCfdManager.ioMain())
                , LoginWithMobileVerifyActivity::showLoginEntity
                , (LoginWithMobileVerifyActivity view, Throwable throwable) -> {

                });
    }

    public void requestGetCuntrys() {
        start(REQUEST_GET_CUNTRYS);
    }

    /**
     * 请求验证码
     *
     * @param account 手机号码
     */
    public void requestGetVerifyCode(String account, String mobileAreaCode, String ticket, String randStr) {
        // The number is Base64-encoded through MyBase64 before it is sent. account must not be
        // null, because getBytes is called on it. ticket and randStr are passed as given, under
        // the keys ticket and randstr.
        Map<String, String> map = new HashMap<>();
        //这里采用base64编码
        map.put("phone", String.valueOf(MyBase64.encode(account.getBytes())));
        // The same smsType value is sent by both the send request and the check request.
        map.put("smsType", "31");
        map.put("mobileAreaCode", mobileAreaCode);
        map.put("ticket", ticket);
        map.put("randstr", randStr);
        // The three trailing nulls fill argument slots that the registered factory never reads.
        start(REQUEST_GET_VERIFYCODE, map, null, null, null);
    }

    /**
     * 校验验证码
     *
     * @param account 手机号码
     */
    public void requestCheckVerifyCode(String account, String code, String mobileAreaCode) {
        // Uses the same encoding as the send step, but the number goes under the key account
        // instead of phone. The code entered by the user is sent as code.
        Map<String, String> map = new HashMap<>();
        //这里采用base64编码
        map.put("account", String.valueOf(MyBase64.encode(account.getBytes())));
        map.put("code", code);
        map.put("smsType", "31");
        map.put("mobileAreaCode", mobileAreaCode);
        start(REQUEST_CHECK_VERIFYCODE, map, null, null, null);
    }

    /**
     * 注册
     *
     * @param account 帐号
     * @param vcode 验证码
     */
    public void requestRegister(String account, String vcode, String mobileAreaCode, String countryId) {
        Map<String, String> map = new HashMap<>();
        //这里采用base64编码
        map.put("phone", String.valueOf(MyBase64.encode(account.getBytes())));
        map.put("vcode", vcode);
        map.put("mobileAreaCode", mobileAreaCode);
        map.put("countryId", countryId);
        // This device's push registration id is read through JPushInterface from the App instance
        // at call time and sent with the request.
        map.put("jpushToken", JPushInterface.getRegistrationID(App.getInstance()));
        // These fixed campaign and tag strings are sent on every call.
        map.put("registerTag.campaign", "advantrade_app_download");
        map.put("registerTag.tag", "advantrade");
        // Registration reuses the code-login request id, so its reply is handled by
        // showLoginEntity, the same as a login.
        start(REQUEST_LOGIN_VCODE, map, null, null, null);
    }
}
