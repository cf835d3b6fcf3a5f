/*
 * Loads pages of fund-flow records for FundsBillFragment. getFundFlow builds a query map and
 * starts request 205, which onCreate registers; the call is wrapped in RetryWithDelay, results go
 * to showFundFlowEntity, and errors are silently dropped.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.fragment.FundsBillFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;

import java.util.HashMap;
import java.util.Map;

public class FundsBillPresenter extends RxBasePresenter<FundsBillFragment> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartable(205, (Map<String, Object> requestBody, Object any1, Object any2, Object any3) -> NetWorkCfdManager
                .getNetWorkCfdManager()
                .getUserApis()
                .requestGetFundFlow(requestBody)
                .retryWhen(new RetryWithDelay(-1))
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .subscribe(split(FundsBillFragment::showFundFlowEntity, (fundsBillFragment, throwable) -> {
                }), throwable -> {
                }));
    }

    public void getFundFlow(int pageIndex, String startTime, String endTime) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        // Every page asks for 20 records, and pageIndex is sent exactly as the caller passes it.
        map.put("pageSize", 20);
        // The range is sent only when both ends are non-empty; with startTime "2024-01-01" and an
        // empty endTime, neither key is added and the list is unfiltered.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            map.put("startTime", startTime);
            map.put("endTime", endTime);
        }
        start(205, map, null, null, null);
    }
}
