/*
 * Loads an external news list for the analysis fragment with one restartable request keyed by
 * REQUEST_EXTERN_NEWS_LIST. The Integer passed as the second start argument comes back with the
 * result to showExternNewsRecommendEntity, or alone to showError when the request fails.
 */
package com.melmero.advance.mvp.presenter;

import java.util.Map;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.fragment.SpecificAnalysisListFragment;
import com.module.base.presenter.RxBasePresenter;
import java.util.Map;

public class SpecificAnalysisListFragmentPresenter extends RxBasePresenter<SpecificAnalysisListFragment> {

    private static final int REQUEST_EXTERN_NEWS_LIST = 50;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // No retryWhen is applied here, so unlike the recommendation list presenter the first
        // failed request goes straight to showError.
        restartable(REQUEST_EXTERN_NEWS_LIST, (Map<String, String> map, Integer integer, Object arg3, Object arg4) ->
                NetWorkCfdManager.getNetWorkCfdManager().getNewsApis().requestExternNewsList(map)
                .compose(NetWorkCfdManager.ioMain()).compose(deliverFirst())
                .subscribe(
                        deliverFirst ->
                                deliverFirst.split(
                                        (view, externNewsRecommendEntity) -> {
                                            view.showExternNewsRecommendEntity(externNewsRecommendEntity, integer);
                                        },
                                        (view, throwable) -> {
                                            view.showError(integer);
                                        }
                                ),
                        throwable -> {
                            // This outer handler mirrors the split error branch, so an error
                            // raised outside split also reaches showError with the same integer.
                            view.showError(integer);
                        }
                ));
    }

}
