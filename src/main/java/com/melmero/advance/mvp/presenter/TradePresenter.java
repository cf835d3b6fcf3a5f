/*
 * Drives the data shown by the trade fragment: a banner, quote-switch info, a document, recharge
 * tips, a simulated-trade activity button, loss info, a simulated reset, and three balances (live,
 * follow and simulated). onCreate registers one request factory per id, the public request methods
 * start them by id, and the stop methods end them. The three balance requests and the loss-info
 * request act as a group: each balance start first stops all four, and stopRequest ends them along
 * with quote-switch polling. Every chain retries via RetryWithDelay, switches threads with
 * NetWorkCfdManager.ioMain and delivers to the attached fragment through deliverFirst; several
 * also poll through HttpHelper.rxPoll.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.http.TripleDesUtil;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.ui.fragment.TradeFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.HttpHelper;
import com.module.common.http.RetryWithDelay;

import java.util.HashMap;
import java.util.Map;

public class TradePresenter extends RxBasePresenter<TradeFragment> {

    /**
     * All ids here are distinct: 84, 55, 114, 54, 200, 217 (128 + 89), 206 (128 + 78), 207 (128 +
     * 79), 208, and -55 for the simulated balance. A new id must not collide with any of them,
     * including the negative one.
     */
    private static final int REQUEST_SWITCH_QUOTE_INFO = 84;
    private static final int REQUEST_GET_LIVE_BALANCE = 55;//实盘余额，取负值为模拟余额
    private static final int REQUEST_DOC_GET_DOC = 114;

    private static final int REQUEST_GET_TRANS_BANNER = 54;// 换肤图轮播
    private static final int REQUEST_TRANS_GET_RECHARGE_BUTTON_TIPS = 200;// 入金提示信息

    private static final int REQUEST_FOLLOW_BALANCE = 128+89;//带单跟单者余额查询
    private static final int REQUEST_TRANS_SIM_ACTIVITY_BUTTON = 128 + 78;// 体验金活动按钮
    private static final int REQUEST_TRANS_SIM_TRADE_LOSS_INFO = 128 + 79;// 体验金是否爆仓
    private static final int REQUEST_TRANS_SIM_TRADE_RESET = 208;// 重置模拟盘爆仓数据
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 换肤图
        restartable(REQUEST_GET_TRANS_BANNER, () ->
                NetWorkCfdManager.getNetWorkCfdManager()
                        .getActivityApis()
                        .requestGetTransBanner()
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(TradeFragment::showGetTransBannerEntity,(dialog,e)->{
                            e.printStackTrace();
                        }),Throwable::printStackTrace));
        // Polls with HttpHelper.rxPoll(1L) after deliverFirst. Both failure paths print the error
        // and call showEmptySwitchQuoteInfo: the delivered error uses the fragment passed in, and
        // the stream error uses the presenter's view field.
        restartable(REQUEST_SWITCH_QUOTE_INFO, () ->
                NetWorkCfdManager.getNetWorkCfdManager()
                        .getUserApis()
                        .requestSwitchQuoteInfo()
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .compose(HttpHelper.rxPoll(1L))
                        .subscribe(split(TradeFragment::showSwitchQuoteInfoEntity,(dialog,e)-> {
                                    e.printStackTrace();
                                    dialog.showEmptySwitchQuoteInfo();
                                }),
                                e -> {
                                    e.printStackTrace();
                                    view.showEmptySwitchQuoteInfo();
                                }));

        // param is the encrypted token string built by requestGetLiveBalance, and the trade API's
        // answers go to showGetLiveBalanceEntity.
        restartable(REQUEST_GET_LIVE_BALANCE, (String param, Object o, Object o1, Object o2) ->
                NetWorkCfdManager.getNetWorkCfdManager()
                        .getTradeApis()
                        .requestGetUserBalance(param)
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .compose(HttpHelper.rxPoll(1L))
                        .subscribe(split(TradeFragment::showGetLiveBalanceEntity,(dialog, e) -> e.printStackTrace()),
                                Throwable::printStackTrace));
        // 带单跟单者余额查询
        restartable(REQUEST_FOLLOW_BALANCE, () ->
                NetWorkCfdManager.getNetWorkCfdManager()
                        .getTradeApis()
                        .reqeustGetFollowBalance()
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .compose(HttpHelper.rxPoll(1L))
                        .subscribe(split(TradeFragment::showGetFollowBalanceEntity,(dialog,e)-> e.printStackTrace()),
                                Throwable::printStackTrace));
        
        // Registered under -55, the negation of the live id, so the simulated balance gets its own
        // slot. It calls the same requestGetUserBalance, but on getStradeApis, and reports through
        // showGetSimBalanceEntity.
        restartable(-REQUEST_GET_LIVE_BALANCE, (String param, Object o, Object o1, Object o2) ->
                NetWorkCfdManager.getNetWorkCfdManager()
                        .getStradeApis()
                        .requestGetUserBalance(param)
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .compose(HttpHelper.rxPoll(1L))
                        .subscribe(split(TradeFragment::showGetSimBalanceEntity,(dialog, e) -> e.printStackTrace()),
                                Throwable::printStackTrace));

        // The document key is fixed inside the request, so start passes no argument here.
        restartable(REQUEST_DOC_GET_DOC, () ->
                NetWorkCfdManager.getNetWorkCfdManager()
                        .getNewsApis()
                        .requestDocGetDoc("CREDIT_GRANTS_REMARKS")
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(TradeFragment::showDocGetDocEntity,(it,e)-> e.printStackTrace()),
                                Throwable::printStackTrace));

        // On either failure path the fragment receives null, so showRechargeButtonTips has to
        // treat null as the no-tips case.
        restartable(REQUEST_TRANS_GET_RECHARGE_BUTTON_TIPS, () ->
                NetWorkCfdManager.getNetWorkCfdManager()
                        .getActivityApis()
                        .requestGetRechargeButtonTips()
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(TradeFragment::showRechargeButtonTips,(it,e)-> {
                            it.showRechargeButtonTips(null);
                        }),
                                e-> view.showRechargeButtonTips(null)));

        // As with the recharge tips, both failure paths pass null, here to
        // showSimTradeActivityButton.
        restartable(REQUEST_TRANS_SIM_ACTIVITY_BUTTON, () ->
                NetWorkCfdManager.getNetWorkCfdManager()
                        .getActivityApis()
                        .requestSimTradeActivityButton()
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(TradeFragment::showSimTradeActivityButton,(it,e)-> {
                            it.showSimTradeActivityButton(null);
                        }),
                                e-> view.showSimTradeActivityButton(null)));

        // Polls with HttpHelper.rxPoll(5L). It belongs to the group that every balance start
        // stops, so after switching balances it runs again only if requestSimTradeLossInfo is
        // called.
        restartable(REQUEST_TRANS_SIM_TRADE_LOSS_INFO, () ->
                NetWorkCfdManager.getNetWorkCfdManager()
                        .getActivityApis()
                        .requestSimTradeLossInfo()
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .compose(HttpHelper.rxPoll(5L))
                        .subscribe(split(TradeFragment::showSimTradeLossInfo,(dialog,e)-> e.printStackTrace()),
                                Throwable::printStackTrace));

        // Has no poll step, and its result goes to showSimTradeReset.
        restartable(REQUEST_TRANS_SIM_TRADE_RESET, () ->
                NetWorkCfdManager.getNetWorkCfdManager()
                        .getActivityApis()
                        .requestResetSimulate()
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(TradeFragment::showSimTradeReset,(it,e)-> e.printStackTrace()),
                                Throwable::printStackTrace));
    }
    public void requestGetTransBanner() {
        start(REQUEST_GET_TRANS_BANNER);
    }
    public void requestSwitchQuoteInfo() {
        start(REQUEST_SWITCH_QUOTE_INFO);
    }

    /**
     * First stops the whole balance group. It then builds a map holding only usertoken, turns it
     * into URL parameters and encrypts that with TripleDesUtil.encryptMode. The result becomes
     * param for the live factory, and the three nulls fill the unused slots.
     */
    public void requestGetLiveBalance() {
        stopRequestGetLiveBalance();
        stopRequestGetFollowBalance();
        stopRequestGetSimBalance();
        stopRequestSimTradeLossInfo();
        Map<String, String> map = new HashMap<>();
        map.put("usertoken", UserInfoManager.getUserToken());
        start(REQUEST_GET_LIVE_BALANCE, TripleDesUtil.encryptMode(ApiManager.urlParameters(map)), null, null, null);
    }
    public void stopRequestGetLiveBalance() {
        stop(REQUEST_GET_LIVE_BALANCE);
    }
    
    /**
     * Stops the same group as the other balance starts, including loss-info polling, then starts
     * the follow-balance request with no arguments.
     */
    public void requestGetFollowBalance() {
        stopRequestGetLiveBalance();
        stopRequestGetFollowBalance();
        stopRequestGetSimBalance();
        stopRequestSimTradeLossInfo();
        start(REQUEST_FOLLOW_BALANCE);
    }
    public void stopRequestGetFollowBalance() {
        stop(REQUEST_FOLLOW_BALANCE);
    }

    /**
     * Handles the token the same way as requestGetLiveBalance, but starts -55 so the simulated
     * trade API is queried. Loss-info polling is stopped here too, so a caller that still needs it
     * must call requestSimTradeLossInfo after this.
     */
    public void requestGetSimBalance() {
        stopRequestGetLiveBalance();
        stopRequestGetFollowBalance();
        stopRequestGetSimBalance();
        stopRequestSimTradeLossInfo();
        Map<String, String> map = new HashMap<>();
        map.put("usertoken", UserInfoManager.getUserToken());
        start(-REQUEST_GET_LIVE_BALANCE, TripleDesUtil.encryptMode(ApiManager.urlParameters(map)), null, null, null);
    }

    public void stopRequestGetSimBalance() {
        stop(-REQUEST_GET_LIVE_BALANCE);
    }

    public void requestGetDoc() {
        start(REQUEST_DOC_GET_DOC);
    }

    public void requestRechargeButtonTips() {
        start(REQUEST_TRANS_GET_RECHARGE_BUTTON_TIPS);
    }

    public void requestSimTradeActivityButton() {
        start(REQUEST_TRANS_SIM_ACTIVITY_BUTTON);
    }

    /**
     * Stops id 207 before starting it again.
     */
    public void requestSimTradeLossInfo() {
        stopRequestSimTradeLossInfo();
        start(REQUEST_TRANS_SIM_TRADE_LOSS_INFO);
    }
    public void stopRequestSimTradeLossInfo() {
        stop(REQUEST_TRANS_SIM_TRADE_LOSS_INFO);
    }

    public void requestSimTradeReset() {
        start(REQUEST_TRANS_SIM_TRADE_RESET);
    }

    /**
     * Ends quote-switch polling and the balance group; the banner, document, tips, activity and
     * reset requests are left untouched.
     */
    public void stopRequest() {
        stop(REQUEST_SWITCH_QUOTE_INFO);
        stopRequestGetLiveBalance();
        stopRequestGetFollowBalance();
        stopRequestGetSimBalance();
        stopRequestSimTradeLossInfo();
    }
}
