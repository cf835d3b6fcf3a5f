/*
 * Shows the dialog_upload_hand_id_card layout. The only behaviour added here is that the close
 * icon dismisses the dialog, and nothing is returned to the caller.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.melmero.advance.R;
import com.module.base.dialog.BaseDialogFragment;
import com.module.mvp.presenter.RxPresenter;

/**
 * 手持身份证的拍摄照片
 */
public class UploadHandIdCardDialog extends BaseDialogFragment<RxPresenter, UploadHandIdCardDialog> {

    public static UploadHandIdCardDialog create() {
        return new UploadHandIdCardDialog();
    }

    public UploadHandIdCardDialog() {
        super();
    }

    /**
     * Bound in initViewCreated; it is the only view this class looks up.
     */
    protected AppCompatImageView closeAciv;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_upload_hand_id_card;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        closeAciv = (AppCompatImageView) view.findViewById(R.id.close_aciv);
        closeAciv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
