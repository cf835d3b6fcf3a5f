/*
 * Closes all of the user's open positions through the trade API and shows the result in
 * TradeLiveFragment. onCreate registers restartable 134 as a factory taking an encrypted token
 * plus three unused arguments. requestCloseAllPos builds that token from the user token and starts
 * the request. A loading dialog covers the call from subscription until it finishes.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.R;
import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.http.TripleDesUtil;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.ui.fragment.TradeLiveFragment;
import com.module.base.presenter.RxBasePresenter;

import java.util.HashMap;
import java.util.Map;

public class TradeLivePresenter extends RxBasePresenter<TradeLiveFragment> {

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        // doFinally dismisses the dialog on success, error or disposal, so it never stays up after
        // the call ends.
        restartable(
                134,
                (String token, Object o1, Object o2, Object o3) ->
                        NetWorkCfdManager.getNetWorkCfdManager().getTradeApis()
                                .requestCloseAllPos(token)
                                .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getChildFragmentManager()))
                                .doFinally(() -> DialogShowManager.dialogDismiss())
                                .compose(NetWorkCfdManager.ioMain())
                                .compose(deliverFirst())
                                .subscribe(split(TradeLiveFragment::showBaseEntity, (liveFragment, throwable) -> {
                                    // Any failure delivered to the fragment shows the same
                                    // network-settings message, whatever the cause.
                                    liveFragment.showToast(liveFragment.getString(R.string.s_network_error_go_setting));
                                }), throwable -> {

                                }));
    }

    public void requestCloseAllPos() {
        // Stopping first disposes any pending close request, so each call starts a fresh one with
        // the current token.
        stop(134);
        Map<String, String> params = new HashMap<>();
        params.put("usertoken", UserInfoManager.getUserToken());
        // The token is the url-encoded parameter map passed through encryptMode; the three nulls
        // fill the unused factory arguments.
        start(134, TripleDesUtil.encryptMode(ApiManager.urlParameters(params)), null, null, null);
    }
}
