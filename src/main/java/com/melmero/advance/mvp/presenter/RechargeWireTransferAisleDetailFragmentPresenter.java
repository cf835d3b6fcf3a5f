/*
 * Presenter for the wire-transfer deposit screen, running two restartable request chains against
 * the pay APIs and sending results to the fragment. Chain 153 fetches the pay-in channel and lets
 * the fragment return a pay order id, which it stores in payId. It then requests the channel page
 * and the telegraphic transfer info for that id in sequence, showing each on the main thread.
 * Chain 36 uploads a transfer voucher. It runs only when requestTelegraphictransferpaidFiledata
 * has compressed and Base64-encoded an image and called start(36, ...).
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.melmero.advance.R;
import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.mvp.model.entity.DepositPayInChannelEntity;
import com.melmero.advance.mvp.model.entity.DepositPayInChannelPageEntity;
import com.melmero.advance.mvp.model.entity.DepositTelegraphicTransferInfoEntity;
import com.melmero.advance.mvp.ui.fragment.RechargeWireTransferAisleDetailFragment;
import com.melmero.advance.util.MyBase64;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;
import com.module.common.util.AppUtils;
import com.module.mvp.presenter.delivery.Delivery;

import io.reactivex.Flowable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import top.zibin.luban.Luban;

public class RechargeWireTransferAisleDetailFragmentPresenter extends RxBasePresenter<RechargeWireTransferAisleDetailFragment> {

    /**
     * 支付订单号
     */
    String payId = "";

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // 获取电汇支付通道
        restartable(153, (Map<String, Object> channelId, Boolean isShowLoading, Object backModifyCardType, Object payOrderAmount) ->
                NetWorkCfdManager.getNetWorkCfdManager().getPayApis().requestDepositPayInChannel(channelId)
                    .doOnSubscribe(disposable -> {
                        // The same isShowLoading flag guards the dismiss in doFinally, so a
                        // loading dialog is only dismissed by a run that showed one.
                        if (isShowLoading) {
                            DialogShowManager.showLoading(view.getChildFragmentManager());
                        }
                    })
                    .retryWhen(new RetryWithDelay(-3, 2000))
                    .compose(NetWorkCfdManager.ioMain())
                    .compose(deliverFirst())
                    .doOnNext(deliver -> {
                        // The fragment's showDepositPayInChannelEntity both renders the channel
                        // and returns the order id kept in payId, while errors reaching this split
                        // are ignored.
                        deliver.split((rechargeWireTransferAisleDetailFragment, depositPayInChannelEntity) ->
                                        payId = rechargeWireTransferAisleDetailFragment.showDepositPayInChannelEntity(depositPayInChannelEntity)
                                , (rechargeWireTransferAisleDetailFragment, throwable) -> {
                                });
                    }).
                            observeOn(Schedulers.io())
                    .flatMap((Function<Delivery<RechargeWireTransferAisleDetailFragment, DepositPayInChannelEntity>, ObservableSource<DepositPayInChannelPageEntity>>) rechargeWireTransferAisleDetailFragmentDepositPayInChannelEntityDelivery -> {
                        if (TextUtils.isEmpty(payId)) {
                            return null;
                        }
                        // The page and the transfer-info requests both use the stored payId rather
                        // than anything carried in the stream item.
                        return NetWorkCfdManager.getNetWorkCfdManager().getPayApis()
                                .requestDepositPayInChannelPage(payId);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(depositPayInChannelPageEntity -> view.showDepositPayInChannelPageEntity(depositPayInChannelPageEntity))
                    .observeOn(Schedulers.io())
                    .flatMap((Function<DepositPayInChannelPageEntity, ObservableSource<DepositTelegraphicTransferInfoEntity>>) payInChannelPageEntity -> NetWorkCfdManager.getNetWorkCfdManager().getPayApis()
                            .requestDepositTelegraphicTransferInfo(payId))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> {
                        // doFinally runs after completion, error or disposal, so the dialog is
                        // also dismissed when a request fails.
                        if (isShowLoading) {
                            DialogShowManager.dialogDismiss();
                        }
                    })
                    .subscribe((depositTelegraphicTransferInfoEntity) -> {
                        // Last step of chain 153, reached only after the channel and page requests
                        // have both emitted.
                        view.showTelegraphicTransferInfoEntity(depositTelegraphicTransferInfoEntity);
                    }, (throwable) -> {
                    }));
        //电汇提交凭证
        restartable(36, (Map<String, String> params, String verify, Object v2, Object v3) ->
                NetWorkCfdManager.getNetWorkCfdManager().getPayApis().requestTelegraphictransferpaidFiledata(params, verify)
                    .doOnSubscribe(disposable -> DialogShowManager.showLoading(view.getChildFragmentManager()))
                    .doFinally(() -> DialogShowManager.dialogDismiss())
                    .compose(NetWorkCfdManager.ioMain())
                    .compose(deliverFirst())
                    .subscribe((deliverHold) ->
                            deliverHold.split((rechargeWireTransferAisleDetailFragment, baseEntity) -> rechargeWireTransferAisleDetailFragment.showBaseEntity(baseEntity),
                                    (rechargeWireTransferAisleDetailFragment, throwable) -> {
                                        // Failed voucher uploads surface only as a toast pointing
                                        // the user to network settings, and the delivery error is
                                        // not passed on.
                                        rechargeWireTransferAisleDetailFragment.showToast(rechargeWireTransferAisleDetailFragment.getString(R.string.s_network_error_go_setting));
                                    }), throwable -> {
                    }));

    }


    /**
     * Compresses the chosen image, encodes it and starts chain 36 with the voucher form fields,
     * where the payId parameter, not the field, is sent.
     */
    public void requestTelegraphictransferpaidFiledata(String filepath, String bankName, String amount, String payId) {
        // An empty path ends the call silently with no compression and no request.
        if (TextUtils.isEmpty(filepath)) {
            return;
        }

        // Luban's get() compresses synchronously, so the map step is moved to an io thread first,
        // and files under 100 KB are left uncompressed by ignoreBy(100).
        add(Flowable.just(filepath).observeOn(Schedulers.io())
                .map(s -> Luban.with(AppUtils.getAppContext())
                        .load(s)
                        .ignoreBy(100)
                        .get())
                .subscribe(file -> {
                    // Only the first compressed file is sent, and an empty result list sends
                    // nothing.
                    if (file.size() >= 1) {
                        Map<String, String> signMap = new HashMap<>();
                        signMap.put("formFile", MyBase64.fileToBase64(file.get(0)));
                        signMap.put("payId", payId);
                        signMap.put("tTBankName", bankName);
                        signMap.put("payAmount", amount);
                        // The map becomes the params argument and "1" the verify argument of chain
                        // 36, and the two trailing arguments are not read by that chain.
                        start(36, signMap, "1", null, null);
                    }

                }, Throwable::printStackTrace));


    }
}
