/*
 * Shows a chooser with photograph and photo-album buttons plus cancel. Both choice buttons report
 * to one OnBackClickListener and pass the tapped view, so the caller tells them apart by its id;
 * then the dialog closes. Cancel only closes it. The listener field is read at click time, so it
 * can be set any time before a tap.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.view.View;

import com.melmero.advance.R;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.widget.superview.SuperButton;

public class CameraSelectDialog extends BaseDialogFragment<RxBasePresenter, CameraSelectDialog> {
    /**
     * Holds this dialog so the anonymous click listeners can hand it to the callback.
     */
    private CameraSelectDialog dialogFragment;
    private SuperButton photographSb;
    private SuperButton photoAlbumSb;
    private SuperButton cancelSb;
    private OnBackClickListener onBackClickListener;

    public static CameraSelectDialog create() {
        return new CameraSelectDialog();
    }

    @Override
    public void onStart() {
        animType = 3;
        super.onStart();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_camera_select;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        dialogFragment = this;
        photographSb = (SuperButton) view.findViewById(R.id.photograph_sb);
        photoAlbumSb = (SuperButton) view.findViewById(R.id.photo_album_sb);
        cancelSb = (SuperButton) view.findViewById(R.id.cancel_sb);

        photographSb.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so the listener receives the dialog while it
                // is still showing; with no listener set, the button just closes.
                if (null != onBackClickListener) {
                    onBackClickListener.backClick(v, dialogFragment);
                }
                dismiss();
            }
        }));

        photoAlbumSb.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onBackClickListener) {
                    onBackClickListener.backClick(v, dialogFragment);
                }
                dismiss();
            }
        }));

        // Cancel is not wrapped in ClickProxy and never calls the listener.
        cancelSb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public CameraSelectDialog setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
        return this;
    }


    public interface OnBackClickListener {
        /**
         * view is the tapped button, photograph_sb or photo_album_sb.
         */
        void backClick(View view, CameraSelectDialog dialogFragment);
    }
}
