/*
 * Shows a read-only list of supported banks in a centered dialog at 85% of the screen width, with
 * a dimmed background. The list comes from the caller through setBankList and is handed to the
 * adapter once, when the view is created. The OK button or a tap outside closes the dialog.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.OnlineBankEntity;
import com.melmero.advance.mvp.ui.adapter.SupportBankListAdapter;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.widget.superview.SuperButton;

import java.util.List;

public class SupportBankDialog extends BaseDialogFragment<RxBasePresenter<SupportBankDialog>, SupportBankDialog> {

    protected RecyclerView bankRv;
    protected SuperButton okSb;

    private List<OnlineBankEntity.BankEntity> bankList;

    /**
     * Call this before the dialog is shown; the list is read only in initViewCreated, so later
     * calls do not change what is displayed.
     */
    public SupportBankDialog setBankList(List<OnlineBankEntity.BankEntity> bankList) {
        this.bankList = bankList;
        return this;
    }

    public static SupportBankDialog create() {
        return new SupportBankDialog();
    }

    @Override
    public void onStart() {
        // Assigned before super.onStart() so the values are already in place when the base class
        // starts the dialog.
        mDialogWidthRate = 0.85f;
        mDialogHeightRate = 0.0f;
        mDimAmount = 0.5f;
        mGravity = Gravity.CENTER;
        mCancelOutside = true;
        super.onStart();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_support_bank;
    }

    @Override
    protected void initViewCreated(View rootView, Bundle savedInstanceState) {
        super.initViewCreated(rootView, savedInstanceState);
        bankRv = rootView.findViewById(R.id.bank_rv);
        okSb = rootView.findViewById(R.id.ok_sb);

        okSb.setOnClickListener(v -> dismiss());

        SupportBankListAdapter bankListAdapter = new SupportBankListAdapter();
        bankListAdapter.setNewData(bankList);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        // Turning off change animations makes item updates redraw directly, without a cross-fade.
        animator.setSupportsChangeAnimations(false);
        bankRv.setItemAnimator(animator);
        // Tells RecyclerView that adapter changes will not change its own size.
        bankRv.setHasFixedSize(true);
        bankRv.setAdapter(bankListAdapter);
    }
}
