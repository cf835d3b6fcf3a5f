/*
 * Loads the funds log of follow orders one page at a time. getFollowFlowAllLog builds the paging
 * and date-range map and starts the single registered request. Each page is handed to
 * FollowFundsBillFragment.showFollowFlowAllLogEntity, and errors are ignored.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.fragment.FollowFundsBillFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;

import java.util.HashMap;
import java.util.Map;

public class FollowFundsBillPresenter extends RxBasePresenter<FollowFundsBillFragment> {

    private static final int REQUEST_GET_FOLLOW_ALL_LOG = 233;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        /// 请求获取资金日志
        restartable(REQUEST_GET_FOLLOW_ALL_LOG, (Map<String, Object> map, Object b, Object b1, Object b2) ->
                NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetFollowAllLog(map)
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(FollowFundsBillFragment::showFollowFlowAllLogEntity
                                , (fragment, baseEntity) -> {
                                }), lowerOrder -> {
                            //什么都不做
                        }));
    }
    /**
     * Page size is fixed at 20. The date range is sent only when both bounds are non-empty. For
     * example, startTime "a" with a null endTime sends neither field, so the query has no date
     * filter.
     */
    public void getFollowFlowAllLog(int pageIndex, String startTime, String endTime) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex",pageIndex);
        map.put("pageSize",20);
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            map.put("startTime",startTime);
            map.put("endTime",endTime);
        }
        start(REQUEST_GET_FOLLOW_ALL_LOG, map, null, null, null);
    }
}
