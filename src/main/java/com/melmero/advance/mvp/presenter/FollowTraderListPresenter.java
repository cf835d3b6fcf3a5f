/*
 * Keeps the list of traders being followed current. requestFollowingList stops any running poll,
 * then starts one composed with HttpHelper.rxPoll(1L) for a single page of up to 1000 entries.
 * Results go to showFollowingListEntity, and both error paths print the stack trace and call
 * showError.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.fragment.FollowTraderListFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.HttpHelper;

import java.util.HashMap;
import java.util.Map;

public class FollowTraderListPresenter extends RxBasePresenter<FollowTraderListFragment> {

    private static final int REQUEST_FOLLOWING_LIST = 219;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // There is no RetryWithDelay here. A failure goes to showError, either through split with
        // the fragment or through the subscribe error callback with the view field.
        restartable(REQUEST_FOLLOWING_LIST, (Map<String, Object> map, Object o, Object o2, Object o3) ->
                NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().reqeustGetFollowingList(map)
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .compose(HttpHelper.rxPoll(1L))
                        .subscribe(split(FollowTraderListFragment::showFollowingListEntity,
                                (fragment, throwable) -> {
                                    throwable.printStackTrace();
                                    fragment.showError();
                                })
                                , lowerOrder -> {
                                    lowerOrder.printStackTrace();
                                    view.showError();
                                }));
    }

    /**
     * Always loads page 1 with pageSize 1000, so the list is not paged. stopRequest runs first, so
     * a repeated call replaces the running poll.
     */
    public void requestFollowingList(){
        stopRequest();
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex",1);
        map.put("pageSize",1000);
        start(REQUEST_FOLLOWING_LIST, map, null, null, null);
    }
    /**
     * Stops only REQUEST_FOLLOWING_LIST, which is the presenter's only request.
     */
    public void stopRequest(){
        stop(REQUEST_FOLLOWING_LIST);
    }
}
