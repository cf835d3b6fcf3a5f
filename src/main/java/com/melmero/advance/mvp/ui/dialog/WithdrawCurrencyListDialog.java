/*
 * Shows a bottom-anchored, dimmed list of withdrawal currencies. Tapping a row sends that
 * currency's value to the listener and closes the dialog, and cancel only closes it. The row whose
 * value equals selectCurrency is drawn in the theme color and every other row in text1. The
 * setters must run before the view is created, because initViewCreated builds the adapter from
 * data and convert reads selectCurrency each time a row is bound.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.WithdrawPayOutChannelPageEntity;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;

import java.util.ArrayList;
import java.util.List;

public class WithdrawCurrencyListDialog extends BaseDialogFragment<RxBasePresenter, WithdrawCurrencyListDialog> {
    protected RecyclerView rv;

    protected AppCompatTextView cancelActv;

    /**
     * Compared with TextUtils.equals, so a null here or in an item's value causes no exception,
     * and null matches only null.
     */
    private String selectCurrency = "";
    private List<WithdrawPayOutChannelPageEntity.DataBean.CurrencyBean> data = new ArrayList<>();
    private WithdrawCurrencyDialogListAdapter withdrawCurrencyDialogListAdapter;

    private OnCurrencySelectListener onCurrencySelectListener;

    public static WithdrawCurrencyListDialog create() {
        return new WithdrawCurrencyListDialog();
    }

    @Override
    public void onStart() {
        animType = 3;
        // Bottom gravity, half-strength dim and dismissal on an outside touch, assigned before
        // super.onStart() runs; unlike the share dialog, isFullScreen is not set.
        mDialogWidthRate = 1.0f;
        mDialogHeightRate = 0.0f;
        mDimAmount = 0.5f;
        mGravity = Gravity.BOTTOM;
        mCancelOutside = true;
        super.onStart();
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        rv = view.findViewById(R.id.rv);
        cancelActv = view.findViewById(R.id.cancel_actv);

        rv.setItemAnimator(new DefaultItemAnimator());
        // Tells the RecyclerView that changes to the adapter's contents do not change its own
        // size, so it can skip a full layout pass when rows change.
        rv.setHasFixedSize(true);
        withdrawCurrencyDialogListAdapter = new WithdrawCurrencyDialogListAdapter(data);
        withdrawCurrencyDialogListAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // A null item returns early, so nothing is reported and the dialog stays open.
            WithdrawPayOutChannelPageEntity.DataBean.CurrencyBean item = withdrawCurrencyDialogListAdapter.getItem(position);
            if (item == null) {
                return;
            }
            if (onCurrencySelectListener != null) {
                // Only the value string is passed on, not the whole bean, and the dialog dismisses
                // whether or not a listener is set.
                onCurrencySelectListener.onCurrencySelected(item.getValue());
            }
            dismiss();
        });

        rv.setAdapter(withdrawCurrencyDialogListAdapter);

        cancelActv.setOnClickListener(v -> {
            dismiss();
        });
    }

    public WithdrawCurrencyListDialog setSelectCurrency(String selectCurrency) {
        this.selectCurrency = selectCurrency;
        return this;
    }

    /**
     * The adapter keeps the list object held when the view is created, so calling this afterwards
     * does not change the rows shown.
     */
    public WithdrawCurrencyListDialog setData(List<WithdrawPayOutChannelPageEntity.DataBean.CurrencyBean> data) {
        this.data = data;
        return this;
    }

    public WithdrawCurrencyListDialog setOnCurrencySelectListener(OnCurrencySelectListener onCurrencySelectListener) {
        this.onCurrencySelectListener = onCurrencySelectListener;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_currency_recharge_list;
    }


    class WithdrawCurrencyDialogListAdapter extends BaseQuickAdapter<WithdrawPayOutChannelPageEntity.DataBean.CurrencyBean, BaseViewHolder> {

        public WithdrawCurrencyDialogListAdapter(List<WithdrawPayOutChannelPageEntity.DataBean.CurrencyBean> data) {
            super(R.layout.item_currency_withdraw_dialog_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, WithdrawPayOutChannelPageEntity.DataBean.CurrencyBean item) {
            if (item == null) {
                return;
            }
            helper.setText(R.id.actv, ConvertUtil.formatString(item.getValue()));
            // For example, with selectCurrency "USD" and rows "USD" and "EUR", only the "USD" row
            // gets the theme color; the value is compared raw, before formatString is applied.
            helper.setTextColor(R.id.actv, ContextCompat.getColor(mContext, TextUtils.equals(selectCurrency, item.getValue()) ? R.color.theme : R.color.text1));
        }

    }

    /**
     * Receives the chosen item's raw value, which may be null if the bean holds null.
     */
    public interface OnCurrencySelectListener {
        void onCurrencySelected(String selectValue);
    }

}
