/*
 * Uploads ID card and proof-of-address images as base64 strings in a JSON body. uploadIdPhoto
 * builds the parameter map inside an Observable map step. In the subscriber it serialises the map
 * with Gson and starts the restartable from onCreate with the resulting RequestBody. That
 * restartable posts the body, shows a loading dialog while the request runs and sends the reply to
 * showBaseEntity.
 */
package com.melmero.advance.mvp.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.mvp.model.entity.ImageSelectEntity;
import com.melmero.advance.mvp.ui.fragment.RealNameAuthenticationUploadIdCardFragment;
import com.google.gson.Gson;
import com.module.base.presenter.RxBasePresenter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RealNameAuthenticationUploadIdCardFragmentPresenter extends RxBasePresenter<RealNameAuthenticationUploadIdCardFragment> {

    public static final int tag_request_upload = 195;

    protected void onCreate(Bundle savedState) {

        super.onCreate(savedState);

        restartable(tag_request_upload,
                (RequestBody body, Object ignore, Object ignore1, Object ignore2) -> {
                    // The factory takes the RequestBody as its first argument from start and
                    // ignores the other three.
                    return NetWorkCfdManager.getNetWorkCfdManager()
                            .getUserApis()
                            .requestSetCertificatesFile(body)
                            .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getChildFragmentManager()))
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


    public void uploadIdPhoto(Context context, ImageSelectEntity idPositive, ImageSelectEntity idReverse, ImageSelectEntity addressEntity) {

        // The base64 work happens inside map, so it runs wherever ioMain schedules the upstream.
        // The returned Disposable is handed to add so that the presenter holds it.
        add(Observable.just(0)
                .map(integer -> {
                    Map<String, Object> params = new HashMap<>();


                    // The front side is added before the reverse side. A null entity or empty
                    // base64 skips that side, so the list holds zero, one or two strings.
                    List<String> idCardList = new ArrayList<>();

                    if (idPositive != null) {
                        String base64 = idPositive.base64(context);
                        if (!TextUtils.isEmpty(base64)) {
                            idCardList.add(base64);
                        }
                    }

                    if (idReverse != null) {
                        String base64 = idReverse.base64(context);
                        if (!TextUtils.isEmpty(base64)) {
                            idCardList.add(base64);
                        }
                    }

                    // An empty list is left out, so the JSON has no idCardPicPath key at all
                    // rather than an empty array.
                    if (idCardList.size() > 0) {
                        params.put("idCardPicPath", idCardList);
                    }


                    if (addressEntity != null) {
                        String base64 = addressEntity.base64(context);
                        if (!TextUtils.isEmpty(base64)) {
                            // The address image is a single string, not a list, and is omitted
                            // under the same null or empty rule.
                            params.put("addressPicPath", base64);
                        }
                    }


                    // If all three entities are null or encode to empty strings, params is empty
                    // and the body sent is the JSON text {}.
                    return params;
                })
                .compose(NetWorkCfdManager.ioMain())
                .subscribe(params -> {
                    Gson gson = new Gson();
                    String str = gson.toJson(params);
                    // The body is marked as UTF-8 JSON, and the three trailing nulls fill factory
                    // parameters that are not used.
                    start(tag_request_upload, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str), null, null, null);
                }));

    }

}
