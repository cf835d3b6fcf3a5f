/*
 * Shows a fixed, non-cancelable profit-sharing rules dialog. Its close icon and both buttons only
 * dismiss it, so the caller gets no result back. The window settings are assigned in onStart, and
 * the three views are looked up in initViewCreated from the layout that getLayoutId names.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.melmero.advance.R;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.dialog.BaseDialogFragment;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.presenter.RxPresenter;

/**
 * 分润规则
 */
public class ProfitSharingRuleDialog extends BaseDialogFragment<RxPresenter, ProfitSharingRuleDialog> {

    protected AppCompatImageView closeAciv;
    protected SuperButton leftSb;
    protected SuperButton rightSb;

    public static ProfitSharingRuleDialog create() {
        ProfitSharingRuleDialog dialog = new ProfitSharingRuleDialog();
        return dialog;
    }

    @Override
    public void onStart() {

        // These window values (0.75 width rate, 0.5 dim, centered) are assigned before
        // super.onStart(), so they are already in place when the base start logic runs.
        mDialogWidthRate = 0.75f;
        mDialogHeightRate = -1;
        mDimAmount = 0.5f;
        mGravity = Gravity.CENTER;
        mCancelOutside = false;
        mKeycodeBack = false;
        // With setCancelable(false) and the two flags above, back presses and outside taps do
        // nothing, so the three dismissing buttons are the only way out.
        setCancelable(false);
        super.onStart();
    }

    @Override
    protected void initViewCreated(View contentView, Bundle savedInstanceState) {
        super.initViewCreated(contentView, savedInstanceState);

        closeAciv = contentView.findViewById(R.id.close_aciv);
        leftSb = contentView.findViewById(R.id.left_sb);
        rightSb = contentView.findViewById(R.id.right_sb);

        // All three click targets end in the same dismiss, so the caller cannot tell which one the
        // user chose.
        closeAciv.setOnClickListener(new ClickProxy(v -> dismiss()));

        leftSb.setOnClickListener(new ClickProxy(v -> dismiss()));
        rightSb.setOnClickListener(new ClickProxy(v -> dismiss()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_profit_sharing_rule;
    }
}
