/*
 * Presenter for the collection list. requestGetCollections puts the page index and size into a map
 * and starts the one registered request, whose factory passes the map to the news API's
 * requestCollectNews. The result goes to showCollectionEntity.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.activity.CollectionListActivity;
import com.module.base.presenter.RxBasePresenter;

import java.util.HashMap;
import java.util.Map;

public class CollectionListPresenter extends RxBasePresenter<CollectionListActivity> {

    private static final int REQUEST_GET_COLLECTIONS = 131;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Failures go to an empty handler, so the activity gets no callback when a page fails to
        // load.
        restartableFirst(
                REQUEST_GET_COLLECTIONS,
                (Map<String, Object> params, Object aBoolean, Object integer, Object integer2) ->
                        NetWorkCfdManager.getNetWorkCfdManager().getNewsApis().requestCollectNews(params).compose(NetWorkCfdManager.ioMain())
                , CollectionListActivity::showCollectionEntity, (presenter, t) -> {
                }
        );
    }

    public void requestGetCollections(int pageIndex, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        // Both numbers go in as Integer values, not strings, because the map is typed Map<String,
        // Object>.
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        start(REQUEST_GET_COLLECTIONS, params, null, null, null);
    }
}
