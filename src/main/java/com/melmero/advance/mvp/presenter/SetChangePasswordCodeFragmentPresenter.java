/*
 * Drives the two verification-code steps of a password change: requestGetVerifyCode asks the
 * server to send a code, and requestCheckVerifyCode submits the code the user typed. Each public
 * method builds a parameter map and starts a request registered in onCreate under a matching id, 4
 * for sending and 3 for checking. The same id is passed to showBaseEntity, so the fragment can
 * tell the two replies apart.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.R;
import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.ui.fragment.SetChangePasswordCodeFragment;
import com.module.base.presenter.RxBasePresenter;
import com.melmero.advance.util.MyBase64;

import java.util.HashMap;
import java.util.Map;

public class SetChangePasswordCodeFragmentPresenter extends RxBasePresenter<SetChangePasswordCodeFragment> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once per presenter creation. start(4, ...) finds this factory by its id, so
        // the two numbers must stay equal. The loading dialog opens when the call is subscribed,
        // and doFinally closes it on success, error or disposal alike, so it is not left on
        // screen.
        restartableFirst(4,
                (Map<String, String> map, Object o2, Object o3, Object o4) -> NetWorkCfdManager.getNetWorkCfdManager()
                        .getUserApis().requestGetVerifyCode(map)
                        .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getChildFragmentManager()))
                        .doFinally(DialogShowManager::dialogDismiss)
                        .compose(NetWorkCfdManager.ioMain()),
                (setChangePasswordCodeFragment, baseEntity) -> setChangePasswordCodeFragment.showBaseEntity(baseEntity, 4),
                (setChangePasswordCodeFragment, throwable) -> {
                    // Any throwable, whatever its cause, ends in the same network-error toast.
                    setChangePasswordCodeFragment.showToast(setChangePasswordCodeFragment.getString(R.string.s_network_error_go_setting));
                }
        );

        // Same shape as the request above, but keyed by 3 and calling the check endpoint.
        restartableFirst(3, (Map<String, String> map, Object o2, Object o3, Object o4) -> NetWorkCfdManager.getNetWorkCfdManager()
                        .getUserApis().requestCheckVerifyCode(map)
                        .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getChildFragmentManager()))
                        .doFinally(DialogShowManager::dialogDismiss)
                        .compose(NetWorkCfdManager.ioMain()),
                (fragment, baseEntity) -> fragment.showBaseEntity(baseEntity, 3),
                (fragment, throwable) -> {
                    fragment.showToast(fragment.getString(R.string.s_network_error_go_setting));
                }
        );
    }

    /**
     * ticket and randstr are passed through unchanged. The account is encoded from its
     * default-charset bytes, and the area code is read from UserInfoManager at call time.
     */
    public void requestGetVerifyCode(String phoneOrEmail, String ticket, String randstr) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", String.valueOf(MyBase64.encode(phoneOrEmail.getBytes())));
        map.put("smsType", "22");
        map.put("mobileAreaCode", UserInfoManager.getCcode());
        map.put("ticket", ticket);
        map.put("randstr", randstr);
        start(4, map, null, null, null);
    }

    public void requestCheckVerifyCode(String phoneOrEmail, String code) {
        Map<String, String> map = new HashMap<>();
        // The check sends the encoded account under the key account, where the send request uses
        // phone.
        map.put("account", String.valueOf(MyBase64.encode(phoneOrEmail.getBytes())));
        map.put("code", code);
        map.put("smsType", "22");
        map.put("mobileAreaCode", UserInfoManager.getCcode());
        // The three trailing nulls fill the unused factory parameters o2 to o4.
        start(3, map, null, null, null);
    }
}
