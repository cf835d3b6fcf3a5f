/*
 * Loads the user's feedback records for the record list screen. onCreate registers one restartable
 * request under REQUEST_GET_FEDDBACK_LIST. Its factory sends the params map given to start to
 * requestGetFeddbackList, moves the call through ioMain and deliverFirst, and hands the parsed
 * GetFeddbackListEntity to the attached activity via showGetFeddbackListEntity. No method in this
 * class calls start, so the map supplied with this ID is sent unchanged.
 */
package com.melmero.advance.mvp.presenter;

import java.util.Map;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.model.entity.GetFeddbackListEntity;
import com.melmero.advance.mvp.ui.activity.FeedbackRecordListActivity;
import com.module.base.presenter.RxBasePresenter;
import com.module.mvp.presenter.delivery.Delivery;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import java.util.Map;

public class FeedbackRecordListPresenter extends RxBasePresenter<FeedbackRecordListActivity> {
    /**
     * A start call with this ID runs the factory registered in onCreate.
     */
    static final int REQUEST_GET_FEDDBACK_LIST = 22;

    @Override
    protected void onCreate( Bundle savedState) {
        super.onCreate(savedState);
        // Only params is used; the three extra factory arguments are ignored.
        restartable(REQUEST_GET_FEDDBACK_LIST, (Map<String, Object> params, Object extra1, Object extra2, Object extra3) -> NetWorkCfdManager.getNetWorkCfdManager()
                .getUserApis()
                .requestGetFeddbackList(params)
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .subscribe((Consumer<Delivery<FeedbackRecordListActivity, GetFeddbackListEntity>>) activityEventDelivery -> {
                    activityEventDelivery.split(new BiConsumer<FeedbackRecordListActivity, GetFeddbackListEntity>() {
                        @Override
                        public void accept(FeedbackRecordListActivity feedbackRecordListActivity, GetFeddbackListEntity getFeddbackListEntity) throws Exception {
                            feedbackRecordListActivity.showGetFeddbackListEntity(getFeddbackListEntity);
                        }
                    }, new BiConsumer<FeedbackRecordListActivity, Throwable>() {
                        @Override
                        public void accept(FeedbackRecordListActivity activity, Throwable throwable) throws Exception {
                        }
                    });
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));

    }

}
