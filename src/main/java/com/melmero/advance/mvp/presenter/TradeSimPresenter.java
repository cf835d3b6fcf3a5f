/*
 * Sends one request that closes all of the user's positions and reports the result to
 * TradeSimFragment. onCreate registers the pipeline under REQUEST_CLOSE_ALL_POS, and
 * requestCloseAllPos builds the encrypted parameters and starts it, so onCreate must run before
 * the first call.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.R;
import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.http.TripleDesUtil;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.ui.fragment.TradeSimFragment;
import com.module.base.presenter.RxBasePresenter;

import java.util.HashMap;
import java.util.Map;

public class TradeSimPresenter extends RxBasePresenter<TradeSimFragment> {
    private static final int REQUEST_CLOSE_ALL_POS = 135;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The encrypted string from requestCloseAllPos arrives as the first argument and the other
        // three are null. doFinally dismisses the loading dialog however the call ends: success,
        // error or disposal. An error delivered through split becomes the network-error toast.
        restartable(REQUEST_CLOSE_ALL_POS, (String optType, Object ignored1, Object ignored2, Object ignored3)->{
            return NetWorkCfdManager.getNetWorkCfdManager().getStradeApis().requestCloseAllPos(optType)
           .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getChildFragmentManager()))
           .doFinally(DialogShowManager::dialogDismiss)
           .compose(NetWorkCfdManager.ioMain())
           .compose(deliverFirst())
           .subscribe(split(TradeSimFragment::showBaseEntity, (view, throwable) ->
                   view.showToast(view.getString(R.string.s_network_error_go_setting))), throwable -> {});
        });
    }
    public void requestCloseAllPos() {
        // Stops any earlier instance of this request before a new one is started with fresh
        // parameters.
        stop(REQUEST_CLOSE_ALL_POS);
        Map<String, String> map = new HashMap<>();
        map.put("usertoken", UserInfoManager.getUserToken());
        // The request parameters are sent encrypted
        String optType = TripleDesUtil.encryptMode(ApiManager.urlParameters(map));
        start(REQUEST_CLOSE_ALL_POS, optType, null, null, null);
    }
}
