/*
 * Requests an SMS verification code for the dialog. requestVerifyCode packs the phone and check
 * values into a map and starts the single restartableFirst factory registered in onCreate. While
 * the request runs, a loading dialog is shown on the dialog's child fragment manager, and the
 * response is passed to showBaseEntity.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.mvp.ui.dialog.SmsSafetyVerifyDialog;
import com.module.base.presenter.RxBasePresenter;
import com.melmero.advance.util.MyBase64;

import java.util.HashMap;
import java.util.Map;

public class SmsSafetyVerifyDialogPresenter extends RxBasePresenter<SmsSafetyVerifyDialog> {

    private static final int REQUEST_GET_VERIFY_CODE = 4;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // doOnSubscribe shows the loading indicator and doFinally dismisses it, so it is removed
        // after success, error or disposal alike.
        restartableFirst(REQUEST_GET_VERIFY_CODE, (Map<String, String> map, Object v, Object arg3, Object arg4) ->
                NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetVerifyCode(map)
                .compose(NetWorkCfdManager.ioMain())
                .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getChildFragmentManager()))
                .doFinally(DialogShowManager::dialogDismiss),

                (view, baseEntity) -> {
                    view.showBaseEntity(baseEntity);
                },
                (view, throwable) -> {

                }
        );
    }

    public void requestVerifyCode(String phone, String mobileAreaCode, String strTicket, String strRandstr){
        Map<String, String> map = new HashMap<>();
        // Only the phone is Base64-encoded before sending, using the platform default charset from
        // getBytes, and it must be non-null; area code, ticket and randstr are sent unchanged.
        map.put("phone", String.valueOf(MyBase64.encode(phone.getBytes())));
        map.put("smsType", "30");
        map.put("mobileAreaCode", mobileAreaCode);
        map.put("ticket", strTicket);
        map.put("randstr", strRandstr);

        start(REQUEST_GET_VERIFY_CODE, map, null, null, null);
    }

}
