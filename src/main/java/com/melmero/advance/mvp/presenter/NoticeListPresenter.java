/*
 * Fetches the announcement list for NoticeListActivity through one restartable request keyed by
 * GET_NOTICE_LIST_KEY, carrying the page number through so the activity knows which page a result
 * or an error belongs to.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.activity.NoticeListActivity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;

import okhttp3.MultipartBody;

public class NoticeListPresenter extends RxBasePresenter<NoticeListActivity> {
    private static final int GET_NOTICE_LIST_KEY = 182;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The start arguments are the multipart body and the page number. The page number is never
        // sent; it is only captured for showGetPushNotificationListEntity and showError. Errors
        // that reach the outer handler are dropped.
        restartable(GET_NOTICE_LIST_KEY, (MultipartBody body, Integer pageNo, Object o2, Object o3) -> NetWorkCfdManager.getNetWorkCfdManager()
                .getUserApis().requestGetAnnoucementList(body).retryWhen(new RetryWithDelay(-1))
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .subscribe(split((activity, entity) -> activity.showGetPushNotificationListEntity(entity, pageNo), (activity, throwable) -> activity.showError(pageNo)), throwable -> {
                }));
    }
}
