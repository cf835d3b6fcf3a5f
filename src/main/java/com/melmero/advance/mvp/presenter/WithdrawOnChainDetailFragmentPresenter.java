/*
 * Runs the network flows behind an on-chain withdrawal screen and hands each result to the
 * attached WithdrawOnChainDetailFragment. Three restartable jobs are registered in onCreate under
 * the IDs 166, 30 and 48. Job 166 chains three requests: the withdraw pay-out channel, that
 * channel's page, and the wallet address. It passes values between steps through the payId and
 * currentType fields, which the view's show methods fill in. Job 30 reloads only the wallet
 * address for a given currency type. Job 48 submits the withdrawal, which requestWalletRquestChain
 * encrypts and sends as a form body.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.melmero.advance.R;
import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.http.TripleDesUtil;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.mvp.model.entity.WalletAddressEntity;
import com.melmero.advance.mvp.model.entity.WithdrawPayOutChannelEntity;
import com.melmero.advance.mvp.model.entity.WithdrawPayOutChannelPageEntity;
import com.melmero.advance.mvp.ui.fragment.WithdrawOnChainDetailFragment;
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
 * Presenter bound to WithdrawOnChainDetailFragment. Code inside the restartable lambdas reaches
 * the fragment through the inherited view field or through Delivery.split callbacks.
 */
