/*
 * Fetches the commission total and shows it through RebateActivity.showCommissionAmounts. onCreate
 * registers one restartable request that retries through RetryWithDelay and repeats through
 * HttpHelper.rxPoll(5L), so the value keeps refreshing while the request runs.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.activity.RebateActivity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.HttpHelper;
import com.module.common.http.RetryWithDelay;

/**
 * <pre>
 *     desc   : 已获佣总计页面
 * </pre>
 */
public class RebatePresenter extends RxBasePresenter<RebateActivity> {
    /**
     * Key under which the polling request is registered.
     */
    private final static int COMMISSION_AMOUNTS = 199;

    @Override
    protected void onCreate(Bundle savedState) {
        // The factory takes no arguments, so whoever starts it with COMMISSION_AMOUNTS needs to
        // pass none.
        super.onCreate(savedState);
        //获取已获佣总计
        restartable(COMMISSION_AMOUNTS,
                () -> NetWorkCfdManager.getNetWorkCfdManager()
                        .getUserApis()
                        .requestCommissionAmounts()
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .compose(HttpHelper.rxPoll(5L))
                        .subscribe(split(RebateActivity::showCommissionAmounts, (rebateActivity, throwable) -> {

                        }), throwable -> {

                        }));
    }
}
