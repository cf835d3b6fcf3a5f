/*
 * Centered dialog that shows one image with a close icon. Before showing, the caller sets either a
 * Bitmap or a drawable resource id, and the Bitmap takes priority when both are given. The close
 * icon only dismisses.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;

import com.melmero.advance.R;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;

/**
 * description：弹框图片显示
 */

public class PopupImgDialog extends BaseDialogFragment<RxBasePresenter, PopupImgDialog> {
    protected AppCompatImageView imgAciv;
    protected AppCompatImageView closeAciv;

    private Bitmap bitmap = null;
    /**
     * -1 means no resource was chosen; if neither bitmap nor resource is set, the image view keeps
     * whatever its layout defines.
     */
    private int resId = -1;

    public static PopupImgDialog create() {
        return new PopupImgDialog();
    }

    @Override
    public void onStart() {
        // WindowManager.LayoutParams.MATCH_PARENT is -1, and that value is stored in the
        // width-rate field the base class reads.
        mDialogWidthRate = WindowManager.LayoutParams.MATCH_PARENT;
        mDialogHeightRate = 0;
        mDimAmount = 0.5f;
        mGravity = Gravity.CENTER;
        super.onStart();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_popup_img;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        imgAciv = view.findViewById(R.id.img_aciv);
        closeAciv = view.findViewById(R.id.close_aciv);
        // The bitmap is checked first, so setResId has no effect once a non-null bitmap is set.
        if (null != bitmap) {
            imgAciv.setImageBitmap(bitmap);
        } else {
            if (resId != -1) {
                imgAciv.setImageResource(resId);
            }
        }
        closeAciv.setOnClickListener(v -> {
            dismiss();
        });
    }

    public PopupImgDialog setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public PopupImgDialog setResId(int resId) {
        this.resId = resId;
        return this;
    }
}
