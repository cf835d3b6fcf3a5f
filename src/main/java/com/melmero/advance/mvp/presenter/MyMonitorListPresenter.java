/*
 * Registers two restartable network requests for MyMonitorListActivity, each under its own integer
 * key. One fetches the market-data alert list and hands it to showGetMktdataAlertListEntity. The
 * other deletes one alert by id and hands the reply to showBaseEntity. Both switch threads through
 * NetWorkCfdManager.ioMain() and deliver through deliverFirst(). Every error handler here is
 * empty, so a failure never reaches the activity.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.activity.MyMonitorListActivity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.HttpHelper;
import com.module.common.http.RetryWithDelay;

public class MyMonitorListPresenter extends RxBasePresenter<MyMonitorListActivity> {
    /**
     * The two keys differ so that start or stop can pick one request without touching the other.
     */
    private static final int GET_MKTDATA_ALERT_LIST_KEY = 136;
    private static final int DEL_MKTDATA_ALERT_KEY = 137;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Takes no start arguments. Beyond the delete chain's operators, this chain adds retryWhen
        // with RetryWithDelay and rxPoll.
        restartable(GET_MKTDATA_ALERT_LIST_KEY, () -> NetWorkCfdManager
                        .getNetWorkCfdManager().getNewsApis().requestGetMktdataAlertList()
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .compose(HttpHelper.rxPoll(1L))
                        .subscribe(split(MyMonitorListActivity::showGetMktdataAlertListEntity, (activity, throwable) -> {
                        }), throwable -> {
                        })
        );
        // Only the first start argument is used, as the alert id passed to requestDelMktdataAlert;
        // the other three are ignored.
        restartable(DEL_MKTDATA_ALERT_KEY, (Integer id, Object o, Object o2, Object o3) -> NetWorkCfdManager
                        .getNetWorkCfdManager().getNewsApis().requestDelMktdataAlert(id)
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(MyMonitorListActivity::showBaseEntity, (activity, throwable) -> {
                        }), throwable -> {
                        })
        );
    }

}
