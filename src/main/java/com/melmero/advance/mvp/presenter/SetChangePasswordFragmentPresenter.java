/*
 * Submits a new password for the user in one of two ways: a reset that carries the account and the
 * verification code, or a plain set with only the password. Both public methods join their fields
 * with ApiManager.urlParameters, encrypt that string with TripleDesUtil and send it as a
 * form-urlencoded body. The body goes through a restartable registered in onCreate, 94 for reset
 * and 113 for set. Both replies reach the same fragment method, showSetOrResetPasswordEntity.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.R;
import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.http.TripleDesUtil;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.ui.fragment.SetChangePasswordFragment;
import com.module.base.presenter.RxBasePresenter;
import com.melmero.advance.util.MyBase64;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SetChangePasswordFragmentPresenter extends RxBasePresenter<SetChangePasswordFragment> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This factory subscribes itself. deliverFirst pairs the first emission with the view, and
        // split routes it either to showSetOrResetPasswordEntity or to the network-error toast.
        // The loading dialog opens on subscribe, and doFinally closes it whatever the outcome.
        restartable(94,
                (RequestBody requestBody, Object o2, Object o3, Object o4) -> NetWorkCfdManager.getNetWorkCfdManager()
                        .getUserApis().requestResetPassword(requestBody)
                        .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getChildFragmentManager()))
                        .doFinally(DialogShowManager::dialogDismiss)
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(deliver -> deliver.split(
                                SetChangePasswordFragment::showSetOrResetPasswordEntity,
                                (setChangePasswordFragment, throwable) -> {
                                    setChangePasswordFragment.showToast(setChangePasswordFragment.getString(R.string.s_network_error_go_setting));
                                }), throwable -> {
                        })
        );
        // Mirrors id 94 but calls the set endpoint. start(113, ...) in requestSetPassword must use
        // this same id.
        restartable(113,
                (RequestBody requestBody, Object o2, Object o3, Object o4) -> NetWorkCfdManager.getNetWorkCfdManager()
                        .getUserApis().requestSetPassword(requestBody)
                        .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getChildFragmentManager()))
                        .doFinally(DialogShowManager::dialogDismiss)
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(deliver -> deliver.split(
                                SetChangePasswordFragment::showSetOrResetPasswordEntity,
                                (fragment, throwable) -> {
                                    fragment.showToast(fragment.getString(R.string.s_network_error_go_setting));
                                }), throwable -> {
                        })
        );
    }

    /**
     * The account and the new password are encoded from their default-charset bytes before
     * urlParameters joins the map. Only the area code goes through encodeHtml. HashMap keeps no
     * key order, so the field order in the joined string is not fixed.
     */
    public void requestResetPassword(String phoneOrEmail, String password, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("account", String.valueOf(MyBase64.encode(phoneOrEmail.getBytes())));
        map.put("newPwd", String.valueOf(MyBase64.encode(password.getBytes())));
        map.put("code", code);
        map.put("mobileAreaCode", ApiManager.encodeHtml(UserInfoManager.getCcode()));
        // The whole parameter string is encrypted as one value. The request body holds the output
        // of encryptMode, not the raw key=value string, even though the content type is
        // form-urlencoded.
        String encode = TripleDesUtil.encryptMode(ApiManager.urlParameters(map));
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), encode);
        start(94, body, null, null, null);
    }

    /**
     * Sends the encoded password alone under the key password, not newPwd, with no account, code
     * or area code.
     */
    public void requestSetPassword(String password) {
        Map<String, String> map = new HashMap<>();
        map.put("password", String.valueOf(MyBase64.encode(password.getBytes())));
        String encode = TripleDesUtil.encryptMode(ApiManager.urlParameters(map));
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), encode);
        // The id 113 ties this call to the second restartable, and the nulls fill the unused
        // factory parameters.
        start(113, body, null, null, null);
    }
}
