/*
 * Sends two profile changes for the user-info fragment: uploading a new head picture and unbinding
 * the email. onCreate registers a restartableFirst request for each, and the public methods build
 * the arguments and start them by id. Each call shows a loading dialog when subscribed and
 * dismisses it when the stream ends. Both successes go to the same view method, tagged with the
 * request id.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.mvp.ui.fragment.UserInfoFragment;
import com.melmero.advance.util.MyBase64;
import com.module.base.presenter.RxBasePresenter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("ConstantConditions")
public class UserInfoPresenter extends RxBasePresenter<UserInfoFragment> {

    private static final int R_SETHEADPIC = 0x044;
    private static final int R_UNBINDEMAIL = 0x060;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(R_SETHEADPIC,
                (Map<String, String> reqs, Object data, Object data2, Object requestCode) -> {
                    // The dialog is reached through the presenter's attached view, so a view must
                    // be attached when the call is subscribed; doFinally closes the dialog after
                    // success, error or disposal alike.
                    return NetWorkCfdManager.getNetWorkCfdManager()
                            .getUserApis()
                            .requestSetHeadpic(reqs)
                            .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getActivity().getSupportFragmentManager()))
                            .doFinally(DialogShowManager::dialogDismiss)
                            .compose(NetWorkCfdManager.ioMain());
                }, (view, baseEntity) -> view.showBaseEntity(baseEntity, R_SETHEADPIC),
                (view, throwable) -> {

                });
        restartableFirst(R_UNBINDEMAIL,
                () -> {
                    return NetWorkCfdManager.getNetWorkCfdManager()
                            .getUserApis()
                            .requestUnbindEmail()
                            .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getActivity().getSupportFragmentManager()))
                            .doFinally(DialogShowManager::dialogDismiss)
                            .compose(NetWorkCfdManager.ioMain());
                }, (view, baseEntity) -> view.showBaseEntity(baseEntity, R_UNBINDEMAIL),
                (view, throwable) -> {

                });
    }

    /**
     * The file's content is converted by MyBase64.fileToBase64 and sent as the only field,
     * "headpic"; the three trailing nulls fill the factory arguments that are not used.
     */
    public void requestSetHeadpic(File file) {
        Map<String, Object> reqs = new HashMap<>();
        reqs.put("headpic", MyBase64.fileToBase64(file));
        start(R_SETHEADPIC, reqs, null, null, null);
    }

    public void requestUnbindEmail() {
        // Starts the no-argument factory, so nothing beyond the id is passed to the API.
        start(R_UNBINDEMAIL);
    }
}
