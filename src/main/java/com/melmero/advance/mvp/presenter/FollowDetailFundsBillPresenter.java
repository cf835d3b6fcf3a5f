/*
 * Loads paged fund flow records for one uniqueCode and shows them in a list fragment.
 * getFollowFlowLog builds the page parameters and starts the request registered in onCreate. That
 * request retries failed calls through RetryWithDelay, switches threads with ioMain, and hands its
 * result to showFundFlowEntity.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.fragment.FollowDetailFundsBillListFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 跟随详情日志(资金流水)
 */
public class FollowDetailFundsBillPresenter extends RxBasePresenter<FollowDetailFundsBillListFragment> {

    static final int REQUEST_FOLLOW_DETAIL_FUNDS_BILL_LIST_ID = 230;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartable(REQUEST_FOLLOW_DETAIL_FUNDS_BILL_LIST_ID, (Map<String, Object> params, Object extra1, Object extra2, Object extra3) -> NetWorkCfdManager.getNetWorkCfdManager()
                .getUserApis()
                .requestGetFollowLog(params)
                .retryWhen(new RetryWithDelay(-1))
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .subscribe(split(FollowDetailFundsBillListFragment::showFundFlowEntity, (FollowDetailFundsBillListFragment fragment, Throwable throwable) -> {
                }), throwable -> {

                })
        );

    }

    public void getFollowFlowLog(String uniqueCode, int pageIndex){
        // The keys are pageIndex and pageSize, unlike the page and pagesize keys of the closed
        // trade requests, and the size is fixed at 20.
        Map<String, Object> param = new HashMap();
        param.put("uniqueCode",uniqueCode);
        param.put("pageIndex",pageIndex);
        param.put("pageSize", 20);
        start(REQUEST_FOLLOW_DETAIL_FUNDS_BILL_LIST_ID, param, null, null, null);
    }
}
