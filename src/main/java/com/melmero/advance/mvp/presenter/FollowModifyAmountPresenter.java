/*
 * Fetches the follow-modification rule for one strategy id and passes it to
 * FollowModifyAmountDialog.showFollowModifyRuleEntity. The request is registered once in onCreate
 * and launched by requestGetFollowModifyRule, and failures are ignored.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.dialog.FollowModifyAmountDialog;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;

public class FollowModifyAmountPresenter extends RxBasePresenter<FollowModifyAmountDialog> {

    private static final int REQUEST_GET_FOLLOW_MODIFY_RULE = 223;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        /// 请求获取跟单修改规则
        restartable(REQUEST_GET_FOLLOW_MODIFY_RULE, (String strategyId, Object b, Object b1, Object b2) ->
                NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetFollowModifyRule(strategyId)
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(FollowModifyAmountDialog::showFollowModifyRuleEntity
                                , (dialog, baseEntity) -> {
                                }), lowerOrder -> {
                            //什么都不做
                        }));
    }

    /**
     * The id is handed straight to requestGetFollowModifyRule. No other arguments are used.
     */
    public void requestGetFollowModifyRule(String id) {
        start(REQUEST_GET_FOLLOW_MODIFY_RULE, id, null, null, null);
    }
}
