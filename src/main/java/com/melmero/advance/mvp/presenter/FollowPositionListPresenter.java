/*
 * Drives the follow position list. Two polled queries, one for all follow positions and one for a
 * single order's positions, feed the same showFollowPositionListEntity. Closing one position or
 * all positions sends a single encrypted string. The list requests always stop both polls before
 * starting, so at most one poll is active at a time. The close requests show a loading dialog on
 * the fragment's child fragment manager and close it in doFinally. Failures are only printed.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.http.TripleDesUtil;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.ui.fragment.FollowPositionListFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.HttpHelper;

import java.util.HashMap;
import java.util.Map;

public class FollowPositionListPresenter extends RxBasePresenter<FollowPositionListFragment> {

    /**
     * Keys for the four request factories. The two list ids are the ones stopRequest cancels.
     */
    private static final int REQUEST_FOLLOW_ALL_POSITION = 220;
    private static final int REQUEST_FOLLOW_DETAIL_POSITION = 232;
    private static final int REQUEST_CLOSE_FOLLOW_POSITION = 238;
    private static final int REQUEST_CLOSE_ALL_FOLLOW_POSITION = 239;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Both list requests are composed with HttpHelper.rxPoll(1L), unlike the close requests.
        // Neither list request uses RetryWithDelay.
        restartable(REQUEST_FOLLOW_ALL_POSITION, (Map<String, Object> map, Object o, Object o2, Object o3) ->
                NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().requestGetFollowQueryAllPositionByPage(map)
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .compose(HttpHelper.rxPoll(1L))
                        .subscribe(split(FollowPositionListFragment::showFollowPositionListEntity,
                                (fragment, throwable) -> throwable.printStackTrace())
                                , Throwable::printStackTrace));
        restartable(REQUEST_FOLLOW_DETAIL_POSITION, (Map<String, Object> map, Object o, Object o2, Object o3) ->
                NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().requestGetFollowQueryPositionByPage(map)
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .compose(HttpHelper.rxPoll(1L))
                        .subscribe(split(FollowPositionListFragment::showFollowPositionListEntity,
                                (fragment, throwable) -> throwable.printStackTrace())
                                , Throwable::printStackTrace));
        // The encrypted parameter string is the only thing sent. The info map is a start argument
        // that never reaches the server; it is handed back to showClosePositionEntity together
        // with the response.
        restartable(REQUEST_CLOSE_FOLLOW_POSITION, (String request, Map<String, String> info, Object o2, Object o3) ->
                NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().requestCloseFollowPos(request)
                        .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getChildFragmentManager()))
                        .doFinally(DialogShowManager::dialogDismiss)
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split((fragment, entity) -> fragment.showClosePositionEntity(entity, info),
                                (fragment, throwable) -> throwable.printStackTrace())
                                , Throwable::printStackTrace));
        restartable(REQUEST_CLOSE_ALL_FOLLOW_POSITION, (String request, Object o, Object o2, Object o3) ->
                NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().requestCloseAllFollowPos(request)
                        .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getChildFragmentManager()))
                        .doFinally(DialogShowManager::dialogDismiss)
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(FollowPositionListFragment::showBaseEntity,
                                (fragment, throwable) -> throwable.printStackTrace())
                                , Throwable::printStackTrace));
    }

    /**
     * stopRequest runs first, so switching from the detail list to the full list cancels the
     * detail poll before this one starts.
     */
    public void requestFollowAllPosistion() {
        stopRequest();
        Map<String, Object> map = new HashMap<>();
        map.put("action","down");
        map.put("count",0);
        start(REQUEST_FOLLOW_ALL_POSITION, map, null, null, null);
    }

    /**
     * Same map as the full list plus uniqueCode. The earlier poll is cancelled first for the same
     * reason.
     */
    public void requestFollowDetailPosistion(String id) {
        stopRequest();
        Map<String, Object> map = new HashMap<>();
        map.put("action","down");
        map.put("count",0);
        map.put("uniqueCode",id);
        start(REQUEST_FOLLOW_DETAIL_POSITION, map, null, null, null);
    }


    /**
     * Stops both list polls. The close requests are not affected.
     */
    public void stopRequest(){
        stop(REQUEST_FOLLOW_DETAIL_POSITION);
        stop(REQUEST_FOLLOW_ALL_POSITION);
    }
    /**
     * The four string fields are joined by ApiManager.urlParameters, encrypted by
     * TripleDesUtil.encryptMode, and sent as one string. The user token is read from
     * UserInfoManager at call time.
     */
    public void requestCloseFollowPosition(String id, String posid, String quantity, Map<String, String> infoMap) {
        Map<String, String> map = new HashMap<>();
        map.put("usertoken", UserInfoManager.getUserToken());
        map.put("posid",posid);
        map.put("quantity", quantity);
        map.put("strategyId", id);
        start(REQUEST_CLOSE_FOLLOW_POSITION, TripleDesUtil.encryptMode(ApiManager.urlParameters(map)), infoMap, null, null);
    }


    /**
     * Like the single close, but only the user token and strategyId are encoded. No info map is
     * passed, and the result goes to showBaseEntity.
     */
    public void requestCloseAllFollowPosition(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("usertoken", UserInfoManager.getUserToken());
        map.put("strategyId", id);
        start(REQUEST_CLOSE_ALL_FOLLOW_POSITION, TripleDesUtil.encryptMode(ApiManager.urlParameters(map)), null, null, null);
    }
}
