/*
 * Modal privacy policy prompt with a negative and a positive button. Each button passes this
 * dialog to the matching OnDialogClickListener method and does not dismiss on its own, so closing
 * the dialog is left to the listener. Back key, outside touch and the base back hook are all
 * blocked.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.melmero.advance.R;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;

/**
 * 隐私政策对话框
 */

public class PrivacyPolicyDialog extends BaseDialogFragment<RxBasePresenter, PrivacyPolicyDialog> {
    private OnDialogClickListener onDialogClickListener;

    public static PrivacyPolicyDialog create() {
        return new PrivacyPolicyDialog();
    }

    @Override
    public void onStart() {
        mDialogWidthRate = 0.8f;
        mDialogHeightRate = 0;
        mDimAmount = 0.5f;
        mGravity = Gravity.CENTER;
        mCancelOutside = false;
        // setCancelable(false) stops the back key and outside touches from cancelling the
        // DialogFragment, on top of mCancelOutside being false.
        setCancelable(false);
        super.onStart();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_privacy_policy;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        // Nothing happens when no listener is set, and with cancel disabled the dialog then has no
        // way to close from the user's side.
        view.findViewById(R.id.negative_sb).setOnClickListener(v -> {
            if (null != onDialogClickListener) {
                onDialogClickListener.onNegativeClick(this);
            }
        });
        view.findViewById(R.id.positive_sb).setOnClickListener(v -> {
            if (null != onDialogClickListener) {
                onDialogClickListener.onPositiveClick(this);
            }
        });
    }

    public PrivacyPolicyDialog setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
        return this;
    }

    @Override
    public boolean onBackPressedSupport() {
        return true;
    }
}
