/*
 * Changes the user's nickname. requestAlterNickName wraps the new name in a map under nickName and
 * starts the request registered in onCreate. That request shows a loading dialog while it runs and
 * reports success through showBaseEntity or failure through showError.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.mvp.ui.activity.ModifyNickActivity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;

import java.util.HashMap;
import java.util.Map;

public class ModifyNickPresenter extends RxBasePresenter<ModifyNickActivity> {

    private final static int REQUEST_ALTER_NICK_NAME = 0x45;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // retryWhen sits after doOnSubscribe and doFinally, so each retry subscribes to that part
        // of the chain again and shows and dismisses the loading dialog once per attempt. The
        // first start argument is the map; the other three are ignored.
        restartable(REQUEST_ALTER_NICK_NAME,
                (Map<String, String> nickName, Object ccode, Object comment, Object settingType) ->
                        NetWorkCfdManager.getNetWorkCfdManager()
                                .getUserApis()
                                .requestAlterNickName(nickName)
                                .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
                                .doFinally(DialogShowManager::dialogDismiss)
                                .retryWhen(new RetryWithDelay(-1))
                                .compose(NetWorkCfdManager.ioMain())
                                .compose(deliverFirst())
                                .subscribe(split(ModifyNickActivity::showBaseEntity, (view, e)-> view.showError()), e-> this.view.showError())
        );
    }

    /**
     * The nickname is sent as given, with no trimming or empty check here.
     */
    public void requestAlterNickName(String nickName) {
        Map<String, Object> params = new HashMap<>();
        params.put("nickName", nickName);
        start(REQUEST_ALTER_NICK_NAME, params, null, null, null);
    }
}
