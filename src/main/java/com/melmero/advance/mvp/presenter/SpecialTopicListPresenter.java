/*
 * Loads recommended external news for the topic list fragment through one restartable request
 * registered in onCreate and keyed by REQUEST_EXTERN_NEWS_RECOMMEND. The Integer passed as the
 * second start argument is carried untouched into every view callback, so the fragment gets it
 * back with either the result or the error.
 */
package com.melmero.advance.mvp.presenter;

import java.util.Map;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.fragment.SpecialTopicListFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;
import java.util.Map;

public class SpecialTopicListPresenter extends RxBasePresenter<SpecialTopicListFragment> {

    private static final int REQUEST_EXTERN_NEWS_RECOMMEND = 49;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // retryWhen with RetryWithDelay resubscribes on failure before anything reaches the view,
        // so a failure reaches showError only after RetryWithDelay stops retrying.
        restartable(REQUEST_EXTERN_NEWS_RECOMMEND, (Map<String, String> map, Integer integer, Object arg3, Object arg4) ->
                NetWorkCfdManager.getNetWorkCfdManager().getNewsApis().requestExternNewsRecommend(map)
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain()).compose(deliverFirst())
                        .subscribe(
                                deliverFirst ->
                                        deliverFirst.split(
                                                (view, externNewsRecommendEntity) -> {
                                                    view.showExternNewsRecommendEntity(externNewsRecommendEntity, integer);
                                                },
                                                (view, throwable) -> {
                                                    // Both the split error branch and the subscribe
                                                    // error handler call showError with the same
                                                    // integer, so the fragment handles either failure
                                                    // path identically.
                                                    view.showError(integer);
                                                }
                                        ),
                                throwable -> {
                                    view.showError(integer);
                                }
                        ));
    }

}
