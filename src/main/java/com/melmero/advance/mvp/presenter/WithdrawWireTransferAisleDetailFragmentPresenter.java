/*
 * Drives the wire-transfer withdrawal screen by registering three restartable network chains in
 * onCreate and starting them later with encrypted form bodies. The payout-channel chain loads the
 * channel and lets the fragment return an id into payId. It then uses that id to load the channel
 * page. The other two chains fetch the wallet bank data and submit the withdrawal. Results reach
 * the fragment as Delivery objects, which split each outcome into a success or an error callback
 * with the fragment passed in. The request methods below reach their chains through the ids
 * registered in onCreate.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.melmero.advance.R;
import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.http.TripleDesUtil;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.mvp.model.entity.GetWalletBankEntity;
import com.melmero.advance.mvp.model.entity.WithdrawPayOutChannelEntity;
import com.melmero.advance.mvp.model.entity.WithdrawPayOutChannelPageEntity;
import com.melmero.advance.mvp.ui.fragment.WithdrawWireTransferAisleDetailFragment;
import com.module.base.entity.BaseEntity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;
import com.module.mvp.presenter.delivery.Delivery;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Presenter bound to WithdrawWireTransferAisleDetailFragment; view refers to that fragment inside
 * the chains.
 */
public class WithdrawWireTransferAisleDetailFragmentPresenter extends RxBasePresenter<WithdrawWireTransferAisleDetailFragment> {

    /**
     * Registration id of the payout-channel chain; each id must differ from the others so a start
     * call reaches its own chain.
     */
    private static final int RESTARTABLE_REQUEST_WITHDRAW_PAY_OUT_CHANNEL = 166;

    /**
     * Registration id of the wallet bank chain started by requestGetWalletBank.
     */
    private static final int RESTARTABLE_REQUEST_BANK_STATUS = 29;

    /**
     * Registration id of the withdrawal chain started by requestWireWalletRquest.
     */
    private static final int RESTARTABLE_REQUEST_REQUEST_WIRE_WALLET = 192;

