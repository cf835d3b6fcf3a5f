/*
 * Sends a password-reset request with a one-time code and shows the result on the activity.
 * requestResetPassword Base64-encodes the phone and new password, passes the area code through
 * ApiManager.encodeHtml, joins the fields into a URL-parameter string, triple-DES encrypts that
 * whole string and sends it as a form-urlencoded body. onCreate registers the request pipeline
 * under id 94, and requestResetPassword starts it by the same id, so onCreate must run first. A
 * loading dialog stays up for the life of the call, success goes to showResetPasswordEntity, and
 * any failure shows one network-error toast.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.R;
import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.http.TripleDesUtil;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.mvp.model.entity.SetOrResetPasswordEntity;
import com.melmero.advance.mvp.ui.activity.ForgetSetWithPasswordSetActivity;
import com.module.base.presenter.RxBasePresenter;
import com.melmero.advance.util.MyBase64;
import com.module.mvp.presenter.delivery.Delivery;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ForgetSetWithPasswordSetPresenter extends RxBasePresenter<ForgetSetWithPasswordSetActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Only the first factory argument, the request body handed to start(94, ...), is used; the
        // other three are ignored, and the id must stay equal to the one in requestResetPassword.
        restartable(94, (RequestBody requestBody, Object any1, Object any2, Object any3) -> NetWorkCfdManager
                .getNetWorkCfdManager()
                .getUserApis()
                .requestResetPassword(requestBody)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The dialog opens when the request is subscribed, and the doFinally below
                        // closes it on success, error or disposal alike.
                        DialogShowManager.showLoading(view.getSupportFragmentManager());
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        DialogShowManager.dialogDismiss();
                    }
                })
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .subscribe(new Consumer<Delivery<ForgetSetWithPasswordSetActivity, SetOrResetPasswordEntity>>() {
                    @Override
                    public void accept(Delivery<ForgetSetWithPasswordSetActivity, SetOrResetPasswordEntity> delivery) throws Exception {
                        delivery.split(new BiConsumer<ForgetSetWithPasswordSetActivity, SetOrResetPasswordEntity>() {
                            @Override
                            public void accept(ForgetSetWithPasswordSetActivity forgetSetWithPasswordSetActivity, SetOrResetPasswordEntity setOrResetPasswordEntity) throws Exception {
                                forgetSetWithPasswordSetActivity.showResetPasswordEntity(setOrResetPasswordEntity);
                            }
                        }, new BiConsumer<ForgetSetWithPasswordSetActivity, Throwable>() {
                            @Override
                            public void accept(ForgetSetWithPasswordSetActivity forgetSetWithPasswordSetActivity, Throwable throwable) throws Exception {
                                // Every error, whatever its cause, is reported with the same
                                // network-error string.
                                forgetSetWithPasswordSetActivity.showToast(forgetSetWithPasswordSetActivity.getString(R.string.s_network_error_go_setting));
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }

    public void requestResetPassword(String phone, String password, String code,String mobileAreaCode) {
        Map<String, String> map = new HashMap<>();
        // getBytes uses the platform default charset, and a null phone or password throws here
        // before any request is built.
        map.put("account", String.valueOf(MyBase64.encode(phone.getBytes())));
        map.put("newPwd", String.valueOf(MyBase64.encode(password.getBytes())));
        // The code and area code are not Base64-encoded like account and password; they are only
        // covered by the encryption of the whole parameter string below.
        map.put("code", code);
        map.put("mobileAreaCode", ApiManager.encodeHtml(mobileAreaCode));
        final String params = ApiManager.urlParameters(map);
        // The whole joined parameter string is encrypted as one value, and that ciphertext becomes
        // the entire request body, although the content type declares form-urlencoded.
        final String paramsEncrypt = TripleDesUtil.encryptMode(params);

        // The three nulls fill the unused slots of the four-argument factory registered in
        // onCreate.
        start(94, RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), paramsEncrypt), null,
                null, null);
    }
}
