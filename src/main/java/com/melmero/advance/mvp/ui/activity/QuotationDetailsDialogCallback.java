/*
 * Dialog callback that holds three bitmaps and recycles all of them when the dialog is destroyed,
 * so none may be used after that; dialog creation does nothing here.
 */
package com.melmero.advance.mvp.ui.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.module.base.dialog.BaseDialogFragment;

class QuotationDetailsDialogCallback implements BaseDialogFragment.OnDialogCallback {

    final QuotationDetailsActivity activity;

    final Bitmap dataBitmap;

    final Bitmap kLineBitmap;

    final Bitmap newBitmap;

    QuotationDetailsDialogCallback(final QuotationDetailsActivity activity, final Bitmap dataBitmapArgu, final Bitmap kLineBitmapArgu, final Bitmap newBitmapArgu) {
        this.activity = activity;
        dataBitmap = dataBitmapArgu;
        kLineBitmap = kLineBitmapArgu;
        newBitmap = newBitmapArgu;

    }


    @Override
    public void onCreat(BaseDialogFragment dialogFragment, View view) {

    }

    @Override
    public void onDestory(BaseDialogFragment dialogFragment) {
        dataBitmap.recycle();
        kLineBitmap.recycle();
        newBitmap.recycle();
    }
}
