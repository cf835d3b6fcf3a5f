/*
 * Shows a bottom dialog listing banks by name and highlights the one whose name equals
 * currentSelectedBank. When the list is empty, the cl view is shown in place of the list. Tapping
 * a row sends that bank's name to OnCurrenybankSelectListener and dismisses; the cancel view only
 * dismisses. The setters only store values that initViewCreated and the adapter read, so they
 * belong before the view is created.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.OnlineBankEntity;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;

import java.util.ArrayList;
import java.util.List;

public class CurrenyBankListDialog extends BaseDialogFragment<RxBasePresenter, CurrenyBankListDialog> {
    protected RecyclerView rv;
    protected ConstraintLayout cl;
    protected AppCompatTextView cancelActv;

    private CurrenyBankListAdapter currenyBankListAdapter;

    /**
     * Name of the bank to highlight; the match is exact and case-sensitive through
     * TextUtils.equals.
     */
    private String currentSelectedBank = "";
    private List<OnlineBankEntity.BankEntity> bankList = new ArrayList<>();
    private OnCurrenybankSelectListener onCurrenybankSelectListener;

    public static CurrenyBankListDialog create() {
        return new CurrenyBankListDialog();
    }

    @Override
    public void onStart() {
        // These inherited fields are set before super.onStart() so they hold these values when the
        // base method runs.
        animType = 3;
        mDialogWidthRate = 1f;
        mDialogHeightRate = 0;
        mDimAmount = 0.5f;
        mGravity = Gravity.BOTTOM;
        mCancelOutside = true;
        super.onStart();
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        rv = view.findViewById(R.id.rv);
        cl = view.findViewById(R.id.cl);
        cancelActv = view.findViewById(R.id.cancel_actv);
        cancelActv.setOnClickListener(v -> {
            dismiss();
        });
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setHasFixedSize(true);
        // An empty list shows cl instead of rv. INVISIBLE rather than GONE keeps the hidden view's
        // space in the layout.
        if (bankList.size() <= 0) {
            cl.setVisibility(View.VISIBLE);
            rv.setVisibility(View.INVISIBLE);
        } else {
            cl.setVisibility(View.INVISIBLE);
            rv.setVisibility(View.VISIBLE);
        }
        currenyBankListAdapter = new CurrenyBankListAdapter(bankList);
        // With no listener set, a row tap does nothing and the dialog stays open. The caller
        // learns only the bank's name, not the whole entity.
        currenyBankListAdapter.setOnItemClickListener((adapter, view1, position) -> {
            if (onCurrenybankSelectListener != null) {
                onCurrenybankSelectListener.onBankSelected(currenyBankListAdapter.getItem(position).getName());
                dismiss();
            }
        });
        rv.setAdapter(currenyBankListAdapter);
    }

    public CurrenyBankListDialog setCurrentSelectedBank(String currentSelectedBank) {
        this.currentSelectedBank = currentSelectedBank;
        return this;
    }

    public CurrenyBankListDialog setBankList(List<OnlineBankEntity.BankEntity> bankList) {
        this.bankList = bankList;
        return this;
    }

    public CurrenyBankListDialog setOnCurrenybankSelectListener(OnCurrenybankSelectListener onCurrenybankSelectListener) {
        this.onCurrenybankSelectListener = onCurrenybankSelectListener;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_curreny_bank_list;
    }

    public interface OnCurrenybankSelectListener {
        void onBankSelected(String bankName);
    }

    /**
     * Binds each bank to item_payermo_bank_per_curreny_list and reads currentSelectedBank at bind
     * time for the highlight.
     */
    class CurrenyBankListAdapter extends BaseQuickAdapter<OnlineBankEntity.BankEntity, BaseViewHolder> {

        public CurrenyBankListAdapter(List<OnlineBankEntity.BankEntity> data) {
            super(R.layout.item_payermo_bank_per_curreny_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OnlineBankEntity.BankEntity item) {
            if (item == null) {
                return;
            }
            helper.setText(R.id.actv, ConvertUtil.formatString(item.getName()));
            // Example: with currentSelectedBank "Bank A", only the row named "Bank A" uses the
            // theme color and all others use text1. The color is set on every bind, so recycled
            // rows are recolored.
            helper.setTextColor(R.id.actv, ContextCompat.getColor(mContext, TextUtils.equals(item.getName(), currentSelectedBank) ? R.color.theme : R.color.text1));

        }
    }

}
