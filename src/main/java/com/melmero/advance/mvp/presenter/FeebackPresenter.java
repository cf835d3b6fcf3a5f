/*
 * Sends user feedback and loads the list of feedback types for the feedback screen. onCreate
 * registers two restartable network requests under the IDs below, and requestFeedBack builds the
 * form map and launches the first one with start. Each request goes through ioMain and
 * deliverFirst. Its result then reaches the activity through split, via showBaseEntity for a
 * submission and showGetFeedBackTypeEntity for the type list.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.mvp.model.entity.GetFeedBackTypeEntity;
import com.melmero.advance.mvp.ui.activity.FeebackActivity;
import com.google.gson.Gson;
import com.module.base.entity.BaseEntity;
import com.module.base.presenter.RxBasePresenter;
import com.module.mvp.presenter.delivery.Delivery;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FeebackPresenter extends RxBasePresenter<FeebackActivity> {
    /**
     * Each ID pairs a factory registered in onCreate with the start call that launches it, so the
     * two values must differ within this presenter.
     */
    static final int REQUEST_FEEDBACK = 26;
    static final int REQUEST_GET_FEEDBACK_TYPE = 27;

    @Override
    protected void onCreate( Bundle savedState) {
        super.onCreate(savedState);
        // The four-argument factory receives the map given to start as params; the three extra
        // arguments are ignored.
        restartable(REQUEST_FEEDBACK, (Map<String, Object> params, Object extra1, Object extra2, Object extra3) -> NetWorkCfdManager.getNetWorkCfdManager()
                .getUserApis()
                .requestFeedBack(params)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The loading dialog opens when the request is subscribed and closes in
                        // doFinally, which runs on success, error or disposal, so the dialog never
                        // outlives the request.
                        DialogShowManager.showLoading(view.getSupportFragmentManager());
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        DialogShowManager.dialogDismiss();
                    }
                })
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .subscribe((Consumer<Delivery<FeebackActivity, BaseEntity<Object>>>) activityEventDelivery -> {
                    activityEventDelivery.split(new BiConsumer<FeebackActivity, BaseEntity<Object>>() {
                        @Override
                        public void accept(FeebackActivity feebackActivity, BaseEntity<Object> objectBaseEntity) throws Exception {
                            // The server's BaseEntity is handed over unchanged, leaving the
                            // activity to interpret the answer.
                            feebackActivity.showBaseEntity(objectBaseEntity);
                        }
                    }, new BiConsumer<FeebackActivity, Throwable>() {
                        @Override
                        public void accept(FeebackActivity activity, Throwable throwable) throws Exception {
                        }
                    });
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));

        // The type request takes no parameters, so it uses the no-argument factory form and shows
        // no loading dialog.
        restartable(REQUEST_GET_FEEDBACK_TYPE, () -> NetWorkCfdManager.getNetWorkCfdManager()
                .getUserApis()
                .requestGetFeedBackType()
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .subscribe((Consumer<Delivery<FeebackActivity, GetFeedBackTypeEntity>>) activityEventDelivery -> {
                    activityEventDelivery.split(new BiConsumer<FeebackActivity, GetFeedBackTypeEntity>() {
                        @Override
                        public void accept(FeebackActivity feebackActivity, GetFeedBackTypeEntity getFeedBackTypeEntity) throws Exception {
                            feebackActivity.showGetFeedBackTypeEntity(getFeedBackTypeEntity);
                        }
                    }, new BiConsumer<FeebackActivity, Throwable>() {
                        @Override
                        public void accept(FeebackActivity activity, Throwable throwable) throws Exception {
                        }
                    });
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    /**
     * Builds the form map and starts REQUEST_FEEDBACK. content and contactPhone are always put in
     * the map, even when null, while images and tags are added only for non-empty lists.
     */
    public void requestFeedBack(String content,String contactPhone,List<String> imgs,List<String> titleTags){
        Map map = new HashMap();
        map.put("content",content);
        map.put("contactPhone",contactPhone);
        if(imgs != null && imgs.size() > 0){
            // The image list is sent as one JSON array string, for example ["a.png","b.png"], not
            // as separate fields.
            map.put("imgs",new Gson().toJson(imgs));
        }
        if(titleTags != null && titleTags.size() > 0){
            // A comma is placed before every tag and the first one is then removed, so
            // ["Bug","UI"] becomes ",Bug,UI" and then "Bug,UI".
            String tags = "";
            Iterator<String> iterator = titleTags.iterator();
            while(iterator.hasNext()){
                tags += "," + iterator.next();
            }
            map.put("feedBackType",tags.replaceFirst(",",""));
        }
        start(REQUEST_FEEDBACK, map, null, null, null);
    }

}