public class WithdrawOnChainDetailFragmentPresenter extends RxBasePresenter<WithdrawOnChainDetailFragment> {
    /**
     * Channel id returned by the fragment once it shows the pay-out channel. Job 166 reads it in
     * its next step to choose which channel page to request.
     */
    String payId = "";
    /**
     * Currency type returned by the fragment once it shows the channel page. Job 166 then requests
     * the wallet address for it. Job 30's lambda parameter has the same name and hides this field
     * inside that lambda.
     */
    String currentType = "";

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Pay-out channel, then its page, then the wallet address for the chosen currency type
        restartable(166, (Map<String, Object> map, Boolean isShow, Object nu1, Object nu2) -> {
            // Each step after the first runs only when the step before it emits. The observeOn
            // switches alternate between Schedulers.io() for the next request and the main thread
            // for view updates, so view methods are only called on the UI thread.
            return NetWorkCfdManager
                    .getNetWorkCfdManager().getPayApis()
                    .requestWithdrawPayOutChannel(map).doOnSubscribe(disposable -> {
                        // The loading dialog opens only when isShow is true. The doFinally below
                        // checks the same flag before dismissing, so a silent refresh neither
                        // shows nor closes a dialog.
                        if (isShow)
                            DialogShowManager.showLoading(view.getChildFragmentManager());
                    })
                    .retryWhen(new RetryWithDelay(-3, 2000))
                    .compose(NetWorkCfdManager.ioMain())
                    .compose(deliverFirst())
                    .doOnNext(new Consumer<Delivery<WithdrawOnChainDetailFragment, WithdrawPayOutChannelEntity>>() {
                        @Override
                        public void accept(Delivery<WithdrawOnChainDetailFragment, WithdrawPayOutChannelEntity> detailFragmentWithdrawPayOutChannelEntityDelivery) throws Exception {
                            detailFragmentWithdrawPayOutChannelEntityDelivery
                                    .split(new BiConsumer<WithdrawOnChainDetailFragment, WithdrawPayOutChannelEntity>() {
                                        @Override
                                        public void accept(WithdrawOnChainDetailFragment withdrawOnChainDetailFragment, WithdrawPayOutChannelEntity withdrawPayOutChannelEntity) throws Exception {
                                            // This assignment must happen before the flatMap that
                                            // follows, which reads payId. It is safe to rely on
                                            // because doOnNext runs before the emission is passed
                                            // downstream.
                                            payId = withdrawOnChainDetailFragment.showWithdrawPayOutChannelEntity(withdrawPayOutChannelEntity);
                                        }
                                    }, new BiConsumer<WithdrawOnChainDetailFragment, Throwable>() {
                                        @Override
                                        public void accept(WithdrawOnChainDetailFragment withdrawOnChainDetailFragment, Throwable throwable) throws Exception {

                                        }
                                    });
                        }
                    })
                    .observeOn(Schedulers.io())
                    .flatMap(new Function<Delivery<WithdrawOnChainDetailFragment, WithdrawPayOutChannelEntity>, ObservableSource<WithdrawPayOutChannelPageEntity>>() {
                        @Override
                        public ObservableSource<WithdrawPayOutChannelPageEntity> apply(Delivery<WithdrawOnChainDetailFragment, WithdrawPayOutChannelEntity> detailFragmentWithdrawPayOutChannelEntityDelivery) throws Exception {
                            if (TextUtils.isEmpty(payId)) return null;
                            // The page request uses the channel id captured in the previous step,
                            // not the Delivery value itself, so the two steps are linked only
                            // through the payId field.
                            return NetWorkCfdManager.getNetWorkCfdManager().getPayApis().requestWithdrawPayOutChannelPage(payId);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<WithdrawPayOutChannelPageEntity>() {
                        @Override
                        public void accept(WithdrawPayOutChannelPageEntity withdrawPayOutChannelPageEntity) throws Exception {
                            // The second argument is true in this call. Whatever type string the
                            // fragment returns becomes currentType for the wallet-address request.
                            currentType = view.showWithdrawPayOutChannelPageEntity(withdrawPayOutChannelPageEntity, true);
                        }
                    })
                    .observeOn(Schedulers.io())
                    .flatMap(new Function<WithdrawPayOutChannelPageEntity, ObservableSource<WalletAddressEntity>>() {
                        @Override
                        public ObservableSource<WalletAddressEntity> apply(WithdrawPayOutChannelPageEntity withdrawPayOutChannelPageEntity) throws Exception {
                            // This reads the currentType field set in the preceding doOnNext. The
                            // page entity passed into this function is not used.
                            return NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestWalletAddress(currentType);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(new Action() {
                        @Override
                        public void run() throws Exception {
                            // doFinally runs on completion, error or disposal. Because of that,
                            // the dialog opened in doOnSubscribe is closed even when one of the
                            // chained requests fails.
                            if (isShow)
                                DialogShowManager.dialogDismiss();
                        }
                    })
                    .subscribe(new Consumer<WalletAddressEntity>() {
                                   @Override
                                   public void accept(WalletAddressEntity walletAddressEntity) throws Exception {
                                       // This is the last step of the chain and is not wrapped in
                                       // a Delivery. The fragment is reached directly through the
                                       // view field.
                                       view.showWalletAddressEntity(walletAddressEntity);
                                   }
                               }
                            , new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                }
                            });
        });


        // Reloads only the wallet address for the given currency type, skipping the channel and
        // page steps of job 166. No loading dialog is shown.
        restartable(30, (String currentType, Object nu1, Object nu2, Object nu3) -> {
            // The request goes through retryWhen with RetryWithDelay, and then through ioMain so
            // that the result arrives on the main thread. deliverFirst wraps the result together
            // with the fragment, and split routes it to the matching callback below.
            return NetWorkCfdManager
                    .getNetWorkCfdManager()
                    .getUserApis()
                    .requestWalletAddress(currentType)
                    .retryWhen(new RetryWithDelay(-3, 2000))
                    .compose(NetWorkCfdManager.ioMain())
                    .compose(deliverFirst())
                    .subscribe(new Consumer<Delivery<WithdrawOnChainDetailFragment, WalletAddressEntity>>() {
                                   @Override
                                   public void accept(Delivery<WithdrawOnChainDetailFragment, WalletAddressEntity> walletAddressEntityDelivery) throws Exception {
                                       walletAddressEntityDelivery
                                               .split(new BiConsumer<WithdrawOnChainDetailFragment, WalletAddressEntity>() {
                                                          @Override
                                                          public void accept(WithdrawOnChainDetailFragment withdrawOnChainDetailFragment, WalletAddressEntity walletAddressEntity) throws Exception {
                                                              // The success callback receives the fragment from
                                                              // the Delivery, not from the view field, so the
                                                              // result goes to the fragment paired with this
                                                              // emission.
                                                              withdrawOnChainDetailFragment.showWalletAddressEntity(walletAddressEntity);
                                                          }
                                                      }
                                                       , new BiConsumer<WithdrawOnChainDetailFragment, Throwable>() {
                                                           @Override
                                                           public void accept(WithdrawOnChainDetailFragment withdrawOnChainDetailFragment, Throwable throwable) throws Exception {

                                                           }
                                                       });
                                   }
                               }
                            , new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                }
                            });
        });


        // Submits the withdrawal. The body is built and encrypted in requestWalletRquestChain.
        // Unlike the other two jobs, this request has no retryWhen, so a failed submission is not
        // sent again automatically.
        restartable(48, (RequestBody requestBody, Object nu1, Object nu2, Object nu3) -> {
            return NetWorkCfdManager
                    .getNetWorkCfdManager().getPayApis()
                    .requestWalletRquestChain(requestBody)
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            // The second argument is false in this call, unlike the one-argument
                            // showLoading used in job 166. The dialog is always closed by the
                            // doFinally below.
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
                    .subscribe(new Consumer<Delivery<WithdrawOnChainDetailFragment, BaseEntity<Object>>>() {
                                   @Override
                                   public void accept(Delivery<WithdrawOnChainDetailFragment, BaseEntity<Object>> withdrawOnChainDetailFragmentBaseEntityDelivery) throws Exception {
                                       withdrawOnChainDetailFragmentBaseEntityDelivery
                                               .split(new BiConsumer<WithdrawOnChainDetailFragment, BaseEntity<Object>>() {
                                                          @Override
                                                          public void accept(WithdrawOnChainDetailFragment withdrawOnChainDetailFragment, BaseEntity<Object> objectBaseEntity) throws Exception {
                                                              // The raw response entity goes to the fragment,
                                                              // which decides how to report the outcome of the
                                                              // submission.
                                                              withdrawOnChainDetailFragment.showBaseEntity(objectBaseEntity);
                                                          }
                                                      }
                                                       , new BiConsumer<WithdrawOnChainDetailFragment, Throwable>() {
                                                           @Override
                                                           public void accept(WithdrawOnChainDetailFragment withdrawOnChainDetailFragment, Throwable throwable) throws Exception {
                                                               // Errors that reach the Delivery become a
                                                               // network-error toast taken from string resources.
                                                               // The outer Throwable consumer further down has an
                                                               // empty body.
                                                               withdrawOnChainDetailFragment.showToast(withdrawOnChainDetailFragment.getString(R.string.s_network_error_go_setting));
                                                           }
                                                       });
                                   }
                               }
                            , new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                }
                            });
        });
    }

    /**
     * Builds the parameters for a withdrawal, encrypts them, and starts job 48. Each argument goes
     * under its own key, for example address is stored under outCashAddress and amount under
     * digiccyAmount.
     */
    public void requestWalletRquestChain(String address, String amount, String currentType, String payChannelId, String vcode, String protocol) {
        Map<String, String> map = new HashMap<>();
        map.put("outCashAddress", address);
        map.put("digiccyAmount", amount);
        map.put("currentType", currentType);
        // fundTerminal is fixed to "1" for every submission. It is the only parameter that does
        // not come from the caller.
        map.put("fundTerminal", "1");
        map.put("payChannelId", payChannelId);
        map.put("vcode", vcode);
        map.put("protocol", protocol);
        // ApiManager.urlParameters turns the map into a single string, and
        // TripleDesUtil.encryptMode encrypts that string. The encrypted result, rather than the
        // plain parameters, becomes the request body.
        String data = TripleDesUtil.encryptMode(ApiManager.urlParameters(map));
        // The body is sent with the form-urlencoded media type. The three trailing nulls fill the
        // unused parameters of job 48's four-argument lambda, which takes only the RequestBody.
        start(48, RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8")
                , data), null, null, null);
    }
}
