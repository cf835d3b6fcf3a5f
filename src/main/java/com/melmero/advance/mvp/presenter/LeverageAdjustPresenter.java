/*
 * Registers three network requests for the leverage adjustment screen: reading the current
 * leverage groups, setting a leverage group, and fetching app info. Each one is registered in
 * onCreate under its own integer id and runs through NetWorkCfdManager.ioMain() and
 * deliverFirst(). Delivery.split then hands a successful entity to the matching show method on
 * LeverageAdjustActivity. The callbacks get the activity as a parameter from the Delivery rather
 * than holding a reference to it.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.model.entity.AppInfoEntity;
import com.melmero.advance.mvp.model.entity.GetLeverageGroupsEntity;
import com.melmero.advance.mvp.ui.activity.LeverageAdjustActivity;
import com.module.base.entity.BaseEntity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;
import com.module.mvp.presenter.delivery.Delivery;

public class LeverageAdjustPresenter extends RxBasePresenter<LeverageAdjustActivity> {
    /**
     * 请求获取最新杠杆状态
     */
    public static final int REQUEST_GET_LEVERAGE_GROUPS = 168;
    /**
     * 请求设置杠杆分组
     */
    public static final int REQUEST_SET_RULES_GROUPS = 169;
    /**
     * 请求版本号
     */
    private static final int REQUEST_APPINFO = 91;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // This read takes no arguments. Failures are retried through RetryWithDelay before
        // anything reaches the subscriber, and a successful GetLeverageGroupsEntity goes to
        // showGetLeverageGroupsEntity.
        restartable(REQUEST_GET_LEVERAGE_GROUPS, () ->
                        NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetLeverageGroups()
                                .retryWhen(new RetryWithDelay(-1))
                                .compose(NetWorkCfdManager.ioMain())
                                .compose(deliverFirst())
                                .subscribe((Delivery<LeverageAdjustActivity, GetLeverageGroupsEntity> delivery) ->
                                                delivery.split(
                                                        (LeverageAdjustActivity view, GetLeverageGroupsEntity entity) -> view.showGetLeverageGroupsEntity(entity),
                                                        (LeverageAdjustActivity view, Throwable throwable) -> {

                                                        }),
                                        (Throwable throwable) -> {

                                        }));
        // The factory takes four arguments but reads only the first, the leverage group to send;
        // the other three slots are ignored. Unlike the two reads, this write has no retryWhen, so
        // a failed request is not sent again. The BaseEntity reply goes to showBaseEntity.
        restartable(REQUEST_SET_RULES_GROUPS, (Integer leverageGroup, Object s2, Object s3, Object s4) ->
                        NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestSetRulesGroups(leverageGroup)
                                .compose(NetWorkCfdManager.ioMain())
                                .compose(deliverFirst())
                                .subscribe((Delivery<LeverageAdjustActivity, BaseEntity<Object>> delivery) ->
                                                delivery.split(
                                                        (LeverageAdjustActivity view, BaseEntity<Object> entity) -> view.showBaseEntity(entity),
                                                        (LeverageAdjustActivity view, Throwable throwable) -> {

                                                        }),
                                        (Throwable throwable) -> {

                                        }));
        // App info comes from the news APIs rather than the user APIs. It uses the same retry and
        // delivery chain as the leverage read, and the result lands in showAppInfoEntity.
        restartable(REQUEST_APPINFO, () ->
                        NetWorkCfdManager.getNetWorkCfdManager().getNewsApis().requestAppInfo().retryWhen(new RetryWithDelay(-1))
                                .compose(NetWorkCfdManager.ioMain())
                                .compose(deliverFirst())
                                .subscribe((Delivery<LeverageAdjustActivity, AppInfoEntity> delivery) ->
                                                delivery.split(
                                                        (LeverageAdjustActivity view, AppInfoEntity entity) -> view.showAppInfoEntity(entity),
                                                        (LeverageAdjustActivity view, Throwable throwable) -> {

                                                        }),
                                        (Throwable throwable) -> {

                                        }));

    }
}
