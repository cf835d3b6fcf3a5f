/*
 * Fetches the follow-modification rule for a strategy id and passes it to
 * FollowRestartDialog.showFollowModifyRuleEntity. The request is registered once in onCreate and
 * started by requestGetFollowModifyRule, and both error handlers are empty.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.dialog.FollowRestartDialog;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;

public class FollowRestartPresenter extends RxBasePresenter<FollowRestartDialog> {

    private static final int REQUEST_GET_FOLLOW_MODIFY_RULE = 223;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        /// 请求获取跟单修改规则
        restartable(REQUEST_GET_FOLLOW_MODIFY_RULE, (String id, Object b, Object b1, Object b2) ->
                NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetFollowModifyRule(id)
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(FollowRestartDialog::showFollowModifyRuleEntity
                                , (dialog, baseEntity) -> {
                                }), lowerOrder -> {
                            //什么都不做
                        }));
    }

    /**
     * The id goes unchanged to the user API. The dialog receives only successful results.
     */
    public void requestGetFollowModifyRule(String id) {
        start(REQUEST_GET_FOLLOW_MODIFY_RULE, id, null, null, null);
    }
}
