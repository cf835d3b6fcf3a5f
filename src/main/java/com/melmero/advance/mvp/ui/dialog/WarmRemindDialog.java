/*
 * Shows a centred reminder that can be left only through its two buttons, which report to an
 * OnDialogClickListener. Continue also calls SetManager.setRemindFollowSetLossTips(false) when the
 * no-remind box is ticked. Neither button dismisses the dialog here, so closing it is up to the
 * listener.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.widget.superview.SuperButton;

/**
 * 跟单止盈止损温馨提示对话框
 */
public class WarmRemindDialog extends BaseDialogFragment<RxBasePresenter, WarmRemindDialog> {

    public static WarmRemindDialog create() {
        return new WarmRemindDialog();
    }

    protected AppCompatCheckBox noRemindCb;
    protected SuperButton returnSb;
    protected SuperButton continueSb;

    @Override
    public void onStart() {
        // Sets 75% of the width, a height rate of 0 and half dimming. Outside touches and the back
        // key are disabled, and setCancelable(false) is set as well, all before the base onStart
        // runs.
        super.mDialogWidthRate = 0.75f;
        super.mDialogHeightRate = 0f;
        super.mDimAmount = 0.5f;
        super.mGravity = Gravity.CENTER;
        super.mCancelOutside = false;
        super.mKeycodeBack = false;
        this.setCancelable(false);
        super.onStart();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_warm_remind;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        noRemindCb = (AppCompatCheckBox) view.findViewById(R.id.no_remind_cb);
        returnSb = (SuperButton) view.findViewById(R.id.return_sb);
        continueSb = (SuperButton) view.findViewById(R.id.continue_sb);

        returnSb.setOnClickListener(v -> {
            if (onDialogClickListener != null) {
                onDialogClickListener.onNegativeClick(this);
            }
        });

        continueSb.setOnClickListener(v -> {
            // The setting is written before the listener runs, so the positive callback runs after
            // the call to SetManager; leaving the box unticked writes nothing.
            if (noRemindCb.isChecked()) {
                SetManager.setRemindFollowSetLossTips(false);
            }
            if (onDialogClickListener != null) {
                onDialogClickListener.onPositiveClick(this);
            }
        });

    }

    /**
     * 按钮回调监听事件
     * */
    private OnDialogClickListener onDialogClickListener;

    /**
     * Without a listener the buttons do nothing, and with cancelling disabled the dialog stays
     * open.
     */
    public WarmRemindDialog setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
        return this;
    }
}
