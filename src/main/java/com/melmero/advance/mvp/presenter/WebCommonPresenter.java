/*
 * Reads, adds and removes a collection entry for the item shown in the common web activity.
 * onCreate registers three restartableFirst requests, one per news API call. Each public method
 * builds the same request map from the item id and starts the matching request. Results go to a
 * separate view method per operation, so the activity can tell a read from an add or a delete, and
 * failures only print their stack trace.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.activity.WebCommonActivity;
import com.module.base.presenter.RxBasePresenter;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("ConstantConditions")
public class WebCommonPresenter extends RxBasePresenter<WebCommonActivity> {

    /**
     * Each of the three operations is registered and started under its own id.
     */
    private static final int R_COLLECTGET = 0x07E;

    private static final int R_COLLECTADD = 0x07F;

    private static final int R_COLLECTDEL = 0x080;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(R_COLLECTGET,
                (Map<String, Object> reqs, Object data, Object data2, Object requestCode) -> {
                    // The factory forwards the map unchanged and ignores its other three
                    // arguments; the add and delete factories work the same way.
                    return NetWorkCfdManager.getNetWorkCfdManager()
                            .newsApis.requestCollectGet(reqs)
                            .compose(NetWorkCfdManager.ioMain());
                }, (view, baseEntity) -> view.showGetCollection(baseEntity),
                (view, throwable) -> {
                    throwable.printStackTrace();
                });
        restartableFirst(R_COLLECTADD,
                (Map<String, Object> reqs, Object data, Object data2, Object requestCode) -> {
                    return NetWorkCfdManager.getNetWorkCfdManager()
                            .newsApis.requestCollectAdd(reqs)
                            .compose(NetWorkCfdManager.ioMain());
                }, (view, baseEntity) -> view.showSetCollection(baseEntity),
                (view, throwable) -> {
                    throwable.printStackTrace();
                });
        restartableFirst(R_COLLECTDEL,
                (Map<String, Object> reqs, Object data, Object data2, Object requestCode) -> {
                    return NetWorkCfdManager.getNetWorkCfdManager()
                            .newsApis.requestCollectDel(reqs)
                            .compose(NetWorkCfdManager.ioMain());
                }, (view, baseEntity) -> view.showCancleCollection(baseEntity),
                (view, throwable) -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * collectType is fixed at 1 in all three methods, so only the id varies; for example,
     * getCollection("42") sends {collectType=1, id="42"}.
     */
    public void getCollection(String id) {
        Map<String, Object> reqs = new HashMap<>();
        reqs.put("collectType", 1);
        reqs.put("id", id);
        start(R_COLLECTGET, reqs, null, null, null);
    }

    /**
     * Builds the same map as getCollection; only the request id, and with it the API call and view
     * callback, differs.
     */
    public void addCollection(String id) {
        Map<String, Object> reqs = new HashMap<>();
        reqs.put("collectType", 1);
        reqs.put("id", id);
        start(R_COLLECTADD, reqs, null, null, null);
    }

    /**
     * Mirrors addCollection, except that showCancleCollection receives the result.
     */
    public void delCollection(String id) {
        Map<String, Object> reqs = new HashMap<>();
        reqs.put("collectType", 1);
        reqs.put("id", id);
        start(R_COLLECTDEL, reqs, null, null, null);
    }

}
