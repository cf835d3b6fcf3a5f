/*
 * Drives the trader detail screen. It loads a strategy's details, starts, modifies, pauses,
 * restarts and ends a follow, checks for held positions before following, and fetches coupons.
 * onCreate registers one pipeline per request id. Each public method packs its arguments, usually
 * into a map, and starts the matching id, so onCreate must run before any of them. Results go to a
 * dedicated show method on TraderDetailActivity. The follow actions also show a loading dialog and
 * report failures through showError with their own id, so the activity can tell which action
 * failed.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.mvp.ui.activity.TraderDetailActivity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;

import java.util.HashMap;
import java.util.Map;

public class TraderDetailPresenter extends RxBasePresenter<TraderDetailActivity> {
    /**
     * Each request id ties a restartable in onCreate to its start call. For most requests the id
     * is also passed to showError to name the failed action. The values are not in numeric order,
     * so match them by name.
     */
    private static final int REQUEST_TRADER_DETAIL = 212;
    private static final int REQUEST_START_FOLLOW = 222;
    private static final int REQUEST_START_FOLLOW_JUDGE_IS_HAS_POS = 225;
    private static final int REQUEST_MODIFY_FOLLOW = 224;
    private static final int REQUEST_RELIEVE_FOLLOW = 227;
    private static final int REQUEST_RESTART_FOLLOW = 228;
    private static final int REQUEST_PAUSE_FOLLOW = 226;
    private static final int REQUEST_GET_COUPON_LIST = 243;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The strategy id string is the only argument. Both error handlers are empty, so a failure
        // that reaches subscribe leaves the screen as it was, with no message.
        restartable(REQUEST_TRADER_DETAIL, (String optType, Object ignored1, Object ignored2, Object ignored3)->{
            return NetWorkCfdManager.getNetWorkCfdManager().getUserApis().reqeustGetTraderDetail(optType)
                    .retryWhen(new RetryWithDelay(-1))
                    .compose(NetWorkCfdManager.ioMain())
                    .compose(deliverFirst())
                    .subscribe(split(TraderDetailActivity::showTraderDetailEntity, (view, throwable) -> {
                    }), throwable -> {
                    });
        });
        restartable(REQUEST_START_FOLLOW, (Map<String, Object> optType, Object ignored1, Object ignored2, Object ignored3)->{
            // Each follow action shows a loading dialog when subscribed and dismisses it in
            // doFinally, which runs on completion, error or disposal, so the dialog is closed
            // whichever way the pipeline ends. An error delivered through split and an error
            // raised outside it both end in showError(REQUEST_START_FOLLOW).
            return NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestStartFollow(optType)
            .retryWhen(new RetryWithDelay(-1))
            .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
            .doFinally(DialogShowManager::dialogDismiss)
            .compose(NetWorkCfdManager.ioMain())
            .compose(deliverFirst())
            .subscribe(split(TraderDetailActivity::showStartFollowEntity, (view, throwable) -> {
                throwable.printStackTrace();
                view.showError(REQUEST_START_FOLLOW);
            }), throwable -> {
                throwable.printStackTrace();
                view.showError(REQUEST_START_FOLLOW);
            });
        });
        restartable(REQUEST_MODIFY_FOLLOW, (Map<String, Object> optType, Object ignored1, Object ignored2, Object ignored3)->{
            // Same shape as the start-follow pipeline, reporting to showModifyFollowEntity and
            // failing with showError(REQUEST_MODIFY_FOLLOW).
            return NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestModifyFollow(optType)
            .retryWhen(new RetryWithDelay(-1))
            .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
            .doFinally(DialogShowManager::dialogDismiss)
            .compose(NetWorkCfdManager.ioMain())
            .compose(deliverFirst())
            .subscribe(split(TraderDetailActivity::showModifyFollowEntity, (view, throwable) -> {
                throwable.printStackTrace();
                view.showError(REQUEST_MODIFY_FOLLOW);
            }), throwable -> {
                throwable.printStackTrace();
                view.showError(REQUEST_MODIFY_FOLLOW);
            });
        });
        // The action passed to requestJudgeHasPos is captured and handed back with the result. So
        // requestJudgeHasPos("s1", 2) ends in showHasPosEntity(entity, 2), and the activity
        // receives the caller's action alongside the entity. Errors are only printed and never
        // reach showError.
        restartable(REQUEST_START_FOLLOW_JUDGE_IS_HAS_POS, (String optType, Integer action, Object ignored1, Object ignored2)->{
            return NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetFollowJudgeHasPos(optType)
            .retryWhen(new RetryWithDelay(-1))
            .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
            .doFinally(DialogShowManager::dialogDismiss)
            .compose(NetWorkCfdManager.ioMain())
            .compose(deliverFirst())
            .subscribe(split((view,entity) -> {
                view.showHasPosEntity(entity,action);
            }, (view, throwable) -> {
                throwable.printStackTrace();
            }), Throwable::printStackTrace);
        });
        // Relieve, restart and pause follow all share the start-follow shape. Only the API call,
        // the show method and the id passed to showError differ.
        restartable(REQUEST_RELIEVE_FOLLOW, (Map<String, Object> map, Object ignored1, Object ignored2, Object ignored3)->{
            return NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestRelieveFollow(map)
            .retryWhen(new RetryWithDelay(-1))
            .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
            .doFinally(DialogShowManager::dialogDismiss)
            .compose(NetWorkCfdManager.ioMain())
            .compose(deliverFirst())
            .subscribe(split(TraderDetailActivity::showRelieveFollowEntity, (view, throwable) -> {
                throwable.printStackTrace();
                view.showError(REQUEST_RELIEVE_FOLLOW);
            }), throwable -> {
                throwable.printStackTrace();
                view.showError(REQUEST_RELIEVE_FOLLOW);
            });
        });
        restartable(REQUEST_RESTART_FOLLOW, (Map<String, Object> map, Object ignored1, Object ignored2, Object ignored3)->{
            return NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestRestartFollow(map)
            .retryWhen(new RetryWithDelay(-1))
            .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
            .doFinally(DialogShowManager::dialogDismiss)
            .compose(NetWorkCfdManager.ioMain())
            .compose(deliverFirst())
            .subscribe(split(TraderDetailActivity::showRestartFollowEntity, (view, throwable) -> {
                throwable.printStackTrace();
                view.showError(REQUEST_RESTART_FOLLOW);
            }), throwable -> {
                throwable.printStackTrace();
                view.showError(REQUEST_RESTART_FOLLOW);
            });
        });
        restartable(REQUEST_PAUSE_FOLLOW, (Map<String, Object> map, Object ignored1, Object ignored2, Object ignored3)->{
            return NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestPauseFollow(map)
            .retryWhen(new RetryWithDelay(-1))
            .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
            .doFinally(DialogShowManager::dialogDismiss)
            .compose(NetWorkCfdManager.ioMain())
            .compose(deliverFirst())
            .subscribe(split(TraderDetailActivity::showPauseFollowEntity, (view, throwable) -> {
                throwable.printStackTrace();
                view.showError(REQUEST_PAUSE_FOLLOW);
            }), throwable -> {
                throwable.printStackTrace();
                view.showError(REQUEST_PAUSE_FOLLOW);
            });
        });
        restartable(REQUEST_GET_COUPON_LIST, (Map<String, Object> map, Object ignored1, Object ignored2, Object ignored3)->{
            // The coupon list has no retry and no loading dialog. A failure goes straight to
            // showError(REQUEST_GET_COUPON_LIST).
            return NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetCouponList(map)
            .compose(NetWorkCfdManager.ioMain())
            .compose(deliverFirst())
            .subscribe(split(TraderDetailActivity::showCouponListEntity, (view, throwable) -> {
                throwable.printStackTrace();
                view.showError(REQUEST_GET_COUPON_LIST);
            }), throwable -> {
                throwable.printStackTrace();
                view.showError(REQUEST_GET_COUPON_LIST);
            });
        });
    }
    public void requestGetTraderDetail(String strategyId) {
        start(REQUEST_TRADER_DETAIL, strategyId, null, null, null);
    }
    /**
     * strategyId, followAmt and isFollowExisting are always sent. closingRate and couponId are
     * added only when non-empty, so null or "" leaves the key out. isFollowExisting is stored as a
     * Boolean, not a string.
     */
    public void requestStartFollow(String strategyId, String followAmt, boolean isFollowExisting, String closingRate, String couponId) {
        Map<String, Object> map = new HashMap<>();
        map.put("strategyId", strategyId);
        map.put("followAmt", followAmt);
        map.put("isFollowExisting", isFollowExisting);
        if (!TextUtils.isEmpty(closingRate)) {
            map.put("closingRate", closingRate);
        }
        if (!TextUtils.isEmpty(couponId)) {
            map.put("couponId", couponId);
        }
        start(REQUEST_START_FOLLOW, map, null, null, null);
    }

    /**
     * optType is sent as an Integer and amount as the caller gives it. The method adds no checks
     * of its own, so an empty amount is sent unchanged.
     */
    public void requestModifyFollow(String strategyId, int optType, String amount) {
        Map<String, Object> map = new HashMap<>();
        map.put("strategyId",strategyId);
        map.put("optType",optType);
        map.put("amount",amount);
        start(REQUEST_MODIFY_FOLLOW, map, null, null, null);
    }

    public void requestJudgeHasPos(String strategyId, int action) {
        // The strategy id and the action travel as separate start arguments rather than in a map.
        // This matches the two-parameter lambda registered for this id.
        start(REQUEST_START_FOLLOW_JUDGE_IS_HAS_POS, strategyId, action, null, null);
    }

    /**
     * The first parameter is sent under the key strategyId, and isFollowClose travels as a
     * Boolean.
     */
    public void requestRelieveFollow(String optTypeRelieve, boolean isFollowClose) {
        Map<String, Object> map = new HashMap<>();
        map.put("strategyId",optTypeRelieve);
        map.put("isFollowClose", isFollowClose);
        start(REQUEST_RELIEVE_FOLLOW, map, null, null, null);
    }

    /**
     * followAmt is optional and is left out when null or empty. strategyId and isFollowExisting
     * are always sent.
     */
    public void requestRestartFollow(String optTypeRestart, String followAmt, boolean isFollowExisting) {
        Map<String, Object> map = new HashMap<>();
        map.put("strategyId",optTypeRestart);
        if (!TextUtils.isEmpty(followAmt)) {
            map.put("followAmt", followAmt);
        }
        map.put("isFollowExisting", isFollowExisting);
        start(REQUEST_RESTART_FOLLOW, map, null, null, null);
    }

    /**
     * Uses the same map shape as requestRelieveFollow but is started under REQUEST_PAUSE_FOLLOW.
     */
    public void requestPauseFollow(String strategyId, boolean isFollowClose) {
        Map<String, Object> map = new HashMap<>();
        map.put("strategyId",strategyId);
        map.put("isFollowClose",isFollowClose);//目前跟单
        start(REQUEST_PAUSE_FOLLOW, map, null, null, null);
    }

    /**
     * Always requests page 1 with a page size of 1000 and fixed status and type filters. The list
     * is loaded in one call, with no later pages.
     */
    public void requestCouponList() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex",1);
        map.put("pageSize",1000);
        map.put("status",1);
        map.put("type","0,1");
        start(REQUEST_GET_COUPON_LIST, map, null, null, null);
    }
}
