/*
 * Trade-input dialog listener that copies entered text into the activity's inputSb and clears its
 * tradeInputDialog reference when the dialog is destroyed; backClick does nothing.
 */
package com.melmero.advance.mvp.ui.activity;

import android.view.View;

import com.melmero.advance.mvp.ui.dialog.TradeInputDialog;

class QuotationDetailsInputListener implements TradeInputDialog.OnBackDataClickListener {

    final QuotationDetailsActivity activity;

    QuotationDetailsInputListener(final QuotationDetailsActivity activityArgu) {
        activity = activityArgu;
    }


    @Override
    public void backClick(View view, TradeInputDialog tradeInputDialog) {

    }

    @Override
    public void backData(String data, TradeInputDialog tradeInputDialog) {
        activity.inputSb.setText(data);
    }

    @Override
    public void onDestroy() {
        activity.tradeInputDialog = null;
    }
}
