/*
 * Loads the payment currency categories of one type for PayCurrencyListActivity through a single
 * restartable request started by requestGetCurrencyList. On success it shows the list; on failure
 * it calls showCurrencyListError and prints the stack trace.
 */
package com.melmero.advance.mvp.presenter;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.activity.PayCurrencyListActivity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.http.RetryWithDelay;

public class PayCurrencyListPresenter extends RxBasePresenter<PayCurrencyListActivity> {

    private static final int GET_PAY_CURRENCY_LIST_KEY = 247;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The type comes from the first start argument and is passed to
        // requestGetPayCurrencyCategoryList; the other three arguments are ignored.
        restartable(GET_PAY_CURRENCY_LIST_KEY, (Integer type, Object o1, Object o2, Object o3) -> NetWorkCfdManager.getNetWorkCfdManager()
                .getPayApis().requestGetPayCurrencyCategoryList(type).retryWhen(new RetryWithDelay(-1))
                .compose(NetWorkCfdManager.ioMain())
                .compose(deliverFirst())
                .subscribe(split(PayCurrencyListActivity::showCurrencyListEntity,
                        (payCurrencyListActivity, throwable) -> {
                            payCurrencyListActivity.showCurrencyListError();
                            throwable.printStackTrace();
                        }), throwable -> {
                    // This outer handler reaches the activity through the view field rather than a
                    // delivered instance, and it repeats the split handler's error display and
                    // stack trace.
                    view.showCurrencyListError();
                    throwable.printStackTrace();
                }));
    }

    /**
     * The int is boxed into the Integer that the restartable's first argument expects; the
     * remaining three arguments are null.
     */
    public void requestGetCurrencyList(int currencyType) {
        start(GET_PAY_CURRENCY_LIST_KEY, currencyType, null, null, null);
    }
}
