/*
 * Drives the fragment for a payment-channel deposit. onCreate registers seven keyed requests, and
 * the public methods build their parameters and start them. A typical path is: load the user info
 * and the channel list, poll the channel page, submit the payment, poll the paying order, then
 * confirm or cancel. Two of the requests keep polling through HttpHelper.rxPoll until stopRequest
 * stops them. Each result reaches the fragment through deliverFirst and split. Errors end in a
 * show…Error method on the fragment, whether they arrive inside a Delivery or end the stream
 * itself.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.http.TripleDesUtil;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.mvp.ui.fragment.RechargeOTCFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.HttpHelper;
import com.module.common.http.RetryWithDelay;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *     desc   : 银商
 * </pre>
 */
public class RechargeOTCPresenter extends RxBasePresenter<RechargeOTCFragment> {
    /**
     * Each constant keys one restartable factory; the value passed to start must match the one
     * used in onCreate.
     */
    private final static int get_user_info = 6;
    private final static int deposit_payInChannel = 153;
    private final static int deposit_payInChannelPage = 154;
    private final static int pay = 40;
    private final static int paying = 159;
    private final static int confirm = 160;
    private final static int cancel = 161;

    @Override
    protected void onCreate(Bundle savedState) {
        // In each factory, the second consumer of split receives errors carried in a Delivery
        // together with the fragment. The trailing consumer receives errors that terminate the
        // stream and falls back to the view field.
        super.onCreate(savedState);
        // 获取用户信息
        restartable(get_user_info, () -> NetWorkCfdManager.getNetWorkCfdManager()
                        .getUserApis()
                        .requestGetUserInfo()
                        .retryWhen(new RetryWithDelay(-3, 2000))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(RechargeOTCFragment::showGetUserInfoEntity, (rechargeOtcFragment, throwable) -> {
                            throwable.printStackTrace();
                            rechargeOtcFragment.showGetUserInfoError();
                        }), throwable -> {
                            throwable.printStackTrace();
                            view.showGetUserInfoError();
                        })

        );
        // 获取充值支付列表
        restartable(deposit_payInChannel, (r1, r2, r3, r4) -> NetWorkCfdManager.getNetWorkCfdManager()
                        .getPayApis()
                        .requestDepositPayInChannel((Map<String, Object>) r1)
                        .retryWhen(new RetryWithDelay(-3, 2000))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .subscribe(split(RechargeOTCFragment::showDepositPayInChannelEntity, (rechargeOtcFragment, throwable) -> {
                            throwable.printStackTrace();
                            rechargeOtcFragment.showDepositPayInChannelError("");
                        }), throwable -> {
                            throwable.printStackTrace();
                            view.showDepositPayInChannelError("");
                        })

        );
        // 轮询获取支付通道列表
        restartable(deposit_payInChannelPage, (r1, r2, r3, r4) -> NetWorkCfdManager.getNetWorkCfdManager()
                        .getPayApis()
                        .requestDepositPayInChannelPage((String) r1)
                        .retryWhen(new RetryWithDelay(-3, 2000))
                        .compose(NetWorkCfdManager.ioMain())
                        .compose(deliverFirst())
                        .compose(HttpHelper.rxPoll(10L))
                        .subscribe(split(RechargeOTCFragment::showDepositPayInChannelPageEntity, (rechargeOtcFragment, throwable) -> {
                            // Polling failures are only printed, and the fragment is not told.
                            throwable.printStackTrace();
                        }), Throwable::printStackTrace)

        );
        // 付款
        restartable(pay, (r1, r2, r3, r4) -> NetWorkCfdManager.getNetWorkCfdManager().getPayApis()
                .otcPay((String) r1).doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getActivity().getSupportFragmentManager())).doFinally(() -> {
                    // doOnSubscribe and doFinally bracket the payment call, so the loading dialog
                    // is dismissed on success, error or disposal.
                    DialogShowManager.dialogDismiss();
                }).compose(NetWorkCfdManager.ioMain()).compose(deliverFirst()).subscribe(split(RechargeOTCFragment::showOtcPayEntity, (rechargeOtcFragment, throwable) -> {
                    throwable.printStackTrace();
                    // A failed payment, confirm or cancel all call the same showPayError.
                    rechargeOtcFragment.showPayError();
                }), throwable -> {
                    throwable.printStackTrace();
                    view.showPayError();
                }
        ));
        // 轮询支付中订单
        restartable(paying, (r1, r2, r3, r4) -> NetWorkCfdManager.getNetWorkCfdManager().getPayApis()
                .requestDepositOTCPayingOrder((Map<String, Object>) r1)
                .retryWhen(new RetryWithDelay(-1))
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .compose(HttpHelper.rxPoll(10L))
                .subscribe(split(RechargeOTCFragment::showDepositOTCPayingOrderEntity, (rechargeOTCFragment, throwable) -> {
                    // This request retries and polls every 10 by rxPoll until stopRequest stops
                    // it.
                    throwable.printStackTrace();
                    rechargeOTCFragment.showDepositOTCPayingOrderError();
                }), throwable -> {
                    throwable.printStackTrace();
                    view.showDepositOTCPayingOrderError();
                })
        );

        // 确认已打款
        restartable(confirm, (r1, r2, r3, r4) -> NetWorkCfdManager.getNetWorkCfdManager().getPayApis()
                .requestDepositOTCOrderConfirm((String) r1)
                .retryWhen(new RetryWithDelay(-1))
                .compose(NetWorkCfdManager.ioMain()).compose(deliverFirst())
                .subscribe(split(RechargeOTCFragment::showConfirmEntity, (rechargeOTCFragment, throwable) -> {
                    throwable.printStackTrace();
                    rechargeOTCFragment.showPayError();
                }), throwable -> {
                    throwable.printStackTrace();
                    view.showPayError();
                })
        );
        // 取消订单
        restartable(cancel, (r1, r2, r3, r4) -> NetWorkCfdManager.getNetWorkCfdManager().getPayApis()
                .requestDepositOTCOrderCancel((String) r1)
                .retryWhen(new RetryWithDelay(-1))
                .compose(NetWorkCfdManager.ioMain()).compose(deliverFirst())
                .subscribe(split(RechargeOTCFragment::showCancelEntity, (rechargeOTCFragment, throwable) -> {
                    throwable.printStackTrace();
                    rechargeOTCFragment.showPayError();
                }), throwable -> {
                    throwable.printStackTrace();
                    view.showPayError();
                })
        );

    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        // The factory for get_user_info takes no arguments, so start is called with the key alone.
        start(get_user_info);
    }

    /**
     * The map carries Integer values under "payType" and "currencyCategoryId", which matches the
     * Map<String, Object> cast in the factory.
     */
    public void getPayInChannel(int payType, int currencyCategoryId) {
        Map<String, Object> map = new HashMap<>();
        map.put("payType", payType);
        map.put("currencyCategoryId", currencyCategoryId);
        start(deposit_payInChannel, map, null, null, null);
    }


    /**
     * The payId string becomes r1 and is cast to String; this starts one of the two polling
     * requests.
     */
    public void getPayInChannelPage(String payId) {
        start(deposit_payInChannelPage, payId, null, null, null);
    }

    /**
     * 终止业务轮询接口
     */
    public void stopRequest() {
        // Stops only the two polling requests; the other requests run until they finish.
        stop(deposit_payInChannelPage);
        stop(paying);
    }

    /**
     * 点击确认支付
     *
     * @param payId      交易ID
     * @param usdAmount  法币金额
     * @param usdtAmount USDT 金额
     * @param payUrl     支付地址
     */
    public void otcPay(String payId, String usdAmount, String usdtAmount, String payUrl) {
        // ApiManager.getUrl combines these parameters with payUrl into a single String, which
        // otcPay receives as r1. The key names are sent exactly as written, including the
        // lowercase "payid".
        Map<String, String> map = new HashMap<>();
        map.put("payid", payId);
        map.put("payAmount", usdAmount);//法币
        map.put("factAmount", usdtAmount);// usdt
        map.put("fundterminal", "1");
        // Fixed success and failure redirect targets are sent with every payment.
        map.put("successUrl", "https://funding.broker.example/success"); //成功跳转路径
        map.put("failUrl", "https://funding.broker.example/fail");// 失败跳转路径
        start(pay, ApiManager.getUrl(map, payUrl), null, null, null);
    }

    /**
     * OTC 不断轮询是否有结果
     *
     * @param payId 交易ID
     */
    public void otcPayingOrder(String payId) {
        // Built as Map<String, Object> to match the cast in the polling factory for the paying
        // order.
        Map<String, Object> map = new HashMap<>();
        map.put("payId", payId);
        start(paying, map, null, null, null);
    }

    /**
     * 确认订单已打款
     *
     * @param payId   交易ID
     * @param orderId 交易订单id
     * @param logId   系统订单编号
     */
    public void otcConfirmOrder(String payId, String orderId, String logId) {
        // ApiManager.urlParameters serializes the map into one string, and
        // TripleDesUtil.encryptMode turns it into the String that the confirm factory casts from
        // r1.
        Map<String, String> map = new HashMap<>();
        map.put("payId", payId);
        map.put("orderId", orderId);//交易订单id
        map.put("logId", logId);//系统订单编号
        start(confirm, TripleDesUtil.encryptMode(ApiManager.urlParameters(map)), null, null, null);
    }

    /**
     * 取消订单
     *
     * @param payId   交易ID
     * @param orderId 交易订单id
     * @param logId   系统订单编号
     */
    public void otcCancelOrder(String payId, String orderId, String logId) {
        // Same encoding as otcConfirmOrder, but sent to the cancel endpoint; only the key differs.
        Map<String, String> map = new HashMap<>();
        map.put("payId", payId);
        map.put("orderId", orderId);//交易订单id
        map.put("logId", logId);//系统订单编号
        start(cancel, TripleDesUtil.encryptMode(ApiManager.urlParameters(map)), null, null, null);
    }
}
