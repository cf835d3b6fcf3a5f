/*
 * Registers the market screen's network requests with the presenter, each under an integer id, so
 * that a later start with that id subscribes to the request and hands the first result to the
 * MarketFragment view. Each request is built through NetWorkCfdManager, switched by its ioMain
 * transformer and passed through deliverFirst. Then split routes a success to a view method and an
 * error to a handler. Only the pop-notice request is started from a public method here. It is also
 * the only one without RetryWithDelay, and the only one whose errors are printed instead of
 * dropped.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.fragment.MarketFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;

import java.util.HashMap;
import java.util.Map;

/**
 * 行情
 */

public class MarketFragmentPresenter extends RxBasePresenter<MarketFragment> {
    /**
     * Ids are the keys that restartable and start use to find a request, so each value must differ
     * from the others in this presenter.
     */
    private final static int REQUEST_APP_BANNER = 0x07;
    private final static int REQUEST_CONTRACTTYPE = 0x0b;
    private final static int REQUEST_QUOTE_STATUS = 0x62;
    private final static int REQUEST_SETTING_SET_DONE = 0x77;
    private final static int REQUEST_GET_POP_NOTICE_TO_NEWS = 0xb1;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Builds a fresh parameter map on each start, asking for banner type 5, and shows the
        // result through showAppBannerEntity; both error handlers are empty, so a failure leaves
        // the view unchanged.
        restartable(REQUEST_APP_BANNER, () -> {
                    Map<String, Object> params = new HashMap<>();
                    params.put("bannerType", 5);
                    return NetWorkCfdManager.getNetWorkCfdManager()
                            .getNewsApis()
                            .requestAppBanner(params)
                            .retryWhen(new RetryWithDelay(-1))
                            .compose(NetWorkCfdManager.ioMain())
                            .compose(deliverFirst())
                            .subscribe(split(MarketFragment::showAppBannerEntity, (view, e) -> {
                            }), e -> {
                            });
                }
        );


        restartable(REQUEST_CONTRACTTYPE,
                () -> NetWorkCfdManager.getNetWorkCfdManager()
                        .getHqApis()
                        .requestContracttype()
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(MarketFragment::showContractTypeEntity,
                                (view, e) -> {
                                }),
                                e -> {
                                })
        );

        restartable(REQUEST_QUOTE_STATUS,
                () -> NetWorkCfdManager.getNetWorkCfdManager()
                        .getUserApis()
                        .requestQuoteStatus()
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(MarketFragment::showQuoteStatusEntity,
                                (view, e) -> {
                                }),
                                e -> {
                                })
        );

        // Takes the setting map as its first start argument and ignores the other three; both the
        // result and any error are discarded, so the view is never told how the call ended.
        restartable(REQUEST_SETTING_SET_DONE,
                (Map<String, Object> settingType, Object value, Object ccode, Object comment) -> NetWorkCfdManager.getNetWorkCfdManager()
                        .getUserApis()
                        .requestSettingSetDone(settingType)
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split((view, entity) -> {
                                },
                                (view, e) -> {
                                }),
                                e -> {
                                })
        );

        // Passes notice type 2. With no retryWhen, one failure ends the request, and both the
        // view-side handler and the outer handler print the stack trace.
        restartable(REQUEST_GET_POP_NOTICE_TO_NEWS,
                () -> NetWorkCfdManager.getNetWorkCfdManager()
                        .getActivityApis()
                        .requestGetPopNotice(2)
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(MarketFragment::showGetPopNoticeEntity, (view, e) -> {
                            e.printStackTrace();
                        }), Throwable::printStackTrace)
        );
    }

    /**
     * Starts the pop-notice request registered under REQUEST_GET_POP_NOTICE_TO_NEWS, which needs
     * no arguments.
     */
    public void requestGetPopNotice() {
        start(REQUEST_GET_POP_NOTICE_TO_NEWS);
    }
}
