/*
 * Loads push notifications page by page for NotificationsListFragment through one restartable
 * request. Both of its error paths report the page number back to the fragment.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.fragment.NotificationsListFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;

import okhttp3.MultipartBody;

public class NotificationsListFragmentPresenter extends RxBasePresenter<NotificationsListFragment> {
    private static final int GET_PUSHNOTIFICATION_LIST_KEY = 21;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The body and the page number come from the first two start arguments. The split error
        // handler calls showError on the delivered fragment, while the outer handler calls
        // view.showError, so either failure path passes pageNo to the fragment.
        restartable(GET_PUSHNOTIFICATION_LIST_KEY, (MultipartBody body, Integer pageNo, Object o1, Object o2) -> NetWorkCfdManager.getNetWorkCfdManager()
                        .getUserApis().requestGetPushNotificationList(body).retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split((notificationsListFragment, entity) -> notificationsListFragment.showGetPushNotificationListEntity(entity, pageNo), (notificationsListFragment, throwable) -> notificationsListFragment.showError(pageNo)), throwable -> view.showError(pageNo))
        );
    }
}
