/*
 * Sends basic identity details, with an optional signature image, from the overage activity.
 * reequestSetBasicInfo fills a map with six strings and adds the signature file as base64 under
 * "signed" when a path is given. It then starts the restartable registered in onCreate. That
 * restartable posts the map through requestSetBasicInfoOverSeasNew, shows a loading dialog on the
 * activity's support fragment manager while running and passes the reply to showBaseEntity.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.mvp.ui.activity.RealNameOverageActivity;
import com.melmero.advance.util.MyBase64;
import com.module.base.presenter.RxBasePresenter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RealNameOveragePresenter extends RxBasePresenter<RealNameOverageActivity> {

    /**
     * 设置基本信息 请求 tag
     */
    public static final int tag_request_set_basic_info = 194;


    protected void onCreate(Bundle savedState) {

        super.onCreate(savedState);

        restartable(tag_request_set_basic_info,
                (Map<String, Object> params, Object ignore1, Object ignore2, Object ignore3) -> {
                    // The factory takes the map as its first argument. The dialog opens on
                    // subscription and closes in doFinally, whether the request succeeds, fails or
                    // is disposed.
                    return NetWorkCfdManager.getNetWorkCfdManager()
                            .getUserApis()
                            .requestSetBasicInfoOverSeasNew(params)
                            .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
                            .doFinally(DialogShowManager::dialogDismiss)
                            .compose(NetWorkCfdManager.ioMain())
                            .compose(deliverFirst())
                            .subscribe(split(
                                    (view, entity) -> {
                                        view.showBaseEntity(entity);
                                    },
                                    (view, throwable) -> {

                                    }),
                                    throwable -> {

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
                                     String idCardNo,
                                     String sigeStoreFilePath) {
        Map<String, Object> params = new HashMap<>();

        params.put("firstname", firstname);
        params.put("lastname", lastname);
        params.put("countryid", countryid);//国籍
        params.put("birthday", birthday);//出生年月
        params.put("address", address);//地址信息
        params.put("idCardNo", idCardNo);//证件号码

        // The signature is optional. An empty or null path, or a path to a file that does not
        // exist, leaves "signed" out of the map and the other fields are still sent.
        if (!TextUtils.isEmpty(sigeStoreFilePath)) {
            File file = new File(sigeStoreFilePath);
            if (file.exists()) {
                // The file is read and encoded synchronously on the thread that called this
                // method, before start, rather than inside the Rx chain.
                String fileToBase64 = MyBase64.fileToBase64(file);
                params.put("signed", fileToBase64);
            }
        }

        // The three trailing nulls fill factory parameters that are not used.
        start(tag_request_set_basic_info, params, null, null, null);

    }

}
