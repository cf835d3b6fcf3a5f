/*
 * Tells the user which banks are supported for a currency, listing them from bankList, and lets
 * them close the dialog or move on to adding a bank. The add button dismisses this dialog and
 * opens AddAvailableBankDialog with the same currency and bank list, so both setters should be
 * called before showing.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.annotation.SuppressLint;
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

public class NoSupportBankDialog  extends BaseDialogFragment<RxBasePresenter<NoSupportBankDialog>, NoSupportBankDialog> {

    private String currency = "";
    private List<OnlineBankEntity.BankEntity> bankList;

    protected RecyclerView bankRv;
    protected SuperButton okSb;
    protected SuperButton addSb;

    public NoSupportBankDialog setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public NoSupportBankDialog setBankList(List<OnlineBankEntity.BankEntity> bankList) {
        this.bankList = bankList;
        return this;
    }

    public static NoSupportBankDialog create() {
        return new NoSupportBankDialog();
    }

    @Override
    public void onStart() {
        // Window settings are assigned before super.onStart() so they are in place when the base
        // class's onStart runs: 85% width, a height rate of 0, half dim, centered, and cancellable
        // by touching outside.
        mDialogWidthRate = 0.85f;
        mDialogHeightRate = 0.f;
        mDimAmount = 0.5f;
        mGravity = Gravity.CENTER;
        mCancelOutside = true;
        super.onStart();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_no_support_bank;
    }

    @SuppressLint("SuspiciousIndentation")
    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        bankRv = view.findViewById(R.id.bank_rv);
        okSb = view.findViewById(R.id.ok_sb);
        addSb = view.findViewById(R.id.add_sb);

        okSb.setOnClickListener(v -> dismiss());
        addSb.setOnClickListener(v ->{
            dismiss();
            // getActivity() must be non-null here. The new dialog is shown on the activity's
            // fragment manager because this fragment has just been dismissed.
            AddAvailableBankDialog.create().setCurrency( currency).setBankList(bankList).showDialogFragment(getActivity().getSupportFragmentManager());
        });
        SupportBankListAdapter adapter = new SupportBankListAdapter();
        adapter.setNewData(bankList);
        DefaultItemAnimator itemAnimator=  new DefaultItemAnimator();
        // Turning off change animations stops rows from cross-fading when their content is
        // updated.
        itemAnimator.setSupportsChangeAnimations(false);
        bankRv.setItemAnimator(itemAnimator);
        bankRv.setHasFixedSize(true);

        bankRv.setAdapter(adapter);
    }
}
