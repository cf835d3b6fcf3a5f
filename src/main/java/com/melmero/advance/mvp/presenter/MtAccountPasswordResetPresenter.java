/*
 * Drives the trading-account password reset screen: one request sends an SMS verification code,
 * and two others reset the MT5 or the MT4 account password. Each is registered with
 * restartableFirst, shows a loading dialog while it runs and hands its first result to the
 * activity. The error handlers are empty, so a failed request only dismisses the dialog through
 * doFinally. Both reset requests report through the same showResetPassword method.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.ui.activity.MtAccountPasswordResetActivity;
import com.module.base.presenter.RxBasePresenter;
import com.melmero.advance.util.MyBase64;

import java.util.HashMap;
import java.util.Map;

public class MtAccountPasswordResetPresenter extends RxBasePresenter<MtAccountPasswordResetActivity> {
    private final static int REQUEST_GET_VERIFY_CODE = 0x04;
    private final static int REQUEST_RESET_PASSWORD = 0xb0;
    private final static int REQUEST_RESET_MT4_PASSWORD = 0xfe;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The first start argument is the parameter map built by requestGetVerifyCode; the result
        // goes to showGetVerifyCode.
        restartableFirst(REQUEST_GET_VERIFY_CODE, (Map<String, String> params, Object x, Object x1, Object x2) ->
                        NetWorkCfdManager.getNetWorkCfdManager()
                                .getUserApis()
                                .requestGetVerifyCode(params)
                                .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
                                .doFinally(DialogShowManager::dialogDismiss)
                                .compose(NetWorkCfdManager.ioMain())
                , MtAccountPasswordResetActivity::showGetVerifyCode, (view, e) -> {
                }
        );


        // The password string from requestResetMt5AccountPwd is passed on unchanged as the first
        // start argument.
        restartableFirst(REQUEST_RESET_PASSWORD, (String password, Object ccode, Object comment, Object settingType) ->
                        NetWorkCfdManager.getNetWorkCfdManager()
                                .getUserApis()
                                .requestResetMt5AccountPwd(password)
                                .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
                                .doFinally(DialogShowManager::dialogDismiss)
                                .compose(NetWorkCfdManager.ioMain())
                , MtAccountPasswordResetActivity::showResetPassword, (view, e) -> {
                }
        );

        // Same as the MT5 reset but calls requestResetMt4AccountPwd, and it delivers to the same
        // showResetPassword method.
        restartableFirst(REQUEST_RESET_MT4_PASSWORD, (String password, Object ccode, Object comment, Object settingType) ->
                        NetWorkCfdManager.getNetWorkCfdManager()
                                .getUserApis()
                                .requestResetMt4AccountPwd(password)
                                .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
                                .doFinally(DialogShowManager::dialogDismiss)
                                .compose(NetWorkCfdManager.ioMain())
                , MtAccountPasswordResetActivity::showResetPassword, (view, e) -> {
                }
        );


    }

    /**
     * phone must not be null, since its bytes are taken in the platform default charset and
     * Base64-encoded with MyBase64 before sending. The area code comes from
     * UserInfoManager.getCcode, and ticket and randstr are passed as received.
     */
    public void requestGetVerifyCode(String phone, String ticket, String randstr) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", String.valueOf(MyBase64.encode(phone.getBytes())));
        params.put("smsType", "25");
        params.put("mobileAreaCode", UserInfoManager.getCcode());
        params.put("ticket", ticket);
        params.put("randstr", randstr);
        start(REQUEST_GET_VERIFY_CODE, params, null, null, null);
    }

    /**
     * Takes the password value to send, named params, and starts the MT5 reset with it.
     */
    public void requestResetMt5AccountPwd(String params) {
        start(REQUEST_RESET_PASSWORD, params, null, null, null);
    }

    public void requestResetMt4AccountPwd(String params) {
        start(REQUEST_RESET_MT4_PASSWORD, params, null, null, null);
    }
}
