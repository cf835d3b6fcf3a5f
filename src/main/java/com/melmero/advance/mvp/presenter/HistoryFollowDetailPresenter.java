/*
 * Drives two separate lookups for HistoryFollowDetailActivity. Request 235 fetches a
 * follow-history detail by its unique code and passes it to showFollowHistoryDetailEntity. Request
 * 215 fetches a trader's detail by strategyId under a loading dialog and shows it, then uses the
 * same strategyId to fetch that trader's statistics and show them as well. In both pipelines,
 * failures are only printed to the stack trace.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.mvp.ui.activity.HistoryFollowDetailActivity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;

public class HistoryFollowDetailPresenter extends RxBasePresenter<HistoryFollowDetailActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartable(235, (String uniqueCode, Object any2, Object any3, Object any4) -> NetWorkCfdManager
                .getNetWorkCfdManager()
                .getTradeApis()
                .reqeustGetFollowHistoryDetail(uniqueCode)
                .retryWhen(new RetryWithDelay(-1))
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .subscribe(split(HistoryFollowDetailActivity::showFollowHistoryDetailEntity, (historyFollowDetailActivity, throwable) -> throwable.printStackTrace()), Throwable::printStackTrace));
        // The loading dialog covers only the trader-detail call, because doFinally sits before
        // flatMap; it closes when that call ends, not when the statistics call ends.
        restartable(215, (String strategyId, Object any2, Object any3, Object any4) ->
                NetWorkCfdManager.getNetWorkCfdManager().getUserApis().reqeustGetTraderDetail(strategyId)
                .retryWhen(new RetryWithDelay(-1))
                .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
                .doFinally(DialogShowManager::dialogDismiss)
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(delivery -> {
                    // The detail or its error is handled first; the statistics request below is
                    // still sent for every delivery that reaches here, even a failed one.
                    delivery.split(HistoryFollowDetailActivity::showTraderDetailEntity, (historyFollowDetailActivity, throwable) -> throwable.printStackTrace());
                    HashMap<String, Object> map = new HashMap<>();
                    // Reusing the factory's strategyId makes sure both calls refer to the same
                    // trader.
                    map.put("strategyId", strategyId);
                    // The inner call needs its own ioMain, and the second deliverFirst then wraps
                    // its result for the view again.
                    return NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().reqeustGetTraderStatistics(map).compose(NetWorkCfdManager.ioMain());
                }).observeOn(AndroidSchedulers.mainThread())
                .compose(deliverFirst())
                .subscribe(split(HistoryFollowDetailActivity::showTraderStatisticsEntity, (historyFollowDetailActivity, throwable) -> throwable.printStackTrace()), Throwable::printStackTrace));
    }

    public void requestGetFollowHistoryDetail(String uniqueCode) {
        start(235, uniqueCode, null, null, null);
    }

    /**
     * 交易员统计
     */
    public void requestTraderStatistics(String strategyId) {
        // Id 215 runs the chained pipeline, so this fetches and shows the trader detail first and
        // the statistics only after that.
        start(215, strategyId, null, null, null);
    }

}
