/*
 * Loads what the trade-order share dialog shows: share info, and a single position fetched from
 * either the live trade API or the simulated one. onCreate registers three request factories by
 * id. The share-info factory takes no argument. The two position factories take a String that is
 * forwarded to requestQuerySinglePosition. Results pass through deliverFirst, so they reach the
 * dialog attached to the presenter, and each success calls a show method on it.
 * requestQuerySinglePosition is the only public entry, and it picks which of the two position
 * factories to start.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.model.entity.QuerySinglePositionEntity;
import com.melmero.advance.mvp.model.entity.SymbolShareInfoEntity;
import com.melmero.advance.mvp.ui.dialog.TradeOrderShareDialog;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.HttpHelper;
import com.module.common.http.RetryWithDelay;
import com.module.mvp.presenter.delivery.Delivery;

import io.reactivex.functions.Consumer;

public class TradeOrderShareDialogPresenter extends RxBasePresenter<TradeOrderShareDialog> {

    /**
     * Ids 142 (128 + 14) and 143 (128 + 15) key the live and simulated position requests. Together
     * with 99, they must stay distinct, because each id selects exactly one factory registered in
     * onCreate.
     */
    private static final int REQUEST_TRADE_QUERY_SINGLE_POSITION = 128 + 14;
    private static final int REQUEST_TRADE_QUERY_SINGLE_POSITION_SIMULATION = 128 + 15;
    private static final int REQUEST_SYMBOL_SHARE_INFO = 99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 拉取分享信息
        restartable(REQUEST_SYMBOL_SHARE_INFO, () ->
                        NetWorkCfdManager.getNetWorkCfdManager()
                                .getNewsApis()
                                .requestSymbolShareInfo()
                                .compose(NetWorkCfdManager.ioMain())
                                .compose(deliverFirst())
                                .subscribe(new Consumer<Delivery<TradeOrderShareDialog, SymbolShareInfoEntity>>() {
                                    @Override
                                    public void accept(
                                            Delivery<TradeOrderShareDialog, SymbolShareInfoEntity> dialogDelivery) throws Exception {
                                        // split sends a delivered value to the first lambda and a
                                        // delivered error to the second; only the value reaches
                                        // the dialog.
                                        dialogDelivery.split((dialog, list) -> {
                                            dialog.showSymbolShareInfoEntity(list);
                                        }, (dialog, throwable) -> {
                                        });
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {

                                    }
                                }));

        // Unlike the share-info request, this one retries via RetryWithDelay(-1) before switching
        // threads, and after deliverFirst it also goes through HttpHelper.rxPoll(3L). The String
        // given to start arrives as param, and the other three argument slots are ignored.
        restartable(REQUEST_TRADE_QUERY_SINGLE_POSITION, (String param, Object o, Object o1, Object o2) ->
                        NetWorkCfdManager.getNetWorkCfdManager()
                                .getTradeApis()
                                .requestQuerySinglePosition(param)
                                .retryWhen(new RetryWithDelay(-1))
                                .compose(NetWorkCfdManager.ioMain())
                                .compose(deliverFirst())
                                .compose(HttpHelper.rxPoll(3L))
                                .subscribe(new Consumer<Delivery<TradeOrderShareDialog, QuerySinglePositionEntity>>() {
                                    @Override
                                    public void accept(
                                            Delivery<TradeOrderShareDialog, QuerySinglePositionEntity> dialogDelivery) throws Exception {
                                        dialogDelivery.split((dialog, list) -> {
                                            dialog.showQuerySinglePositionEntity(list);
                                        }, (dialog, throwable) -> {
                                        });
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {

                                    }
                                }));

        // This has the same chain as the live position request, but it is built on
        // getStradeApis(). Both success paths call showQuerySinglePositionEntity, so the dialog
        // receives the same entity type from either source.
        restartable(REQUEST_TRADE_QUERY_SINGLE_POSITION_SIMULATION, (String param, Object o, Object o1, Object o2) ->
                        NetWorkCfdManager.getNetWorkCfdManager()
                                .getStradeApis()
                                .requestQuerySinglePosition(param)
                                .retryWhen(new RetryWithDelay(-1))
                                .compose(NetWorkCfdManager.ioMain())
                                .compose(deliverFirst())
                                .compose(HttpHelper.rxPoll(3L))
                                .subscribe(new Consumer<Delivery<TradeOrderShareDialog, QuerySinglePositionEntity>>() {
                                    @Override
                                    public void accept(
                                            Delivery<TradeOrderShareDialog, QuerySinglePositionEntity> dialogDelivery) throws Exception {
                                        dialogDelivery.split((dialog, list) -> {
                                            dialog.showQuerySinglePositionEntity(list);
                                        }, (dialog, throwable) -> {
                                        });
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {

                                    }
                                }));
    }

    /**
     * Picks the factory from simulation: 0 starts id 142 on the live trade API, and any other
     * value, such as 1, starts id 143 on the simulated one. param becomes the first argument, and
     * the three nulls fill the unused slots.
     */
    public void requestQuerySinglePosition(int simulation, String param) {
        start(simulation == 0 ? REQUEST_TRADE_QUERY_SINGLE_POSITION : REQUEST_TRADE_QUERY_SINGLE_POSITION_SIMULATION, param, null, null, null);
    }
}
