/*
 * Loads the trade details of one followed order for the share dialog. onCreate registers a network
 * factory under REQUEST_QUERY_SINGLE_FOLLOW_TRANS_INFO, and requestQuerySingleFollowTransInfo
 * later starts it with an openOrderNo parameter map. The result goes to the dialog's
 * showFollowTransInfo. On a failure the dialog receives null instead, so showFollowTransInfo must
 * handle a null entity.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.dialog.HistoryFollowOrderShareDialog;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;

import java.util.HashMap;
import java.util.Map;

/**
 * 历史经传_跟单详情分享弹框
 */
public class HistoryFollowOrderSharePresenter extends RxBasePresenter<HistoryFollowOrderShareDialog> {
    public static final int REQUEST_QUERY_SINGLE_FOLLOW_TRANS_INFO = 0xF4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is retried through RetryWithDelay before either error handler runs. Both
        // handlers print the stack trace and pass null to showFollowTransInfo, so the dialog sees
        // the same outcome whichever path reports the error.
        restartable(REQUEST_QUERY_SINGLE_FOLLOW_TRANS_INFO, (Map<String, Object> params, Object o, Object o1, Object o2) -> NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().reqeustQuerySingleFollowTransInfo(params)
                .retryWhen(new RetryWithDelay(-1))
                .compose(NetWorkCfdManager.ioMain()).compose(deliverFirst())
                .subscribe(split(HistoryFollowOrderShareDialog::showFollowTransInfo, (view, throwable) -> {
                    throwable.printStackTrace();
                    view.showFollowTransInfo(null);
                }), throwable -> {
                    throwable.printStackTrace();
                    view.showFollowTransInfo(null);
                }));
    }
    /**
     * 查询单笔跟单交易信息
     */
    public void requestQuerySingleFollowTransInfo(String openOrderNo) {
        Map<String, String> params = new HashMap<>();
        params.put("openOrderNo", openOrderNo);
        // Only openOrderNo is sent, and the three trailing factory arguments stay null because
        // this factory ignores them.
        start(REQUEST_QUERY_SINGLE_FOLLOW_TRANS_INFO, params, null, null, null);
    }
}
