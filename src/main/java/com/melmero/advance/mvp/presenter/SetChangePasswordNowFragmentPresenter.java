/*
 * Sends a change-password request for the fragment. onCreate registers a request factory under id
 * 95, and requestModifyPassword builds the body and calls start with the same id. Both passwords
 * are Base64-encoded, joined into URL parameters and passed through TripleDesUtil.encryptMode, and
 * the result becomes a form-encoded body. A loading dialog covers the request, and the result goes
 * to the view's showBaseEntity.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.http.TripleDesUtil;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.mvp.ui.fragment.SetChangePasswordNowFragment;
import com.module.base.presenter.RxBasePresenter;
import com.melmero.advance.util.MyBase64;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SetChangePasswordNowFragmentPresenter extends RxBasePresenter<SetChangePasswordNowFragment> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        //修改密码
        restartable(95, (RequestBody request, Object s, Object s2, Object s3) -> NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestModifyPassword(request)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Runs at subscription, so the dialog shows before the request goes out;
                        // it uses the child fragment manager because the view is a fragment.
                        DialogShowManager.showLoading(view.getChildFragmentManager());
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally runs after completion, error or disposal, so the dialog is
                        // dismissed however the request ends.
                        DialogShowManager.dialogDismiss();
                    }
                })
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .subscribe(split(SetChangePasswordNowFragment::showBaseEntity, (view, throwable) -> {

                }), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }

    /**
     * 修改密码
     *
     * @param oldPwd 旧密码
     * @param newPwd 新密码
     */
    public void requestModifyPassword(String oldPwd, String newPwd) {

        Map<String, String> map = new HashMap<>();
        // A null password throws NullPointerException here, before anything is started; getBytes
        // uses the platform default charset.
        map.put("oldPwd", String.valueOf(MyBase64.encode(oldPwd.getBytes())));
        map.put("newPwd", String.valueOf(MyBase64.encode(newPwd.getBytes())));
        // The whole joined parameter string is encrypted in one piece, and the result is the
        // entire request body.
        String param = TripleDesUtil.encryptMode(ApiManager.urlParameters(map));
        // The three nulls fill the factory's s, s2 and s3 parameters, which it never reads.
        start(95, RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), param),
                null, null, null);
    }
}
