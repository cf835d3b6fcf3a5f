/*
 * Loads external news for the market analysis list fragment. The request takes a parameter map
 * plus an integer that is carried through unchanged. Every result or error the fragment receives
 * therefore comes with the same integer the request was started with.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.model.entity.ExternNewsRecommendEntity;
import com.melmero.advance.mvp.ui.fragment.MarketAnalyzeListFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;
import com.module.mvp.presenter.delivery.Delivery;

import java.util.Map;

public class MarketAnalyzeListPresenter extends RxBasePresenter<MarketAnalyzeListFragment> {
    /**
     * 请求列表
     */
    public static final int REQUEST_LIST = 50;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Only the map and the integer are read; the last two slots are ignored. Failures are
        // retried through RetryWithDelay before anything is delivered.
        restartable(REQUEST_LIST, (Map<String, String> map, Integer integer, Object o2, Object o3) ->
                        NetWorkCfdManager.getNetWorkCfdManager().getNewsApis().requestExternNewsList(map)
                                .retryWhen(new RetryWithDelay(-1))
                                .compose(NetWorkCfdManager.ioMain())
                                .compose(deliverFirst())
                                .subscribe((Delivery<MarketAnalyzeListFragment, ExternNewsRecommendEntity> delivery) ->
                                                delivery.split(
                                                        (MarketAnalyzeListFragment fragment, ExternNewsRecommendEntity entity) -> fragment.showExternNewsRecommendEntity(entity, integer),
                                                        (MarketAnalyzeListFragment fragment, Throwable throwable) -> {
                                                            // Errors delivered through split reach the fragment
                                                            // supplied by the Delivery.
                                                            fragment.showError(integer);
                                                        }),
                                        (Throwable throwable) -> {
                                            // Errors that reach the subscriber directly use the
                                            // presenter's view field instead, and still pass the
                                            // same integer.
                                            view.showError(integer);
                                        }));
    }
}
