/*
 * Loads contract types and the watch list for the watch-list editing screen, and submits a
 * completed watch list for one symbol. All three requests are registered once in onCreate under
 * integer ids. The first two take no arguments and go to the quote API, retrying on failure. The
 * third waits until requestCompleteWatchList builds an encrypted form body and starts it, and its
 * result goes to showBaseEntity.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.http.TripleDesUtil;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.ui.activity.EditorOptionalActivity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class EditorOptionalPresenter extends RxBasePresenter<EditorOptionalActivity> {


    /**
     * Ids under which each request is registered and later started; each id must stay distinct
     * within this presenter.
     */
    private static final int CONTRACT_TYPE = 11;
    private static final int WATCH_LIST = 13;
    private static final int COMPLETE_WATCH_LIST = 108;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Takes no arguments; retryWhen resubscribes to the contract type call on failure as
        // RetryWithDelay decides, and ioMain is composed before the result reaches
        // showContractTypeEntity.
        restartableFirst(CONTRACT_TYPE,
                () -> NetWorkCfdManager.getNetWorkCfdManager().getHqApis().requestContracttype()
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain()),
                EditorOptionalActivity::showContractTypeEntity,
                (editorOptionalActivity, e) -> {
                });
        restartableFirst(WATCH_LIST,
                () -> NetWorkCfdManager.getNetWorkCfdManager().getHqApis().requestWatchlist()
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain()),
                EditorOptionalActivity::showETradeWatchListEntity,
                (editorOptionalActivity, e) -> {
                });
        // The factory receives the four arguments passed to start, but only the first, the
        // prepared RequestBody, is used. Unlike the two fetches above, this call has no retry.
        restartableFirst(COMPLETE_WATCH_LIST,
                (RequestBody baseRequest, Object ignored1, Object ignored2, Object ignored3) ->
                        NetWorkCfdManager.getNetWorkCfdManager().getHqApis().requestCompleteWatchList(baseRequest)
                                .compose(NetWorkCfdManager.ioMain()),
                EditorOptionalActivity::showBaseEntity,
                (editorOptionalActivity, e) -> {
                });
    }

    public void requestCompleteWatchList(String symbol) {
        Map<String, String> map = new HashMap<>();
        map.put("usertoken", UserInfoManager.getUserToken());
        map.put("symbol", symbol);
        // The token and symbol map is turned into parameter text by urlParameters and then
        // encrypted as a whole, so the body carries one encrypted string rather than readable form
        // fields.
        String encryptMode = TripleDesUtil.encryptMode(ApiManager.urlParameters(map));
        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, encryptMode);
        // The body fills the first factory argument; the other three are unused and passed as
        // null.
        start(COMPLETE_WATCH_LIST, body, null, null, null);
    }
}
