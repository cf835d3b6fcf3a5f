/*
 * Supplies the follow tab's data: the star list, a paged and sortable trader list, and the count
 * and list of usable coupons. Each request is registered once in onCreate and started by its
 * public method. Every failure, whether it arrives through split or through the subscribe error
 * callback, calls showError with the request's id.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.fragment.FollowFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;

import java.util.HashMap;
import java.util.Map;

public class FollowPresenter extends RxBasePresenter<FollowFragment> {

    private static final int REQUEST_STAR_LIST = 210;
    private static final int REQUEST_GET_TRADER_LIST = 211;
    private static final int REQUEST_COUPON_COUNT = 242;
    private static final int REQUEST_COUPON_LIST = 243;

    /**
     * Sort fields indexed by the listType passed to requestGetTraderList. The order of the entries
     * fixes which listType selects which field.
     */
    private static final String[] LIST_FIELDS = {
            "profit_seven",
            "minFollowAmt",
            "total_profit",
            "totalFollowCount",
            "totalInitialAmount",
            "profit_Follower"
    };

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Registered with a factory that takes no arguments, so requestGetStarList starts it with
        // the id alone.
        restartable(REQUEST_STAR_LIST, () -> NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetStarList()
                .retryWhen(new RetryWithDelay(-1))
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .subscribe(split(FollowFragment::showStarListEntity
                        , (fragment, throwable) -> fragment.showError(REQUEST_STAR_LIST))
                        , lowerOrder -> view.showError(REQUEST_STAR_LIST)));

        // Both error paths report REQUEST_GET_TRADER_LIST, so the fragment can react to a failed
        // page load on its own.
        restartable(REQUEST_GET_TRADER_LIST, (Map<String, Object> map, Object b, Object b1, Object b2) ->
                NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetTraderList(map)
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(FollowFragment::showTraderList
                                , (fragment, baseEntity) ->
                                        fragment.showError(REQUEST_GET_TRADER_LIST))
                                , lowerOrder -> view.showError(REQUEST_GET_TRADER_LIST)));

        /// 请求获取可以使用的优惠券数量
        restartable(REQUEST_COUPON_COUNT, (Map<String, Object> map, Object b, Object b1, Object b2) ->
                NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetCouponCount(map)
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(FollowFragment::showCouponCount
                                , (fragment, baseEntity) -> fragment.showError(REQUEST_COUPON_COUNT))
                                , lowerOrder -> view.showError(REQUEST_COUPON_COUNT)));
        /// 请求获取可以使用的优惠券列表
        restartable(REQUEST_COUPON_LIST, (Map<String, Object> map, Object b, Object b1, Object b2) ->
                NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetCouponList(map)
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(FollowFragment::showCouponListEntity
                                , (fragment, throwable) -> {
                                    throwable.printStackTrace();
                                    fragment.showError(REQUEST_COUPON_LIST);
                                })
                                , lowerOrder -> {
                                    lowerOrder.printStackTrace();
                                    view.showError(REQUEST_COUPON_LIST);
                                }));
    }

    public void requestGetStarList() {
        start(REQUEST_STAR_LIST);
    }

    /**
     * pageSize is fixed at 20. The sort field is added only when listType indexes LIST_FIELDS:
     * listType 2 sends field=total_profit, while -1 or 6 send no field.
     */
    public void requestGetTraderList(int pageIndex, int listType) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", 20);
        if (listType >= 0 && listType < LIST_FIELDS.length) {
            map.put("field", LIST_FIELDS[listType]);
        }
        start(REQUEST_GET_TRADER_LIST, map, null, null, null);
    }

    public void requestCouponCanUseCount() {
        // Sends an empty map, so the request carries no filter parameters.
        start(REQUEST_COUPON_COUNT, new HashMap(), null, null, null);
    }

    /**
     * Always asks for page 1 and grows the page size instead of paging. For example, page 5 gives
     * pageSize 20 and page 45 gives pageSize 45. status and type are sent as the fixed values
     * shown.
     */
    public void requestCouponList(int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", 1);
        map.put("pageSize", Math.max(page, 20));
        map.put("status", 1);
        map.put("type", "0,1");
        start(REQUEST_COUPON_LIST, map, null, null, null);
    }
}
