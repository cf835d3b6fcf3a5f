/*
 * Compresses an image picked by file path, Base64-encodes it and uploads it under the key
 * "holdPic", then hands the server's BaseEntity to the activity. requestSetHoldPhoto does the
 * compression off the main thread and then calls start, which runs the request factory that
 * onCreate registered under SET_HOLD_PHOTO, so onCreate must have run first. The upload shows a
 * loading dialog while it is in flight and passes its result through deliverFirst and split, so
 * the activity receives the result through showBaseEntity.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.mvp.ui.activity.RealNameUploadHandActivity;
import com.melmero.advance.util.MyBase64;
import com.module.base.entity.BaseEntity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.util.AppUtils;
import com.module.mvp.presenter.delivery.Delivery;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import top.zibin.luban.Luban;

/**
 * <pre>
 *     desc   : 实名认证上传手持证件Presenter
 * </pre>
 */
public class RealNameUploadHandPresenter extends RxBasePresenter<RealNameUploadHandActivity> {
    /**
     * Key that ties the factory registered in onCreate to the start call in requestSetHoldPhoto;
     * both must use this same constant.
     */
    private final static int SET_HOLD_PHOTO = 104;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The factory receives untyped arguments, so r1 is cast to Map<String, String>; start must
        // pass exactly that map as its first argument.
        restartable(SET_HOLD_PHOTO,
                (r1, r2, r3, r4) -> NetWorkCfdManager.getNetWorkCfdManager()
                        .getUserApis().requestSetHoldPhoto((Map<String, String>) r1).doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Runs when the request is subscribed, so the dialog appears before the
                        // network call begins.
                        DialogShowManager.showLoading(view.getSupportFragmentManager());
                    }
                }).doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally runs on success, error or disposal alike, so the dialog is
                        // always dismissed once the upload ends.
                        DialogShowManager.dialogDismiss();
                    }
                }).compose(NetWorkCfdManager.ioMain()).compose(deliverFirst()).subscribe(new Consumer<Delivery<RealNameUploadHandActivity, BaseEntity<Object>>>() {
                    @Override
                    public void accept(Delivery<RealNameUploadHandActivity, BaseEntity<Object>> realNameUploadHandFragmentBaseEntityDelivery) throws Exception {
                        realNameUploadHandFragmentBaseEntityDelivery.split(new BiConsumer<RealNameUploadHandActivity, BaseEntity<Object>>() {
                            @Override
                            public void accept(RealNameUploadHandActivity realNameUploadHandActivity, BaseEntity<Object> objectBaseEntity) throws Exception {
                                // Runs only when the delivery carries a result and an attached
                                // activity.
                                realNameUploadHandActivity.showBaseEntity(objectBaseEntity);
                            }
                        }, new BiConsumer<RealNameUploadHandActivity, Throwable>() {
                            @Override
                            public void accept(RealNameUploadHandActivity realNameUploadHandActivity, Throwable throwable) throws Exception {

                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));

    }

    /**
     * Two steps: compression and encoding first, then the upload through start, so the loading
     * dialog only appears once compression has finished.
     */
    public void requestSetHoldPhoto(String path) {
        // observeOn moves the map below it, and the subscriber after it, onto the io scheduler, so
        // compression and Base64 encoding stay off the main thread.
        add(Flowable.just(path).observeOn(Schedulers.io()).map(p -> {
            // Luban.get() returns the list of output files; ignoreBy(100) leaves images smaller
            // than 100 KB uncompressed.
            return Luban.with(AppUtils.getAppContext()).load(p).ignoreBy(100).get();
        }).subscribe(files -> {
            // One path was loaded, so one file is expected; with an empty list or any other size
            // nothing is uploaded and the caller gets no callback.
            if (files.size() == 1) {
                Map<String, String> map = new HashMap<>();
                map.put("holdPic", MyBase64.fileToBase64(files.get(0)));
                // The map fills r1 of the registered factory; the three nulls fill the unused r2
                // to r4.
                start(SET_HOLD_PHOTO, map, null, null, null);
            }

        }, Throwable::printStackTrace));

    }
}
