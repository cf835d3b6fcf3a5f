/*
 * Fetches the follow rule for an id and passes it to FollowTraderDialog.showFollowRuleEntity. The
 * request is registered in onCreate, retried through RetryWithDelay and started by
 * requestGetFollowRule, and failures are ignored.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.dialog.FollowTraderDialog;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;

public class FollowTraderPresenter extends RxBasePresenter<FollowTraderDialog> {

    private static final int REQUEST_GET_FOLLOW_RULE = 221;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartable(REQUEST_GET_FOLLOW_RULE, (String id, Object b, Object b1, Object b2) ->
                NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetFollowRule(id)
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(FollowTraderDialog::showFollowRuleEntity
                                , (dialog, baseEntity) -> {
                                }), lowerOrder -> {
                            //什么都不做
                        }));
    }

    /**
     * The id is the only argument used. The other start arguments are null.
     */
    public void requestGetFollowRule(String id) {
        start(REQUEST_GET_FOLLOW_RULE, id, null, null, null);
    }
}
