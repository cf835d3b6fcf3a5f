/*
 * Loads a deposit channel list, a channel page and a block-chain record for the on-chain transfer
 * detail fragment. onCreate registers three keyed requests, and the public methods build their
 * parameters and start them. Each result is passed to the matching show…Entity method on the
 * fragment. Failures call the matching show…Error method and print the stack trace. Only the
 * block-chain request shows a loading dialog.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.mvp.ui.fragment.RechargeOnChainDetailFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *     desc   : 链上转账详情
 * </pre>
 */

public class RechargeOnChainDetailFragmentPresenter extends RxBasePresenter<RechargeOnChainDetailFragment> {

    /**
     * Keys linking each registered factory to the start call in the methods below.
     */
    private final static int get_pay_in_channel_list = 153;
    private final static int get_pay_in_channel_page = 154;
    private final static int block_chain = 38;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // 获取充值支付列表
        restartable(get_pay_in_channel_list, (r1, r2, r3, r4) -> NetWorkCfdManager.getNetWorkCfdManager()
                        .getPayApis()
                        .requestDepositPayInChannel((Map<String, Object>) r1)
                        .retryWhen(new RetryWithDelay(-3, 2000))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(RechargeOnChainDetailFragment::showDepositPayInChannelEntity, (rechargeOnChainDetailFragment, throwable) -> {
                            // The error is shown before it is printed, in every handler of this
                            // file.
                            rechargeOnChainDetailFragment.showDepositPayInChannelError("");
                            throwable.printStackTrace();
                        }), throwable -> {
                            view.showDepositPayInChannelError("");
                            throwable.printStackTrace();

                        })

        );

        // 获取充值支付通道二维码列表
        restartable(get_pay_in_channel_page, (r1, r2, r3, r4) -> NetWorkCfdManager.getNetWorkCfdManager()
                        .getPayApis()
                        .requestDepositPayInChannelPage((String) r1)
                        .retryWhen(new RetryWithDelay(-3, 2000))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(RechargeOnChainDetailFragment::showDepositPayInChannelPageEntity, (rechargeOnChainDetailFragment, throwable) -> {
                            rechargeOnChainDetailFragment.showDepositPayInChannelPageError();
                            throwable.printStackTrace();
                        }), throwable -> {
                            view.showDepositPayInChannelPageError();
                            throwable.printStackTrace();
                        })

        );
        // doOnSubscribe and doFinally sit above retryWhen, so each retry subscribes again: the
        // loading dialog is shown at the start of every attempt and dismissed when that attempt
        // ends.
        restartable(block_chain, (r1, r2, r3, r4) -> NetWorkCfdManager.getNetWorkCfdManager()
                .getPayApis()
                .requestBlockChain((Map<String, Object>) r1)
                .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getChildFragmentManager()))
                .doFinally(DialogShowManager::dialogDismiss)
                .retryWhen(new RetryWithDelay(-3, 2000))
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .subscribe(split(RechargeOnChainDetailFragment::showBlockChainEntity, (rechargeOnChainDetailFragment, throwable) -> {
                    rechargeOnChainDetailFragment.showBlockChainError();
                    throwable.printStackTrace();
                }), throwable -> {
                    view.showBlockChainError();
                    throwable.printStackTrace();
                })

        );
    }

    /**
     * 充值支付列表
     */
    public void getPayInChannel(int payType, int currencyCategoryId) {
        // Integer values in a Map<String, Object>, matching the cast in the channel-list factory.
        Map<String, Object> map = new HashMap<>();
        map.put("payType", payType);
        map.put("currencyCategoryId", currencyCategoryId);
        start(get_pay_in_channel_list, map, null, null, null);
    }

    /**
     * 获取充值二维码
     */
    public void getPayInChannelPage(String payId) {
        // payId becomes r1, which the factory casts to String.
        start(get_pay_in_channel_page, payId, null, null, null);
    }

    /**
     * Sends payId, a fixed "fundTerminal" of "1" and the Integer protocol as r1 of the block-chain
     * factory.
     */
    public void requestBlockChain(String payId, int protocol) {
        Map<String, Object> map = new HashMap<>();
        map.put("payId", payId);
        map.put("fundTerminal", "1");
        map.put("protocol", protocol);
        start(block_chain, map, null, null, null);
    }
}
