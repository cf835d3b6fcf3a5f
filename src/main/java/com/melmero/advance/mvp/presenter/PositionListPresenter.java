/*
 * Runs the position list's network work through five restartable requests. The list and the
 * open-account activity are polled through HttpHelper.rxPoll. Close and reverse encrypt a token,
 * position id and quantity, send them to the live or demo trade API, and show a loading dialog
 * while they run. The commission is fetched once by trade id.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.R;
import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.http.TripleDesUtil;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.ClosePositionEntity;
import com.melmero.advance.mvp.ui.fragment.PositionListFragment;
import com.module.base.entity.BaseEntity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.HttpHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Position list of the live (0) or demo (1) account: polled list, holiday tip, manual close,
 * one-click reverse and the rebate of a close.
 */
public class PositionListPresenter extends RxBasePresenter<PositionListFragment> {

    /**
     * Each id keys one restartable, and the stop and start calls below use these same ids to reach
     * the lambdas registered in onCreate.
     */
    private static final int QUERY_POSITION = 59;
    private static final int CLOSE_POSITION = 60;
    private static final int ONE_CLICK_REVERSE = 61;
    private static final int OPEN_ACCOUNT_ACTIVITY = 240;
    private static final int TRADE_COMMISSION = 241;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // An isDemo of 0 selects getTradeApis and any other value selects getStradeApis, so an
        // accountType of 1 queries the demo API; errors are only printed.
        restartable(QUERY_POSITION, (Map<String, Object> params, Integer isDemo, Object o2, Object o3) ->
                ((isDemo == 0) ? NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().requestQueryPosistionByPage(params) : NetWorkCfdManager.getNetWorkCfdManager().getStradeApis().requestQueryPosistionByPage(params))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .compose(HttpHelper.rxPoll(1L))
                        .subscribe(split(PositionListFragment::showQueryPosistionByPageEntity,
                                (fragment, throwable) -> throwable.printStackTrace())
                                , Throwable::printStackTrace));
        // Polled until the server answers isContinueReq 0, see the fragment.
        restartable(OPEN_ACCOUNT_ACTIVITY, () ->
                NetWorkCfdManager.getNetWorkCfdManager().getActivityApis().requestGetOpenAccountActivity()
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .compose(HttpHelper.rxPoll(1L))
                        .subscribe(split(PositionListFragment::showGetOpenAccountActivityEntity,
                                (fragment, throwable) -> fragment.showGetOpenAccountActivityError())
                                , Throwable::printStackTrace));
        // The caller's info map travels as the third start argument and comes back to
        // showClosePositionEntity together with the answer; it is never sent to the server.
        restartable(CLOSE_POSITION, (String request, Integer isDemo, Map<String, String> info, Object o3) ->
                ((isDemo == 0) ? NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().requestClosepos(request) : NetWorkCfdManager.getNetWorkCfdManager().getStradeApis().requestClosepos(request))
                        .compose(NetWorkCfdManager.ioMain())
                        .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getChildFragmentManager()))
                        .doFinally(DialogShowManager::dialogDismiss)
                        .compose(deliverFirst())
                        .subscribe(split((PositionListFragment fragment, BaseEntity<ClosePositionEntity> entity) -> fragment.showClosePositionEntity(entity, info),
                                (fragment, throwable) -> {
                                    // A failed close prints the trace and shows a network-error
                                    // toast but, unlike the reverse error path, does not call
                                    // continueRequest.
                                    throwable.printStackTrace();
                                    fragment.showToast(fragment.getString(R.string.s_network_error_go_setting));
                                })
                                , Throwable::printStackTrace));
        // Uses the same encrypted-string payload and account switch as close; the answer goes to
        // showBaseEntity with ONE_CLICK_REVERSE as its second argument.
        restartable(ONE_CLICK_REVERSE, (String request, Integer isDemo, Object o2, Object o3) ->
                ((isDemo == 0) ? NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().requestOneClickReversePos(request) : NetWorkCfdManager.getNetWorkCfdManager().getStradeApis().requestOneClickReversePos(request))
                        .compose(NetWorkCfdManager.ioMain())
                        .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getChildFragmentManager()))
                        .doFinally(DialogShowManager::dialogDismiss)
                        .compose(deliverFirst())
                        .subscribe(split((fragment, entity) -> fragment.showBaseEntity(entity, ONE_CLICK_REVERSE),
                                (fragment, throwable) -> {
                                    // The reverse prompt stopped the list's polling; it starts
                                    // again here, as it does after an answer.
                                    throwable.printStackTrace();
                                    fragment.showToast(fragment.getString(R.string.s_network_error_go_setting));
                                    fragment.continueRequest();
                                })
                                , Throwable::printStackTrace));
        // Runs once, with no poll, retry or dialog, and failures are only printed.
        restartable(TRADE_COMMISSION, (String transId, Object o, Object o2, Object o3) ->
                NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetTradeCommission(transId)
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(PositionListFragment::showTradeCommissionEntity,
                                (fragment, throwable) -> throwable.printStackTrace())
                                , Throwable::printStackTrace));
    }

    /**
     * Stops any running query before starting it again, and always sends action down with count 0;
     * for example, accountType 1 sends those two params to the demo API.
     */
    public void requestQueryPosistionByPage(int accountType) {
        stop(QUERY_POSITION);
        Map<String, Object> params = new HashMap<>();
        params.put("action", "down");
        params.put("count", 0);
        start(QUERY_POSITION, params, accountType, null, null);
    }

    /**
     * Ends only the list poll, and a later call to requestQueryPosistionByPage starts it again
     * with fresh params.
     */
    public void stopRequest() {
        stop(QUERY_POSITION);
    }

    /**
     * Uses the same stop-then-start order as the list, so a running activity poll is ended before
     * a new one begins.
     */
    public void requestOpenAccountActivity() {
        stop(OPEN_ACCOUNT_ACTIVITY);
        start(OPEN_ACCOUNT_ACTIVITY);
    }

    public void stopRequestActivity() {
        stop(OPEN_ACCOUNT_ACTIVITY);
    }

    /**
     * Builds the close request: urlParameters turns the map into one parameter string, and
     * TripleDesUtil.encryptMode encrypts it before start, so the server receives only the
     * encrypted string; infoMap goes only to the result callback.
     */
    public void requestClosepos(String posId, String quantity, int accountType, Map<String, String> infoMap) {
        Map<String, String> map = new HashMap<>();
        // The token is read at call time, so each request carries whatever token is current.
        map.put("usertoken", UserInfoManager.getUserToken());
        map.put("posid", posId);
        map.put("quantity", quantity);
        start(CLOSE_POSITION, TripleDesUtil.encryptMode(ApiManager.urlParameters(map)), accountType, infoMap, null);
    }

    /**
     * Builds the same three entries as close and sends no info map; accountType picks the live or
     * demo API in the same way.
     */
    public void requestOneClickReversePos(String posId, String quantity, int accountType) {
        Map<String, String> map = new HashMap<>();
        map.put("usertoken", UserInfoManager.getUserToken());
        map.put("posid", posId);
        map.put("quantity", quantity);
        start(ONE_CLICK_REVERSE, TripleDesUtil.encryptMode(ApiManager.urlParameters(map)), accountType, null, null);
    }

    /**
     * transId is passed on unchanged, and the other three slots are null.
     */
    public void requestTradeCommission(String transId) {
        start(TRADE_COMMISSION, transId, null, null, null);
    }
}
