/*
 * Shows a dimmed, bottom-anchored, full-screen dialog that previews a supplied bitmap and offers
 * share, save or cancel. A caller builds it with create(), passes the bitmap and an optional
 * listener through the chained setters, then shows it, and initViewCreated reads the bitmap once
 * to fill the preview. Share and save both hand the whole content layout, not the bitmap, to
 * ShareManager, call the listener's onPositiveClick and dismiss; save and cancel also recycle the
 * bitmap first.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melmero.advance.R;
import com.melmero.advance.manager.ShareManager;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.dialog.BaseDialogFragment;
import com.module.mvp.presenter.RxPresenter;

public class WebImageShareDialog extends BaseDialogFragment<RxPresenter, WebImageShareDialog> {

    /**
     * Read only when the view is created, so setBitmap must come before that; once cancel or save
     * recycles it, it can no longer be drawn.
     */
    private Bitmap bitmap;

    private OnDialogClickListener onDialogClickListener;

    protected ConstraintLayout contentLayout;
    protected AppCompatImageView imgAciv;
    protected AppCompatImageView otherAciv;
    protected AppCompatImageView saveAciv;
    protected AppCompatTextView cancelActv;

    public static WebImageShareDialog create() {
        return new WebImageShareDialog();
    }

    @Override
    public void onStart() {
        // These presentation fields are assigned before super.onStart() runs: bottom gravity,
        // half-strength dim, and dismissal on an outside touch.
        animType = 3;
        mDialogWidthRate = -1.0f;
        mDialogHeightRate = -1.0f;
        mDimAmount = 0.5f;
        mGravity = Gravity.BOTTOM;
        mCancelOutside = true;
        // 全屏
        isFullScreen = true;
        super.onStart();
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);

        contentLayout = view.findViewById(R.id.content_layout);
        imgAciv = view.findViewById(R.id.img_aciv);
        otherAciv = view.findViewById(R.id.other_aciv);
        saveAciv = view.findViewById(R.id.save_aciv);
        cancelActv = view.findViewById(R.id.cancel_actv);

        // A null bitmap leaves the image view with whatever the layout gives it.
        if (bitmap != null) {
            imgAciv.setImageBitmap(bitmap);
        }

        // Cancel recycles and dismisses without calling the listener.
        cancelActv.setOnClickListener(v -> {
            if (bitmap != null) {
                bitmap.recycle();
            }
            dismiss();
        });

        // What gets shared is the rendered contentLayout, so the preview image and anything else
        // inside that layout go out together.
        otherAciv.setOnClickListener(new ClickProxy(v -> {
            ShareManager.systemShareImage(mContext, contentLayout);
            if (onDialogClickListener != null) {
                onDialogClickListener.onPositiveClick(this);
            }
            dismiss();
        }));

        // Save reports through the same onPositiveClick as share, so the callback alone does not
        // tell a listener which button was used; the bitmap is recycled only after the layout has
        // been saved.
        saveAciv.setOnClickListener(new ClickProxy(v -> {
            ShareManager.saveImageUri(mContext, contentLayout);
            if (onDialogClickListener != null) {
                onDialogClickListener.onPositiveClick(this);
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
            dismiss();
        }));

    }

    public WebImageShareDialog setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public WebImageShareDialog setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
        return this;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_web_image_share;
    }
}
