/*
 * Backs the follow-order detail screen: each server call is registered once in onCreate under an
 * integer id, and a public method later launches it with start, passing a string or a parameter
 * map. Results go to FollowDetailActivity through split, whose first handler receives the activity
 * and the response entity. Every call except the trader and order detail lookups shows a loading
 * dialog while it runs and closes it in doFinally. Only the order detail request is composed with
 * HttpHelper.rxPoll, and stopRequest is the one method that stops it.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.mvp.ui.activity.FollowDetailActivity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.HttpHelper;
import com.module.common.http.RetryWithDelay;

import java.util.HashMap;
import java.util.Map;

public class FollowDetailPresenter extends RxBasePresenter<FollowDetailActivity> {

    /**
     * Each id keys one factory in onCreate. The public methods launch a factory with start(id,
     * ...), and the error handlers pass the same id to showError so the activity can tell which
     * call failed.
     */
    private static final int REQUEST_TRADER_DETAIL = 212;
    private static final int REQUEST_MODIFY_FOLLOW = 224;
    private static final int REQUEST_JUDGE_HAS_POS = 225;
    private static final int REQUEST_PAUSE_FOLLOW = 226;
    private static final int REQUEST_RELIEVE_FOLLOW = 227;
    private static final int REQUEST_RESTART_FOLLOW = 228;
    private static final int REQUEST_GET_FOLLOW_DETAIL = 229;
    private static final int REQUEST_TRADER_STATISTICS = 215;
    private static final int REQUEST_SET_CLOSINGRATE = 234;

    @Override
    protected void onCreate(Bundle savedState) {
        // Every request factory is registered here. The public request methods below only choose
        // an id and pass its arguments through start.
        super.onCreate(savedState);

        /// 请求牛人详情
        restartable(REQUEST_TRADER_DETAIL, (String str, Object b, Object b1, Object b2) ->
                NetWorkCfdManager.getNetWorkCfdManager().getUserApis().reqeustGetTraderDetail(str)
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(FollowDetailActivity::showTraderDetailEntity
                                , (fragment, baseEntity) -> {
                                }), lowerOrder -> {
                            //什么都不做
                        }));
        ///查询我的订单详情
        restartable(REQUEST_GET_FOLLOW_DETAIL, (String uniqueCode, Object b, Object b1, Object b2) ->
                NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().reqeustGetFollowDetail(uniqueCode)
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .compose(HttpHelper.rxPoll(3L))
                        .subscribe(split(FollowDetailActivity::showFollowDetailEntity
                                , (fragment, baseEntity) -> {
                                }), lowerOrder -> {
                            //什么都不做
                        }));
        //请求修改跟单
        restartable(REQUEST_MODIFY_FOLLOW, (Map<String, Object> map, Object o, Object o2, Object o3) ->
                NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestModifyFollow(map)
                        .retryWhen(new RetryWithDelay(-1))
                        .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
                        .doFinally(DialogShowManager::dialogDismiss)
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(FollowDetailActivity::showModifyFollowEntity, (activity, throwable) -> {
                            // A failure reaches showError by one of two paths. This path goes
                            // through split, which hands in the activity. The path below goes
                            // through the subscribe error callback, which uses the presenter's
                            // view field instead.
                            throwable.printStackTrace();
                            activity.showError(REQUEST_MODIFY_FOLLOW);
                        }), e -> {
                            e.printStackTrace();
                            view.showError(REQUEST_MODIFY_FOLLOW);
                        }));
        //请求判断有没有仓位
        restartable(REQUEST_JUDGE_HAS_POS, (String strategyId, Integer clickFlag, Object o2, Object o3) ->
                NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetFollowJudgeHasPos(strategyId)
                        .retryWhen(new RetryWithDelay(-1))
                        .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
                        .doFinally(DialogShowManager::dialogDismiss)
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split((activity, hasPosEntity) ->
                                        activity.showHasPosEntity(hasPosEntity, clickFlag)
                                , (activity, throwable) -> throwable.printStackTrace())
                                , Throwable::printStackTrace)
        );
        //请求止息跟单
        restartable(REQUEST_RELIEVE_FOLLOW, (Map<String, Object> map, Object o, Object o2, Object o3) ->
                NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestRelieveFollow(map)
                        .retryWhen(new RetryWithDelay(-1))
                        .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
                        .doFinally(DialogShowManager::dialogDismiss)
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(FollowDetailActivity::showRelieveFollowEntity, (activity, throwable) -> {
                            // The relieve, restart, pause and closing-rate calls all follow the
                            // modify pattern. Each one logs the stack trace, then reports its own
                            // request id to showError on both paths.
                            throwable.printStackTrace();
                            activity.showError(REQUEST_RELIEVE_FOLLOW);
                        }), e -> {
                            e.printStackTrace();
                            view.showError(REQUEST_RELIEVE_FOLLOW);
                        }));
        //重启跟单
        restartable(REQUEST_RESTART_FOLLOW, (Map<String, Object> map, Object o, Object o2, Object o3) ->
                NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestRestartFollow(map)
                        .retryWhen(new RetryWithDelay(-1))
                        .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
                        .doFinally(DialogShowManager::dialogDismiss)
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(FollowDetailActivity::showRestartFollowEntity, (activity, throwable) -> {
                            // The restart id is reported here, so the activity can tell a failed
                            // restart apart from a failed pause or relieve.
                            throwable.printStackTrace();
                            activity.showError(REQUEST_RESTART_FOLLOW);
                        }), e -> {
                            e.printStackTrace();
                            view.showError(REQUEST_RESTART_FOLLOW);
                        }));
        //暂停跟单
        restartable(REQUEST_PAUSE_FOLLOW, (Map<String, Object> map, Object o, Object o2, Object o3) ->
                NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestPauseFollow(map)
                        .retryWhen(new RetryWithDelay(-1))
                        .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
                        .doFinally(DialogShowManager::dialogDismiss)
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(FollowDetailActivity::showPauseFollowEntity, (activity, throwable) -> {
                            throwable.printStackTrace();
                            activity.showError(REQUEST_PAUSE_FOLLOW);
                        }), e -> {
                            e.printStackTrace();
                            view.showError(REQUEST_PAUSE_FOLLOW);
                        }));
        //设置止盈止损比例
        restartable(REQUEST_SET_CLOSINGRATE, (Map<String, Object> map, Object o, Object o2, Object o3) ->
                NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestSetFollowClosingRate(map)
                        .retryWhen(new RetryWithDelay(-1))
                        .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
                        .doFinally(DialogShowManager::dialogDismiss)
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(FollowDetailActivity::showSetClosingRateEntity, (activity, throwable) -> {
                            // Closing-rate failures use their own id, which is separate from the
                            // follow-management ids above.
                            throwable.printStackTrace();
                            activity.showError(REQUEST_SET_CLOSINGRATE);
                        }), e -> {
                            e.printStackTrace();
                            view.showError(REQUEST_SET_CLOSINGRATE);
                        }));
        //查询牛人统计
        restartable(REQUEST_TRADER_STATISTICS, (Map<String, Object> map, Object o, Object o2, Object o3) ->
                NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().reqeustGetTraderStatistics(map)
                        .retryWhen(new RetryWithDelay(-1))
                        .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
                        .doFinally(DialogShowManager::dialogDismiss)
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(FollowDetailActivity::showTraderStatisticsEntity,
                                (activity, throwable) -> throwable.printStackTrace())
                                , Throwable::printStackTrace));

    }
    /**
     * The string is passed unchanged to reqeustGetTraderDetail. The result goes to
     * showTraderDetailEntity, and both error handlers are empty, so a failure leaves the screen as
     * it was.
     */
    public void requestGetTraderDetail(String str) {
        start(REQUEST_TRADER_DETAIL, str, null, null, null);
    }
    /**
     * This is the only request in this presenter composed with HttpHelper.rxPoll(3L). Call
     * stopRequest to end it, for example when the screen goes away.
     */
    public void requestGetFollowDetail(String str) {
        start(REQUEST_GET_FOLLOW_DETAIL, str, null, null, null);
    }
    /**
     * Stops only REQUEST_GET_FOLLOW_DETAIL. None of the other requests are stopped here.
     */
    public void stopRequest(){
        stop(REQUEST_GET_FOLLOW_DETAIL);
    }
    /**
     * Sends three fields: strategyId, optType (taken from type) and amount, which is the caller's
     * string sent as given. The response goes to showModifyFollowEntity.
     */
    public void requestModifyFollow(String strategyId, int type, String modifyAmount) {
        Map<String, Object> map = new HashMap<>();
        map.put("strategyId",strategyId);
        map.put("optType",type);
        map.put("amount",modifyAmount);
        start(REQUEST_MODIFY_FOLLOW, map, null, null, null);
    }
    /**
     * The server only receives strategyId. The type travels as the second start argument and comes
     * back to showHasPosEntity as clickFlag, so the activity knows which action asked about
     * positions. For this request, failures are only logged.
     */
    public void requestJudgeHasPos(String strategyId, int type) {
        start(REQUEST_JUDGE_HAS_POS, strategyId, type, null, null);
    }
    /**
     * Sends flag under isFollowClose. requestPauseFollow uses the same key, so these two requests
     * differ only in the endpoint they call.
     */
    public void requestRelieveFollow(String id, boolean flag){
        Map<String, Object> map = new HashMap<>();
        map.put("strategyId",id);
        map.put("isFollowClose",flag);
        start(REQUEST_RELIEVE_FOLLOW, map, null, null, null);
    }
    /**
     * followAmt is sent only when restartAmount is neither null nor empty. For example, ("s1", "",
     * true) sends just strategyId=s1 and isFollowExisting=true. The isReserve argument is always
     * sent under isFollowExisting.
     */
    public void requestRestartFollow(String strategyId, String restartAmount, boolean isReserve){
        Map<String, Object> map = new HashMap<>();
        map.put("strategyId",strategyId);
        if (!TextUtils.isEmpty(restartAmount)) map.put("followAmt",restartAmount);
        map.put("isFollowExisting",isReserve);
        start(REQUEST_RESTART_FOLLOW, map, null, null, null);
    }
    /**
     * Same map shape as requestRelieveFollow: strategyId plus a boolean under isFollowClose. The
     * response is routed to showPauseFollowEntity.
     */
    public void requestPauseFollow(String id, boolean isPause){
        Map<String, Object> map = new HashMap<>();
        map.put("strategyId",id);
        map.put("isFollowClose",isPause);
        start(REQUEST_PAUSE_FOLLOW, map, null, null, null);
    }
    /**
     * closingRate is passed through as the caller's string, with no parsing or range check here.
     */
    public void requestSetClosingRate(String strategyId, String closingRate) {
        Map<String, Object> map = new HashMap<>();
        map.put("strategyId",strategyId);
        map.put("closingRate",closingRate);
        start(REQUEST_SET_CLOSINGRATE, map, null, null, null);
    }
    /**
     * The traderId argument is sent under the strategyId key. The result goes to
     * showTraderStatisticsEntity, and failures are only printed.
     */
    public void requestTraderStatistics(String traderId) {
        Map<String, Object> map = new HashMap<>();
        map.put("strategyId",traderId);
        start(REQUEST_TRADER_STATISTICS, map, null, null, null);
    }
}
