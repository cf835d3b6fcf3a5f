/*
 * Registers seven restartable requests on the pay API for the record detail screen. Four load a
 * record from a params map, each retried through RetryWithDelay with no dialog, and pass the
 * entity to its own show method. Three send an encrypted param string to confirm or cancel an OTC
 * payment or to cancel a withdrawal, showing a loading dialog until they finish. Every request
 * goes through ioMain and deliverFirst.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.R;
import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.mvp.ui.activity.RechargeWithdrawRecordDetailActivity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;

import java.util.Map;

/**
 * Detail of one deposit or withdrawal record: the four detail queries by record kind, OTC payment
 * confirm / cancel and withdrawal cancel (the encrypted "param" strings come from the view).
 */
public class RechargeWithdrawRecordDetailPresenter extends RxBasePresenter<RechargeWithdrawRecordDetailActivity> {

    /**
     * Each id must be unique within this presenter, since a start with an id runs the lambda
     * registered here under that id.
     */
    private static final int DEPOSIT_CHAIN_IN_ORDER = 156;
    private static final int DEPOSIT_OTC_PAYING_ORDER = 159;
    private static final int DEPOSIT_OTC_ORDER_CONFIRM = 160;
    private static final int DEPOSIT_OTC_ORDER_CANCEL = 161;
    private static final int WITHDRAW_CHAIN_OUT_ORDER = 164;
    private static final int WITHDRAW_ROUTINE_OUT_ORDER = 165;
    private static final int CANCEL_WITHDRAW_ORDER = 179;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The map is the only argument used, and the three Object slots are placeholders; a
        // failure that still arrives after the retries is only printed.
        restartable(DEPOSIT_CHAIN_IN_ORDER, (Map<String, Object> map, Object o, Object o2, Object o3) ->
                NetWorkCfdManager.getNetWorkCfdManager().getPayApis()
                        .requestDepositRecentlyChainInOrder(map)
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(RechargeWithdrawRecordDetailActivity::showDepositRecentlyChainInOrderEntity,
                                (activity, e) -> e.printStackTrace()), Throwable::printStackTrace)
        );
        // Follows the same pattern as the chain deposit query; only the API call and the show
        // method differ.
        restartable(DEPOSIT_OTC_PAYING_ORDER, (Map<String, Object> map, Object o, Object o2, Object o3) ->
                NetWorkCfdManager.getNetWorkCfdManager().getPayApis()
                        .requestDepositOTCPayingOrder(map)
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(RechargeWithdrawRecordDetailActivity::showDepositOTCPayingOrderEntity,
                                (activity, e) -> e.printStackTrace()), Throwable::printStackTrace)
        );
        // Follows the same pattern again, here for the chain withdrawal order and its own show
        // method.
        restartable(WITHDRAW_CHAIN_OUT_ORDER, (Map<String, Object> map, Object o, Object o2, Object o3) ->
                NetWorkCfdManager.getNetWorkCfdManager().getPayApis()
                        .requestWithdrawRecentlyChainOutOrder(map)
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(RechargeWithdrawRecordDetailActivity::showWithdrawRecentlyChainOutOrderEntity,
                                (activity, e) -> e.printStackTrace()), Throwable::printStackTrace)
        );
        // The routine withdrawal order follows the same pattern and reaches the activity through
        // showWithdrawRecentlyRoutineOutOrderEntity.
        restartable(WITHDRAW_ROUTINE_OUT_ORDER, (Map<String, Object> map, Object o, Object o2, Object o3) ->
                NetWorkCfdManager.getNetWorkCfdManager().getPayApis()
                        .requestWithdrawRecentlyRoutineOutOrder(map)
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(RechargeWithdrawRecordDetailActivity::showWithdrawRecentlyRoutineOutOrderEntity,
                                (activity, e) -> e.printStackTrace()), Throwable::printStackTrace)
        );
        // There is no retry, so a failed confirm is not sent twice. doFinally closes the dialog
        // whatever the outcome, and the answer goes to showBaseEntity with
        // DEPOSIT_OTC_ORDER_CONFIRM as its second argument.
        restartable(DEPOSIT_OTC_ORDER_CONFIRM, (String param, Object o, Object o2, Object o3) ->
                NetWorkCfdManager.getNetWorkCfdManager().getPayApis()
                        .requestDepositOTCOrderConfirm(param)
                        .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
                        .doFinally(DialogShowManager::dialogDismiss)
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split((activity, entity) -> activity.showBaseEntity(entity, DEPOSIT_OTC_ORDER_CONFIRM),
                                (activity, e) -> e.printStackTrace()), Throwable::printStackTrace)
        );
        // Works like the confirm request, with DEPOSIT_OTC_ORDER_CANCEL as the second argument, so
        // the activity receives a different id for each of the two answers.
        restartable(DEPOSIT_OTC_ORDER_CANCEL, (String param, Object o, Object o2, Object o3) ->
                NetWorkCfdManager.getNetWorkCfdManager().getPayApis()
                        .requestDepositOTCOrderCancel(param)
                        .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
                        .doFinally(DialogShowManager::dialogDismiss)
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split((activity, entity) -> activity.showBaseEntity(entity, DEPOSIT_OTC_ORDER_CANCEL),
                                (activity, e) -> e.printStackTrace()), Throwable::printStackTrace)
        );
        // Unlike the other two actions, this one calls the one-argument showBaseEntity and, on
        // error, shows the network-error toast instead of only printing the trace; the explicit
        // lambda parameter types fix the entity as BaseEntity<Object>.
        restartable(CANCEL_WITHDRAW_ORDER, (String param, Object o, Object o2, Object o3) ->
                NetWorkCfdManager.getNetWorkCfdManager().getPayApis()
                        .requestCancelWithdrawOrder(param)
                        .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getSupportFragmentManager()))
                        .doFinally(DialogShowManager::dialogDismiss)
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split((RechargeWithdrawRecordDetailActivity activity, com.module.base.entity.BaseEntity<Object> entity) -> activity.showBaseEntity(entity),
                                (activity, e) -> activity.showToast(activity.getString(R.string.s_network_error_go_setting))), Throwable::printStackTrace)
        );
    }
}
