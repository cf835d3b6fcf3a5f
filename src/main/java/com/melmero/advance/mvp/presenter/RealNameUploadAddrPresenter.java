/*
 * Re-uploads a proof-of-address image as base64 inside a JSON body for the address upload
 * activity. requestUploadAddr encodes the image in an Observable map step, serialises the
 * resulting map with Gson in the subscriber and starts the restartable from onCreate with that
 * body. The restartable posts it through requestReSetAddressPic, shows a loading dialog on the
 * activity's support fragment manager while it runs and passes the reply to showBaseEntity.
 */
package com.melmero.advance.mvp.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.mvp.model.entity.ImageSelectEntity;
import com.melmero.advance.mvp.ui.activity.RealNameUploadAddrActivity;
import com.google.gson.Gson;
import com.module.base.presenter.RxBasePresenter;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RealNameUploadAddrPresenter extends RxBasePresenter<RealNameUploadAddrActivity> {

    public static final int tag_re_set_address_pic = 241;

    protected void onCreate(Bundle savedState) {

        super.onCreate(savedState);

        restartable(tag_re_set_address_pic,
                (RequestBody body, Object ignore, Object ignore1, Object ignore2) -> {
                    // The factory takes the RequestBody from start as its first argument and
                    // ignores the rest.
                    return NetWorkCfdManager.getNetWorkCfdManager()
                            .getUserApis()
                            .requestReSetAddressPic(body)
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


    public void requestUploadAddr(Context context, ImageSelectEntity addressEntity) {

        // The encoding runs inside map, so it is subject to the schedulers that ioMain applies.
        // The Disposable is passed to add for the presenter to hold.
        add(Observable.just(0)
                .map(integer -> {

                    Map<String, Object> params = new HashMap<>();


                    // A null entity or an empty base64 string leaves the map empty. The body is
                    // then the JSON text {}, and the request is still started.
                    if (addressEntity != null) {
                        String base64 = addressEntity.base64(context);
                        if (!TextUtils.isEmpty(base64)) {
                            params.put("addressPicPath", base64);
                        }
                    }


                    return params;
                })
                .compose(NetWorkCfdManager.ioMain())
                .subscribe(params -> {
                    Gson gson = new Gson();
                    String str = gson.toJson(params);
                    // The body is marked as UTF-8 JSON, and the three nulls fill factory
                    // parameters that go unused.
                    start(tag_re_set_address_pic, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str),
                            null,
                            null,
                            null);
                }));


    }


}
