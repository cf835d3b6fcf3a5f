/*
 * Loads paged lists of closed follow trades into one list fragment, either by uniqueCode or for
 * all follows filtered by dates and symbol. Each public method builds a parameter map with a fixed
 * page size of 20 and starts the factory registered under its ID in onCreate. Both requests share
 * the same pipeline and render into showFollowCloseTradeEntry. That method receives null whenever
 * a request fails, so it must accept null as the failure signal.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.fragment.FollowClosePositionListFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;

import java.util.HashMap;
import java.util.Map;

public class FollowClosePositionListPresenter extends RxBasePresenter<FollowClosePositionListFragment> {

    /**
     * Despite its name, this ID carries the uniqueCode closed trade query, as
     * requestFollowCloseTrade shows.
     */
    static final int REQUEST_FOLLOW_PENDING_POSITION_ID = 231;
    static final int REQUEST_FOLLOW_ALL_CLOSE_TANSACTION_ID = 240;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        /* 查询交易单 */
        restartable(REQUEST_FOLLOW_PENDING_POSITION_ID, (Map<String, Object> params, Object extra1, Object extra2, Object extra3) -> NetWorkCfdManager.getNetWorkCfdManager()
                .getTradeApis()
                .reqeustGetFollowCloseTrade(params)
                .retryWhen(new RetryWithDelay(-1))
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .subscribe(split(FollowClosePositionListFragment::showFollowCloseTradeEntry, (fragment, throwable) -> {
                    // An error delivered through split passes null to the fragment. The outer
                    // handler does the same through the view field for errors that arrive outside
                    // the delivery.
                    throwable.printStackTrace();
                    fragment.showFollowCloseTradeEntry(null);
                }), throwable -> {
                    throwable.printStackTrace();
                    view.showFollowCloseTradeEntry(null);
                })
        );
        restartable(REQUEST_FOLLOW_ALL_CLOSE_TANSACTION_ID, (Map<String, Object> params, Object extra1, Object extra2, Object extra3) -> NetWorkCfdManager.getNetWorkCfdManager()
                .getTradeApis()
                .reqeustGetFollowAllCloseTrade(params)
                .retryWhen(new RetryWithDelay(-1))
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .subscribe(split(FollowClosePositionListFragment::showFollowCloseTradeEntry, (fragment, throwable) -> {
                    throwable.printStackTrace();
                    fragment.showFollowCloseTradeEntry(null);
                }), throwable -> {
                    throwable.printStackTrace();
                    view.showFollowCloseTradeEntry(null);
                })
        );
    }

    public void requestFollowCloseTrade(int pageIndex, String uniqueCode){
        // The page size is fixed at 20, and page and uniqueCode are passed through unchanged.
        Map<String, Object> param = new HashMap();
        param.put("page", pageIndex);
        param.put("pagesize", 20);
        param.put("uniqueCode", uniqueCode);
        start(REQUEST_FOLLOW_PENDING_POSITION_ID, param, null, null, null);
    }


    public void requestFollowAllCloseTrade(int pageIndex, String startTime, String endTime, String symbol){
        Map<String, Object> param = new HashMap();
        param.put("page", pageIndex);
        param.put("pagesize", 20);
        // The dates and symbol are put in the map as given, so a null value is still sent under
        // its key.
        param.put("startdate", startTime);
        param.put("enddate", endTime);
        param.put("symbol",symbol);
        start(REQUEST_FOLLOW_ALL_CLOSE_TANSACTION_ID, param, null, null, null);
    }
}
