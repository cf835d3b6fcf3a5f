/*
 * Runs three repeating requests for the quotation details fragment: a paged position query, a
 * pending order query and a follow-trade position list. In onCreate each request is registered
 * with restartable under its integer tag. The public request methods stop that tag and then start
 * it, and the factory receives start's extra arguments as its own parameters. Replies reach the
 * fragment through deliverFirst and split, and errors are only printed. stopRequest stops all
 * three tags, while stopFollowRequest stops only the follow list.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.fragment.QuotationDetailsShowFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.HttpHelper;

import java.util.HashMap;
import java.util.Map;

public class QuotationDetailsShowFragmentPresenter extends RxBasePresenter<QuotationDetailsShowFragment> {
    /**
     * Each tag ties a start or stop call to the factory registered under the same value in
     * onCreate.
     */
    public static final int tag_request_position_posort = 56;
    public static final int tag_request_order = 62;
    public static final int tag_request_follow_position_list = 220;

    protected void onCreate(Bundle savedState) {

        super.onCreate(savedState);

        // The factory gets params and isTrade from start. True selects getStradeApis and false
        // selects getTradeApis, and both call the same paged position query. The chain then
        // applies ioMain, deliverFirst and HttpHelper.rxPoll(30L), in that order, before split
        // routes the result to the fragment.
        restartable(tag_request_position_posort,
                (Map<String, Object> params, Boolean isTrade, Object ignore1, Object ignore2) -> {
                    return
                            (isTrade ?
                                    NetWorkCfdManager.getNetWorkCfdManager()
                                            .getStradeApis().
                                            requestQueryPosistionByPage(params) :
                                    NetWorkCfdManager.getNetWorkCfdManager()
                                            .getTradeApis().
                                            requestQueryPosistionByPage(params))
                                    .compose(NetWorkCfdManager.ioMain())
                                    .compose(deliverFirst())
                                    .compose(HttpHelper.rxPoll(30L))
                                    .subscribe(split(
                                            (view, entity) -> view.showQueryPosistionByPageEntity(entity),
                                            (view, throwable) -> {
                                                throwable.printStackTrace();
                                            }));

                });

        restartable(tag_request_order,
                (Boolean isTrade, Object ignore, Object ignore1, Object ignore2) -> {


                    // The pending order query takes no parameters, so the only argument this
                    // factory uses is the isTrade flag.
                    return (isTrade ?
                            NetWorkCfdManager.getNetWorkCfdManager().getStradeApis()
                                    .requestQueryOrder() :
                            NetWorkCfdManager.getNetWorkCfdManager().getTradeApis()
                                    .requestQueryOrder())
                            .compose(NetWorkCfdManager.ioMain())
                            .compose(deliverFirst())
                            .compose(HttpHelper.rxPoll(30L))
                            .subscribe(split(
                                    (view, entity) -> {
                                        view.showQueryOrderEntry(entity);
                                    },
                                    (view, throwable) -> {
                                        throwable.printStackTrace();
                                    }));
                });

        restartable(tag_request_follow_position_list,
                (Map<String, Object> params, Object ignore1, Object ignore2, Object ignore3) -> {
                    // This query has no flag and always goes through getTradeApis with the params
                    // map passed to start.
                    return
                            NetWorkCfdManager.getNetWorkCfdManager()
                                    .getTradeApis().
                                    requestGetFollowQueryAllPositionByPage(params)
                                    .compose(NetWorkCfdManager.ioMain())
                                    .compose(deliverFirst())
                                    .compose(HttpHelper.rxPoll(30L))
                                    .subscribe(split(
                                            (view, entity) -> view.showFollowPositionListEntity(entity),
                                            (view, throwable) -> {
                                                throwable.printStackTrace();
                                            }));

                });

    }


    /**
     * 请求持仓明细
     */
    public void requestQueryPosistionByPage(int isTrade) {
        // Stopping the tag before starting it again leaves one subscription per tag when this
        // method is called repeatedly.
        stop(tag_request_position_posort);
        Map<String, Object> params = new HashMap<>();
        // Every call sends the same fixed values: action "down" and count 0.
        params.put("action", "down");
        params.put("count", 0);

        // The int flag becomes a Boolean here. A value of 1 gives true and the Strade API, while
        // 0, 2 or any other value gives false and the Trade API.
        start(tag_request_position_posort, params, isTrade == 1, null, null);
    }

    /**
     * 请求 挂单记录
     */
    public void requestQueryOrder(int isTrade) {
        stop(tag_request_order);
        // Only the flag is passed. The three trailing nulls fill parameters that the factory
        // ignores.
        start(tag_request_order, isTrade == 1, null, null, null);

    }


    /**
     * 跟卖查看全部持仓
     */
    public void requestFollowAllPosistion() {
        stop(tag_request_follow_position_list);
        Map<String, Object> params = new HashMap<>();
        params.put("action", "down");
        params.put("count", 0);
        // Uses the same fixed action and count as the position query, with no API flag.
        start(tag_request_follow_position_list, params, null, null, null);

    }

    public void stopFollowRequest() {
        stop(tag_request_follow_position_list);
    }


    /**
     * Stops all three tags, so no request from this presenter keeps repeating after this call.
     */
    public void stopRequest() {

        stop(tag_request_position_posort);
        stop(tag_request_order);
        stop(tag_request_follow_position_list);
    }

}
