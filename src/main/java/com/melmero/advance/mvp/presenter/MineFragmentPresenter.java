/*
 * Registers the requests behind the "mine" screen, each under an integer id, and exposes public
 * methods that start some of them. Each request is built through NetWorkCfdManager, moved through
 * ioMain and deliverFirst, and split into a MineFragment method for data and a handler for errors.
 * Most handlers are empty, so a failure simply leaves the view as it was. The balance and
 * commission requests are also composed with HttpHelper.rxPoll, with 1 and 5 respectively. Only
 * the points and invite requests report failures to the view, and the pop-notice request is the
 * only one without RetryWithDelay.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.http.TripleDesUtil;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.ui.fragment.MineFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.HttpHelper;
import com.module.common.http.RetryWithDelay;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的
 */

public class MineFragmentPresenter extends RxBasePresenter<MineFragment> {
    /**
     * Each id must be unique within this presenter, since restartable and start look a request up
     * by it.
     */
    private final static int REQUEST_APP_INFO = 0x5b;
    private final static int REQUEST_GET_USER_INFO = 0x06;
    private final static int REQUEST_USER_STATUS = 0x55;
    private final static int REQUEST_GET_USER_BALANCE = 0x37;
    private final static int REQUEST_APP_BANNER = 0x07;
    private final static int REQUEST_RANK_MEMBER_CENTER_ITEM = 0xb2;
    private final static int REQUEST_GET_POP_NOTICE = 0xb1;
    private final static int REQUEST_COMMISSION_AMOUNTS = 0xc7;
    private final static int REQUEST_INVITE_UNLOCK_BENEFITS = 0xfd;
    private final static int REQUEST_APP_MODULE = -0x05;
    //我的 积分
    private final static int REQUEST_GET_POINTS = 0xc6;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartable(REQUEST_APP_INFO,
                () -> NetWorkCfdManager.getNetWorkCfdManager()
                        .getNewsApis()
                        .requestAppInfo()
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(MineFragment::showAppInfoEntity,
                                (view, e) -> {

                                }),
                                e -> {

                                })
        );

        // Ignores all four start arguments; requestGetUserInfo passes nulls for them.
        restartable(REQUEST_GET_USER_INFO,
                (x, x1, x2, x3) -> NetWorkCfdManager.getNetWorkCfdManager()
                        .getUserApis()
                        .requestGetUserInfo()
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(MineFragment::showGetUserInfoEntity,
                                (view, e) -> {
                                }),
                                e -> {
                                })
        );


        restartable(REQUEST_USER_STATUS,
                (x, x1, x2, x3) ->
                        NetWorkCfdManager.getNetWorkCfdManager()
                                .getUserApis()
                                .requestUserStatus()
                                .retryWhen(new RetryWithDelay(-1))
                                .compose(NetWorkCfdManager.ioMain())
                                .compose(deliverFirst())
                                .subscribe(split(MineFragment::showUserStatusEntity, (view, e) -> {
                                }), e -> {
                                })
        );

        // The first start argument is the encrypted parameter string built by
        // requestGetUserBalance; it is sent as given, and each result goes to
        // showGetUserBalanceEntity.
        restartable(REQUEST_GET_USER_BALANCE,
                (String params, Object x, Object x1, Object x2) -> NetWorkCfdManager.getNetWorkCfdManager()
                        .getTradeApis()
                        .requestGetUserAllBalance(params)
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .compose(HttpHelper.rxPoll(1))
                        .subscribe(split(MineFragment::showGetUserBalanceEntity, (view, e) -> {
                                }),
                                e -> {
                                })

        );


        // Each outcome calls showMyPointsEntity. A response whose isSuccess is true passes its
        // data with true. An unsuccessful response, a delivered error or an outer subscribe error
        // each pass false and null.
        restartable(REQUEST_GET_POINTS,
                (x, x1, x2, x3) -> NetWorkCfdManager.getNetWorkCfdManager()
                        .getActivityApis()
                        .requestMyPoints()
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split((view, e) -> {
                            if (e.isSuccess()) {
                                view.showMyPointsEntity(true, e.getData());
                            } else {
                                view.showMyPointsEntity(false, null);
                            }
                        }, (view, e) -> {
                            view.showMyPointsEntity(false, null);
                        }), e -> {
                            view.showMyPointsEntity(false, null);
                        })

        );


        restartable(REQUEST_COMMISSION_AMOUNTS,
                () -> NetWorkCfdManager.getNetWorkCfdManager()
                        .getUserApis()
                        .requestCommissionAmounts()
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .compose(HttpHelper.rxPoll(5))
                        .subscribe(split(MineFragment::showCommissionAmounts, (view, e) -> {
                        }), e -> {
                        })
        );

        // Asks for module "5" and shows the result through showAppModuleEntity; errors are
        // dropped.
        restartable(REQUEST_APP_MODULE,
                () -> NetWorkCfdManager.getNetWorkCfdManager()
                        .getNewsApis()
                        .requestAppModule("5")
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(MineFragment::showAppModuleEntity, (view, e) -> {

                        }), e -> {

                        })
        );

        // The same banner request as on the market screen, but with banner type 4; the map is
        // built anew on each start.
        restartable(REQUEST_APP_BANNER, () -> {
                    Map<String, Object> params = new HashMap<>();
                    params.put("bannerType", 4);
                    return NetWorkCfdManager.getNetWorkCfdManager()
                            .getNewsApis()
                            .requestAppBanner(params)
                            .retryWhen(new RetryWithDelay(-1))
                            .compose(NetWorkCfdManager.ioMain())
                            .compose(deliverFirst())
                            .subscribe(split(MineFragment::showAppBannerEntity, (view, e) -> {
                            }), e -> {
                            });
                }
        );

        restartable(REQUEST_RANK_MEMBER_CENTER_ITEM,
                () -> NetWorkCfdManager.getNetWorkCfdManager()
                        .getUserApis()
                        .requestRankMemberCenterItem()
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(MineFragment::showRankMemberCenterItemEntity, (view, e) -> {
                        }), e -> {
                        })
        );

        // Passes notice type 4. Without retryWhen, one failure ends the request, and both error
        // paths print the stack trace.
        restartable(REQUEST_GET_POP_NOTICE,
                () -> NetWorkCfdManager.getNetWorkCfdManager()
                        .getActivityApis()
                        .requestGetPopNotice(4)
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(MineFragment::showGetPopNoticeEntity, (view, e) -> {
                            e.printStackTrace();
                        }), Throwable::printStackTrace)
        );

        // Errors that reach split both print the stack trace and call showInviteBenefitError;
        // subscribe is given no separate outer error handler here.
        restartable(REQUEST_INVITE_UNLOCK_BENEFITS,
                () -> NetWorkCfdManager.getNetWorkCfdManager()
                        .getActivityApis()
                        .requestInviteUnlockBenefits()
                        .retryWhen(new RetryWithDelay(-1))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(MineFragment::showInviteBenefitEntity, (view, e) -> {
                            e.printStackTrace();
                            view.showInviteBenefitError();
                        }))
        );
    }

    /**
     * The four nulls fill the factory's argument slots, which it ignores.
     */
    public void requestGetUserInfo() {
        start(REQUEST_GET_USER_INFO, null, null, null, null);
    }

    public void requestUserStatus() {
        start(REQUEST_USER_STATUS, null, null, null, null);
    }

    public void requestMyPoints() {
        start(REQUEST_GET_POINTS, null, null, null, null);
    }

    /**
     * Puts the current user token under usertoken and turns the map into a parameter string with
     * ApiManager.urlParameters. It then encrypts that string with TripleDesUtil.encryptMode and
     * starts the balance request with the result.
     */
    public void requestGetUserBalance() {
        Map<String, String> params = new HashMap<>();
        params.put("usertoken", UserInfoManager.getUserToken());
        start(REQUEST_GET_USER_BALANCE, TripleDesUtil.encryptMode(ApiManager.urlParameters(params)), null, null, null);
    }

    /**
     * Starts the commission request, which is composed with HttpHelper.rxPoll(5) and needs no
     * arguments.
     */
    public void requestGetCommissionAmounts() {
        start(REQUEST_COMMISSION_AMOUNTS);
    }

    public void requestGetPopNotice() {
        start(REQUEST_GET_POP_NOTICE);
    }

    public void requestInviteUnlockBenefits() {
        start(REQUEST_INVITE_UNLOCK_BENEFITS);
    }
}
