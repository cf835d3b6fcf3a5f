/*
 * Presenter for a page of coupons filtered by status. requestCouponList builds the query and
 * starts the one registered request against the user API. Results go to showCouponListEntity, and
 * a failure prints the stack trace and calls showError.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.fragment.CouponListFragment;
import com.module.base.presenter.RxBasePresenter;

import java.util.HashMap;
import java.util.Map;

public class CouponListPresenter extends RxBasePresenter<CouponListFragment> {

    private static final int REQUEST_COUPON_LIST = 243;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // This request id, 243, matches the one in CouponSelectPresenter, but each presenter
        // registers it separately in its own onCreate.
        restartableFirst(
                REQUEST_COUPON_LIST,
                (Map<String, Object> params, Object aBoolean, Object integer, Object integer2) ->
                        NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetCouponList(params).compose(NetWorkCfdManager.ioMain())
                , CouponListFragment::showCouponListEntity, (couponListFragment, t) -> {
                    t.printStackTrace();
                    couponListFragment.showError();
                }
        );
    }

    /**
     * pageIndex and status come from the caller, while pageSize is fixed at 20, so each call asks
     * for 20 coupons per page.
     */
    public void requestCouponList(int pageIndex, int status) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 20);
        params.put("status", status);
        start(REQUEST_COUPON_LIST, params, null, null, null);
    }
}
