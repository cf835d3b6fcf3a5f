/*
 * Presenter for EditorOptionalListFragment with a single request. The map given to start is passed
 * to the quote API's requestQuoteProduct, and the result goes to showQuoteProductEntity.
 */
package com.melmero.advance.mvp.presenter;

import java.util.Map;

import android.os.Bundle;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.ui.fragment.EditorOptionalListFragment;
import com.module.base.presenter.RxBasePresenter;
import java.util.Map;

public class EditorOptionalListFragmentPresenter extends RxBasePresenter<EditorOptionalListFragment> {

    private static final int REQUEST_QUOTE_PRODUCT = 12;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The factory reads only its first argument. Failures reach an empty handler, so the
        // fragment gets no callback.
        restartableFirst(
                REQUEST_QUOTE_PRODUCT,
                (Map<String, String> requestBody, Object aBoolean, Object integer1, Object integer2) ->
                        NetWorkCfdManager.getNetWorkCfdManager().getHqApis().requestQuoteProduct(requestBody)
                                .compose(NetWorkCfdManager.ioMain())
                , EditorOptionalListFragment::showQuoteProductEntity
                , (fragment, t) -> {
                }
        );
    }
}
