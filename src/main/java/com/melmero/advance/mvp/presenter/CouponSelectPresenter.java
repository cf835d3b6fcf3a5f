/*
 * Presenter for the coupon selection dialog. It calls the same user-API coupon list as the coupon
 * list screen but with fixed filters, and delivers the result to the dialog's
 * showCouponListEntity. A failure prints the stack trace and calls showError.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.dialog.CouponSelectDialog;
import com.module.base.presenter.RxBasePresenter;

import java.util.HashMap;
import java.util.Map;

public class CouponSelectPresenter extends RxBasePresenter<CouponSelectDialog> {

    private static final int REQUEST_COUPON_LIST = 243;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The factory reads only the map in its first slot, and the other three arguments are
        // ignored.
        restartableFirst(
                REQUEST_COUPON_LIST,
                (Map<String, Object> params, Object aBoolean, Object integer, Object integer2) ->
                        NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetCouponList(params).compose(NetWorkCfdManager.ioMain())
                , CouponSelectDialog::showCouponListEntity, (couponSelectDialog, t) -> {
                    t.printStackTrace();
                    couponSelectDialog.showError();
                }
    );
    }

    public void requestCouponList(int pageIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        // pageSize 1000 asks for a large page in one call. status 1 and type "0,1" are fixed, so
        // the caller chooses only the page index.
        params.put("pageSize", 1000);
        params.put("status", 1);
        params.put("type", "0,1");
        start(REQUEST_COUPON_LIST, params, null, null, null);
    }
}
