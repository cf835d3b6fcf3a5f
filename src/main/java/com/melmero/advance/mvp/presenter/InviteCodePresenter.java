/*
 * Submits an invite code for InviteCodeActivity. onCreate registers a factory under
 * REQUEST_INFO_SET_PROXY that sends the parameter map to the user API's set-proxy request, and
 * requestSetProxy builds that map and starts it. A loading dialog is shown while the call runs and
 * dismissed when it ends. A successful response goes to showBaseEntity, and failures are ignored
 * by empty handlers.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.mvp.ui.activity.InviteCodeActivity;
import com.module.base.presenter.RxBasePresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * 邀请码输入
 */
public class InviteCodePresenter extends RxBasePresenter<InviteCodeActivity> {
    public static final int REQUEST_INFO_SET_PROXY = 0x84;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restartable(REQUEST_INFO_SET_PROXY, (Map<String, String> params, Object o, Object o1, Object o2) -> NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestSetProxy(params)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Runs when the request is subscribed, so each start shows the loading
                        // dialog on the activity's support fragment manager.
                        DialogShowManager.showLoading(view.getSupportFragmentManager());
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally fires on success, error or disposal, so the loading dialog is
                        // dismissed even though the error handlers below do nothing.
                        DialogShowManager.dialogDismiss();
                    }
                })
                .compose(NetWorkCfdManager.ioMain()).compose(deliverFirst())
                .subscribe(split(InviteCodeActivity::showBaseEntity, (view, throwable) -> {
                }), throwable -> {
                }));
    }

    public void requestSetProxy(String inviteCode) {
        Map<String, Object> params = new HashMap<>();
        // The invite code is the only parameter sent, and the trailing factory arguments are
        // unused.
        params.put("inviteCode", inviteCode);
        start(REQUEST_INFO_SET_PROXY, params, null, null, null);
    }
}
