/*
 * Shows a bottom sheet listing saved bank cards and passes the tapped card to a listener. Callers
 * configure it through chained setters before showing it, and initViewCreated reads that
 * configuration once. It then shows either an empty state with an add button or a RecyclerView
 * whose inner adapter draws each card. The adapter reads mAddTitle and mBankId from the outer
 * dialog, so those setters must run before the list binds.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.GetWalletBankEntity;
import com.melmero.advance.mvp.ui.activity.BankCardAddActivity;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;

import java.util.ArrayList;
import java.util.List;

public class BankCardListDialog extends BaseDialogFragment<RxBasePresenter, BankCardListDialog> {
    private OnBankIdListener mOnBankIdListener;
    /**
     * Wallet bank id of the current card; the adapter draws the matching row in the theme color
     * and every other card row in text1.
     */
    private String mBankId = "";
    private String mTitle = "";
    private String mAddTitle = "";
    /**
     * Owned copy of the caller's list; the add entry is appended to this copy, never to the list
     * passed into setBankList.
     */
    private List<GetWalletBankEntity.DataBean.ListWiretransferInfoBean> mBankList = new ArrayList<>();
    private boolean mShowAddItem = true;
    /**
     * Used only by the empty-state add button; when it is null, that button just closes the
     * dialog.
     */
    private ActivityResultLauncher<Intent> launcher;
    private BankCardDialogListAdapter bankCardDialogListAdapter;

    public static BankCardListDialog create() {
        return new BankCardListDialog();
    }

    @Override
    public void onStart() {
        // Inherited window settings, assigned before super.onStart() runs: full width, height rate
        // 0, bottom gravity, half dim, and touches outside cancel.
        animType = 3;
        mDialogWidthRate = 1f;
        mDialogHeightRate = 0f;
        mDimAmount = 0.5f;
        mGravity = Gravity.BOTTOM;
        mCancelOutside = true;
        super.onStart();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_bank_card_list;
    }

    protected AppCompatTextView titleActv;
    protected RecyclerView rv;
    protected AppCompatTextView addSb;
    protected ConstraintLayout cl;
    protected AppCompatTextView cancelActv;

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        titleActv = (AppCompatTextView) view.findViewById(R.id.title_actv);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        addSb = (AppCompatTextView) view.findViewById(R.id.add_sb);
        cl = (ConstraintLayout) view.findViewById(R.id.cl);
        cancelActv = (AppCompatTextView) view.findViewById(R.id.cancel_actv);

        titleActv.setText(mTitle);

        cancelActv.setOnClickListener(v -> dismiss());

        // An empty list shows the cl group instead of the RecyclerView; INVISIBLE rather than GONE
        // keeps the list's space in the layout.
        if (mBankList.size() <= 0) {
            cl.setVisibility(View.VISIBLE);
            rv.setVisibility(View.INVISIBLE);
            addSb.setOnClickListener(new ClickProxy(v -> {
                if (launcher != null)
                    BankCardAddActivity.start(mContext, null, launcher);
                // dismiss runs whether or not the launcher started the add screen.
                dismiss();
            }));
        } else {
            cl.setVisibility(View.INVISIBLE);
            rv.setVisibility(View.VISIBLE);

            if (mShowAddItem) {
                // type -1 marks the trailing "add card" entry
                GetWalletBankEntity.DataBean.ListWiretransferInfoBean mAddBean = new GetWalletBankEntity.DataBean.ListWiretransferInfoBean(-1);
                // The entry goes into the local copy, so the adapter holds the cards plus one row;
                // for example, 2 cards give 3 rows.
                mBankList.add(mAddBean);
            }
        }


        bankCardDialogListAdapter = new BankCardDialogListAdapter(mBankList);
        // Every row, including the type -1 entry, reaches the listener unchanged, so the listener
        // must check getType() to spot the add entry; with no listener set, a tap neither reports
        // nor closes.
        bankCardDialogListAdapter.setOnItemClickListener((adapter, v, position) -> {
            if (mOnBankIdListener != null) {
                mOnBankIdListener.onBankId(bankCardDialogListAdapter.getItem(position));
                dismiss();
            }
        });
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setHasFixedSize(true);
        rv.setAdapter(bankCardDialogListAdapter);
    }

    public BankCardListDialog setBankId(String bankId) {
        mBankId = bankId;
        return this;
    }

    public BankCardListDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public BankCardListDialog setAddTitle(String addTitle) {
        mAddTitle = addTitle;
        return this;
    }

    public BankCardListDialog setBankList(List<GetWalletBankEntity.DataBean.ListWiretransferInfoBean> bankList) {
        // bankList must not be null, since the ArrayList copy constructor throws on null.
        mBankList = new ArrayList<>(bankList);
        return this;
    }

    public BankCardListDialog setShowAddItem(boolean mShowAddItem) {
        this.mShowAddItem = mShowAddItem;
        return this;
    }

    public BankCardListDialog setLauncher(ActivityResultLauncher<Intent> launcher) {
        this.launcher = launcher;
        return this;
    }

    class BankCardDialogListAdapter extends BaseQuickAdapter<GetWalletBankEntity.DataBean.ListWiretransferInfoBean, BaseViewHolder> {
        public BankCardDialogListAdapter(List<GetWalletBankEntity.DataBean.ListWiretransferInfoBean> data) {
            super(R.layout.item_bank_card_dialog_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GetWalletBankEntity.DataBean.ListWiretransferInfoBean item) {
            if (item == null) return;

            // The add entry shows mAddTitle in text2 with the add icon at its left, and its
            // divider flag is false.
            if (item.getType() == -1) {
                helper.setText(R.id.actv, mAddTitle).setTextColor(R.id.actv, ContextCompat.getColor(mContext, R.color.text2));
                ((AppCompatTextView) helper.getView(R.id.actv)).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.icon_add_address), null, null, null);
                helper.setGone(R.id.view_line, false);
            } else {
                String ba = ConvertUtil.formatString(item.getBankAccount());
                // Keeps the last four characters of the account, so "6222001234" gives "1234";
                // four or fewer characters are shown whole.
                String bn = ba.length() > 4 ? ba.substring(ba.length() - 4) : ba;
                // Row text is the bank type name, two spaces, then the tail-number label and those
                // digits in parentheses.
                helper.setText(R.id.actv, String.format("%s  (%s)", ConvertUtil.formatString(item.getBankTypeName()), getString(R.string.s_tail_number) + bn));
                helper.setTextColor(R.id.actv, ContextCompat.getColor(mContext, TextUtils.equals(item.getWalletbankId(), mBankId) ? R.color.theme : R.color.text1));
                ((AppCompatTextView) helper.getView(R.id.actv)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                helper.setGone(R.id.view_line, true);
            }
        }
    }

    public BankCardListDialog setOnBankIdListener(OnBankIdListener onBankIdListener) {
        mOnBankIdListener = onBankIdListener;
        return this;
    }

    public interface OnBankIdListener {
        void onBankId(GetWalletBankEntity.DataBean.ListWiretransferInfoBean bankCard);
    }
}
