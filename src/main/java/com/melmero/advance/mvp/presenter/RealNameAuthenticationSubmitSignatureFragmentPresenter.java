/*
 * Sends the protocol verification request for the signature step and reports the result to the
 * fragment. A single restartable with no arguments is registered in onCreate, and nothing in this
 * class calls start for it. While the request runs, a loading dialog is shown on the fragment's
 * child fragment manager and dismissed in doFinally. The pipeline is written with anonymous
 * classes instead of lambdas. On success the BaseEntity goes to showBaseEntity, and on error a
 * toast is shown.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.R;
import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.mvp.ui.fragment.RealNameAuthenticationSubmitSignatureFragment;
import com.module.base.entity.BaseEntity;
import com.module.base.presenter.RxBasePresenter;
import com.module.mvp.presenter.delivery.Delivery;

import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class RealNameAuthenticationSubmitSignatureFragmentPresenter extends RxBasePresenter<RealNameAuthenticationSubmitSignatureFragment> {


    public static final int tag_request_verification = 193;

    protected void onCreate(Bundle savedState) {

        super.onCreate(savedState);

        restartable(tag_request_verification,
                () -> {
                    // The chain applies ioMain before doOnSubscribe and doFinally are attached,
                    // and deliverFirst comes after them, so the dialog hooks wrap the scheduled
                    // request.
                    return NetWorkCfdManager.getNetWorkCfdManager()
                            .getUserApis()
                            .requestProtocolVerification()
                            .compose(NetWorkCfdManager.ioMain())
                            .doOnSubscribe(new Consumer<Disposable>() {
                                @Override
                                public void accept(Disposable disposable) throws Exception {
                                    // Reads the presenter's view field when the subscription
                                    // begins, to reach the fragment's child fragment manager that
                                    // hosts the dialog.
                                    DialogShowManager.showLoading(view.getChildFragmentManager());
                                }
                            })
                            .doFinally(new Action() {
                                @Override
                                public void run() throws Exception {
                                    // doFinally runs on completion, on error and on disposal, so
                                    // the dialog is dismissed on each of those exits, including a
                                    // stop while waiting.
                                    DialogShowManager.dialogDismiss();
                                }
                            })
                            .compose(deliverFirst())
                            .subscribe(new Consumer<Delivery<RealNameAuthenticationSubmitSignatureFragment, BaseEntity<Object>>>() {
                                @Override
                                public void accept(Delivery<RealNameAuthenticationSubmitSignatureFragment, BaseEntity<Object>> delivery) throws Exception {
                                    // delivery.split hands the view, together with either the
                                    // entity or the throwable, to the matching BiConsumer below.
                                    delivery.split(new BiConsumer<RealNameAuthenticationSubmitSignatureFragment, BaseEntity<Object>>() {
                                        @Override
                                        public void accept(RealNameAuthenticationSubmitSignatureFragment view, BaseEntity<Object> entity) throws Exception {
                                            view.showBaseEntity(entity);
                                        }
                                    }, new BiConsumer<RealNameAuthenticationSubmitSignatureFragment, Throwable>() {
                                        // A failed request tells the user the network failed.
                                        @Override
                                        public void accept(RealNameAuthenticationSubmitSignatureFragment view, Throwable throwable) throws Exception {
                                            // The message is a string resource resolved through
                                            // the fragment's getString.
                                            view.showToast(view.getString(R.string.s_network_error_go_setting));
                                        }
                                    });
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {

                                }
                            });
                });


    }
}