    /**
     * Channel id returned by the fragment once the payout channel loads; written in doOnNext and
     * read by the following flatMap, it stays empty until the first result arrives.
     */
    String payId = "";

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The caller supplies the request map and a showLoading flag, and the last two factory
        // arguments are ignored; the dialog is shown on subscribe and dismissed in doFinally only
        // when the flag is true, so the two always pair up.
        restartable(RESTARTABLE_REQUEST_WITHDRAW_PAY_OUT_CHANNEL, (Map<String, Object> procedure, Boolean showLoading, Object unused, Object unused2) -> NetWorkCfdManager.getNetWorkCfdManager()
                .getPayApis().requestWithdrawPayOutChannel(procedure)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (showLoading) {
                            DialogShowManager.showLoading(view.getChildFragmentManager());
                        }
                    }
                }).retryWhen(new RetryWithDelay(-3, 2000))
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .doOnNext(new Consumer<Delivery<WithdrawWireTransferAisleDetailFragment, WithdrawPayOutChannelEntity>>() {
                    @Override
                    public void accept(Delivery<WithdrawWireTransferAisleDetailFragment, WithdrawPayOutChannelEntity> listDelivery) throws Exception {
                        // split calls the first consumer with the fragment and entity on success
                        // and the second with the throwable on failure; the failure consumer here
                        // does nothing.
                        listDelivery.split(new BiConsumer<WithdrawWireTransferAisleDetailFragment, WithdrawPayOutChannelEntity>() {
                            @Override
                            public void accept(WithdrawWireTransferAisleDetailFragment fragment, WithdrawPayOutChannelEntity entity) throws Exception {
                                // The fragment renders the channel and returns the id that the
                                // page request below is keyed on.
                                payId = fragment.showWithdrawPayOutChannelEntity(entity);
                            }
                        }, new BiConsumer<WithdrawWireTransferAisleDetailFragment, Throwable>() {
                            @Override
                            public void accept(WithdrawWireTransferAisleDetailFragment withdrawDetail, Throwable throwable) throws Exception {

                            }
                        });
                    }
                }).observeOn(Schedulers.io())
                .flatMap(new Function<Delivery<WithdrawWireTransferAisleDetailFragment, WithdrawPayOutChannelEntity>, ObservableSource<WithdrawPayOutChannelPageEntity>>() {
                    @Override
                    public ObservableSource<WithdrawPayOutChannelPageEntity> apply(Delivery<WithdrawWireTransferAisleDetailFragment, WithdrawPayOutChannelEntity> withdrawPayOutChannelEntityDelivery) throws Exception {
                        // doOnNext runs before flatMap for the same item, so payId already holds
                        // the id from this result; with an empty id the page request is never
                        // made.
                        if (TextUtils.isEmpty(payId)) {
                            return null;
                        }
                        // This call runs on the io scheduler chosen just above, and its result is
                        // moved back to the main thread before reaching the fragment.
                        return NetWorkCfdManager.getNetWorkCfdManager()
                                .getPayApis().requestWithdrawPayOutChannelPage(payId);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Dismisses the loading dialog whether the chain completes or fails.
                        if (showLoading) {
                            DialogShowManager.dialogDismiss();
                        }
                    }
                }).subscribe(new Consumer<WithdrawPayOutChannelPageEntity>() {
                    @Override
                    public void accept(WithdrawPayOutChannelPageEntity withdrawPayOutChannelPageEntity) throws Exception {
                        // The page result goes straight to the fragment held in view rather than
                        // through a Delivery.
                        view.showWithdrawPayOutChannelPageEntity(withdrawPayOutChannelPageEntity);
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));

        // Takes the encrypted RequestBody built by requestGetWalletBank and ignores the other
        // three arguments; no loading dialog is shown, and both error consumers are empty.
        restartable(RESTARTABLE_REQUEST_BANK_STATUS, (RequestBody body, Object empty, Object empty2, Object empty3) -> NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetWalletBank(body)
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .subscribe(new Consumer<Delivery<WithdrawWireTransferAisleDetailFragment, GetWalletBankEntity>>() {
                    @Override
                    public void accept(Delivery<WithdrawWireTransferAisleDetailFragment, GetWalletBankEntity> getWithdrawDetailDelivery) throws Exception {
                        getWithdrawDetailDelivery.split(new BiConsumer<WithdrawWireTransferAisleDetailFragment, GetWalletBankEntity>() {
                            @Override
                            public void accept(WithdrawWireTransferAisleDetailFragment withdrawDetailFragment, GetWalletBankEntity getWalletBankEntity) throws Exception {
                                // Hands the wallet bank entity to the fragment to display.
                                withdrawDetailFragment.showGetWalletBankEntity(getWalletBankEntity);
                            }
                        }, new BiConsumer<WithdrawWireTransferAisleDetailFragment, Throwable>() {
                            @Override
                            public void accept(WithdrawWireTransferAisleDetailFragment withdrawApplyFragment, Throwable throwable) throws Exception {
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));

        // The loading dialog here is not gated by a flag: it is shown on every subscribe and
        // dismissed in doFinally after success or failure.
        restartable(RESTARTABLE_REQUEST_REQUEST_WIRE_WALLET, (RequestBody body, Object empty, Object empty2, Object empty3) -> NetWorkCfdManager.getNetWorkCfdManager().getPayApis().requestWireWalletRquest(body)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        DialogShowManager.showLoading(view.getChildFragmentManager(), false);
                    }
                })
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        DialogShowManager.dialogDismiss();
                    }
                })
                .subscribe(new Consumer<Delivery<WithdrawWireTransferAisleDetailFragment, BaseEntity<Object>>>() {
                    @Override
                    public void accept(Delivery<WithdrawWireTransferAisleDetailFragment, BaseEntity<Object>> withdrawWireTransferAisleDetailFragmentBaseEntityDelivery) throws Exception {
                        withdrawWireTransferAisleDetailFragmentBaseEntityDelivery.split(new BiConsumer<WithdrawWireTransferAisleDetailFragment, BaseEntity<Object>>() {
                            @Override
                            public void accept(WithdrawWireTransferAisleDetailFragment withdrawWireTransferAisleDetailFragment, BaseEntity<Object> objectBaseEntity) throws Exception {
                                // The fragment receives the BaseEntity exactly as the withdrawal
                                // endpoint returned it.
                                withdrawWireTransferAisleDetailFragment.showBaseEntity(objectBaseEntity);
                            }
                        }, new BiConsumer<WithdrawWireTransferAisleDetailFragment, Throwable>() {
                            @Override
                            public void accept(WithdrawWireTransferAisleDetailFragment withdrawWireTransferAisleDetailFragment, Throwable throwable) throws Exception {
                                // A failed delivery shows the network-error message from string
                                // resources as a toast.
                                withdrawWireTransferAisleDetailFragment.showToast(withdrawWireTransferAisleDetailFragment.getString(R.string.s_network_error_go_setting));
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }

    /**
     * 获取钱包银行信息
     */
    public void requestGetWalletBank(){
        // bankType is the only parameter sent for this lookup.
        Map<String, String> parameter = new HashMap<>();
        parameter.put("bankType","2");
        // The map is flattened by ApiManager.urlParameters, then encrypted, and the ciphertext
        // becomes the form-encoded body.
        String aes = ApiManager.urlParameters(parameter);
        String content = TripleDesUtil.encryptMode(aes);
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), content);
        // Runs the wallet bank chain with the body as its only used argument.
        start(RESTARTABLE_REQUEST_BANK_STATUS, body, null, null, null);

    }

    /**
     * 提现申请
     */
    public void requestWireWalletRquest(String walletbankId,String amount,String payChannelId){
        // The wallet bank, amount and channel ids come from the caller unchanged, and fundTerminal
        // is fixed for every submission.
        Map<String, String> parameter = new HashMap<>();
        parameter.put("walletbankId",walletbankId);
        parameter.put("amount",amount);
        parameter.put("fundTerminal","1");
        parameter.put("payChannelId",payChannelId);
        // Same encoding path as the bank lookup: url parameters, TripleDesUtil.encryptMode, then a
        // form-urlencoded body.
        String aes = ApiManager.urlParameters(parameter);
        String content = TripleDesUtil.encryptMode(aes);
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), content);
        // Starts the withdrawal chain, which shows the loading dialog until the server answers.
        start(RESTARTABLE_REQUEST_REQUEST_WIRE_WALLET, body, null, null, null);
    }
}
