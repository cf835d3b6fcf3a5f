/*
 * Bottom-sheet list of banks for one currency, from which the user picks one. The caller supplies
 * the title, the currently selected bank code and the bank list before showing the dialog.
 * initViewCreated builds the adapter over that list and shows a placeholder layout instead of the
 * list when it is empty. Tapping a row reports the chosen bank and the list size to
 * OnBackWalletbankId and closes the dialog. The row whose code equals mBankId is drawn in the
 * theme color.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.PayermoBankPerCurrenyEntity;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行列表弹窗
 */
public class PayermoBankPerCurrenyListDialog extends BaseDialogFragment<RxBasePresenter, PayermoBankPerCurrenyListDialog> {
    private AppCompatTextView cancelActv;
    private OnBackWalletbankId mOnBackWalletbankId;
    private ConstraintLayout cl;
    private RecyclerView rv;
    private AppCompatTextView titleActv;

    /**
     * Compared against each bank's getCode() in the adapter, so it must hold a code value; the
     * empty default matches no row unless a bank has an empty code.
     */
    private String mBankId = "";//当前id
    /**
     * Replaced wholesale by setBankList and read by size() in initViewCreated, so setBankList must
     * not be given null.
     */
    private List<PayermoBankPerCurrenyEntity.DataBean.BanksBean> mBankList = new ArrayList<>();
    private String mTitle = "";

    public static PayermoBankPerCurrenyListDialog create() {
        return new PayermoBankPerCurrenyListDialog();
    }

    @Override
    public void onStart() {
        // Only the animation type is changed here; size, gravity and dim come from the base class
        // defaults.
        animType = 3;
        super.onStart();
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        titleActv = view.findViewById(R.id.title_actv);
        rv = view.findViewById(R.id.rv);
        cl = view.findViewById(R.id.cl);
        cancelActv = view.findViewById(R.id.cancel_actv);
        titleActv.setText(mTitle);
        cancelActv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setHasFixedSize(true);

        // An empty list shows the placeholder cl; the list is made INVISIBLE rather than GONE, so
        // it keeps its layout space.
        if (mBankList.size() <= 0) {
            cl.setVisibility(View.VISIBLE);
            rv.setVisibility(View.INVISIBLE);
        } else {
            cl.setVisibility(View.INVISIBLE);
            rv.setVisibility(View.VISIBLE);
        }

        payermoBankPerCurrenyListAdapter = new PayermoBankPerCurrenyListAdapter(mBankList);

        // Child clicks come from the item view registered with addOnClickListener(R.id.cl) in
        // convert; this id is separate from the dialog's own cl placeholder, which has the same id
        // in another layout.
        payermoBankPerCurrenyListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.cl) {
                    if (mOnBackWalletbankId != null) {
                        // The size is the total number of rows, not the position; with three
                        // banks, tapping the second sends item 1 and size 3. Without a listener
                        // the tap is ignored and the dialog stays open.
                        mOnBackWalletbankId.backData(payermoBankPerCurrenyListAdapter.getItem(position), payermoBankPerCurrenyListAdapter.getData().size());
                        dismiss();
                    }
                }
            }
        });

        rv.setAdapter(payermoBankPerCurrenyListAdapter);
    }

    public PayermoBankPerCurrenyListDialog setBankId(String bankId) {
        this.mBankId = bankId;
        return this;
    }

    public PayermoBankPerCurrenyListDialog setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public PayermoBankPerCurrenyListDialog setBankList(List<PayermoBankPerCurrenyEntity.DataBean.BanksBean> bankList) {
        this.mBankList = bankList;
        return this;
    }

    public PayermoBankPerCurrenyListDialog setOnBackWalletbankId(OnBackWalletbankId onBackWalletbankId) {
        mOnBackWalletbankId = onBackWalletbankId;
        return this;
    }

    public interface OnBackWalletbankId {
        void backData(PayermoBankPerCurrenyEntity.DataBean.BanksBean bank, int size);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_payermo_bank_per_curreny_list;
    }

    /**
     * Created in initViewCreated; the click handler reads items back through it by position.
     */
    private PayermoBankPerCurrenyListAdapter payermoBankPerCurrenyListAdapter;

    class PayermoBankPerCurrenyListAdapter extends BaseQuickAdapter<PayermoBankPerCurrenyEntity.DataBean.BanksBean, BaseViewHolder> {
        public PayermoBankPerCurrenyListAdapter(List<PayermoBankPerCurrenyEntity.DataBean.BanksBean> data) {
            super(R.layout.item_payermo_bank_per_curreny_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PayermoBankPerCurrenyEntity.DataBean.BanksBean item) {
            // Null entries are skipped, so no click listener, text or color is set for that row.
            if (item == null) {
                return;
            }
            helper.addOnClickListener(R.id.cl);
            helper.setText(R.id.actv, ConvertUtil.formatString(item.getName()));
            // Highlight rule: a bank whose code equals mBankId gets R.color.theme, every other
            // bank R.color.text1; for example, mBankId "B2" colors only the row with code "B2".
            helper.setTextColor(R.id.actv, ContextCompat.getColor(mContext, TextUtils.equals(item.getCode(), mBankId) ? R.color.theme : R.color.text1));
        }
    }
}
