/*
 * Sends the user's basic identity details for the overseas account form. reequestSetBasicInfo puts
 * six strings into a map and starts the restartable registered in onCreate. That restartable posts
 * the map through requestSetBasicInfoOverSeasNew and shows a loading dialog on the fragment's
 * child fragment manager. The reply goes to showBaseEntity. Both an error carried in the delivery
 * and an error raised by the stream itself call showError.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.mvp.ui.fragment.RealNameAuthenticationUploadInfoFragment;
import com.module.base.presenter.RxBasePresenter;

import java.util.HashMap;
import java.util.Map;

public class RealNameAuthenticationUploadInfoFragmentPresenter extends RxBasePresenter<RealNameAuthenticationUploadInfoFragment> {

    public static final int tag_request_set_basic_info = 194;


    protected void onCreate(Bundle savedState) {

        super.onCreate(savedState);

        restartable(tag_request_set_basic_info,
                (Map<String, Object> params, Object ignore1, Object ignore2, Object ignore3) -> {
                    // The map passed to start arrives here as params. The dialog is shown on
                    // subscription and dismissed in doFinally on any exit.
                    return NetWorkCfdManager.getNetWorkCfdManager()
                            .getUserApis()
                            .requestSetBasicInfoOverSeasNew(params)
                            .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getChildFragmentManager()))
                            .doFinally(DialogShowManager::dialogDismiss)
                            .compose(NetWorkCfdManager.ioMain())
                            .compose(deliverFirst())
                            .subscribe(split(
                                    (view, entity) -> {
                                        view.showBaseEntity(entity);
                                    },
                                    (view, throwable) -> {
                                        view.showError();
                                    }),
                                    throwable -> {
                                        // This subscriber-level handler reads the presenter's view
                                        // field directly instead of receiving the view as a
                                        // parameter.
                                        view.showError();
                                    });
                });

    }

    /**
     * 上传基本信息
     */
    public void reequestSetBasicInfo(String firstname,
                                     String lastname,
                                     String countryid,
                                     String birthday,
                                     String address,
                                     String idCardNo) {
        // No value is checked here, and null or empty strings go into the HashMap unchanged.
        Map<String, Object> params = new HashMap<>();

        params.put("firstname", firstname);
        params.put("lastname", lastname);
        params.put("countryid", countryid);//国籍
        params.put("birthday", birthday);//出生年月
        params.put("address", address);//地址信息
        params.put("idCardNo", idCardNo);//证件号码

        // The three trailing nulls fill factory parameters that are ignored.
        start(tag_request_set_basic_info, params, null, null, null);

    }


}
