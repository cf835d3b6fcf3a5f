/*
 * Offers two choices and a cancel button in a dialog. Tapping either choice hands the tapped
 * button and the dialog to OnBackClickListener, then dismisses the dialog. The listener runs
 * before dismiss, and if no listener is set, the tap only closes the dialog. The cancel button
 * dismisses the dialog without notifying anyone.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.view.View;

import com.melmero.advance.R;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.widget.superview.SuperButton;

/**
 * 照片类型选择
 */
public class FilesSelectDialog extends BaseDialogFragment<RxBasePresenter, FilesSelectDialog> {

    private SuperButton photographSb;
    private SuperButton photoAlbumSb;
    private SuperButton cancelSb;

    private FilesSelectDialog dialogFragment;
    private OnBackClickListener onBackClickListener;

    public static FilesSelectDialog create() {

        return new FilesSelectDialog();
    }

    @Override
    public void onStart() {
        // 进入动画
        animType = 3;
        super.onStart();
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);

        // Kept so the anonymous listeners below can pass the dialog, since inside them "this" is
        // the listener object.
        dialogFragment = this;
        photographSb = view.findViewById(R.id.photograph_sb);
        photoAlbumSb = view.findViewById(R.id.photo_album_sb);
        cancelSb = view.findViewById(R.id.cancel_sb);

        photographSb.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both choice buttons call the same method, so the receiver tells them apart by
                // the id of v. The dialog is dismissed whether or not a listener is set.
                if(onBackClickListener != null ){
                    onBackClickListener.backClick(v,dialogFragment);
                }
                dismiss();
            }
        }));

        photoAlbumSb.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onBackClickListener != null ){
                    onBackClickListener.backClick(v,dialogFragment);
                }
                dismiss();
            }
        }));

        // Cancel calls dismiss directly, without the ClickProxy wrapper used on the other two
        // buttons and without calling the listener.
        cancelSb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Called with the tapped choice button and this dialog, before the dialog is dismissed.
     */
    public interface OnBackClickListener{
        void backClick(View v,FilesSelectDialog dialog);
    }

    public FilesSelectDialog setOnBackClickListener(OnBackClickListener onBackClickListener){
        this.onBackClickListener = onBackClickListener;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_files_select;
    }
}
