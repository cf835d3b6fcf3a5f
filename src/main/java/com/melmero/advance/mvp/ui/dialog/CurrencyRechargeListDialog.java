/*
 * Shows a dialog listing deposit pay-in channels, each row with its currency text, an icon and a
 * check mark on the row whose pay id equals payId. Callers build it with create() and the chained
 * setters, which only store values; initViewCreated reads the title, list and payId when the view
 * is created, so they must be set before that. Tapping a row's cl view reports the channel's name
 * and pay id through OnBackCurrencyType and dismisses; the cancel view only dismisses.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.DepositPayInChannelEntity;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.glide.ImageLoader;
import com.module.common.util.ConvertUtil;

import java.util.ArrayList;
import java.util.List;

public class CurrencyRechargeListDialog extends BaseDialogFragment<RxBasePresenter, CurrencyRechargeListDialog> {
    private AppCompatTextView titleActv;
    protected RecyclerView rv;
    protected AppCompatTextView cancelActv;

    private CurrencyRechargeDialogListAdapter currencyRechargeDialogListAdapter;
    private String mTitle;
    /**
     * Pay id of the row that shows the check mark; the adapter compares it with each item's pay id
     * through TextUtils.equals on every bind.
     */
    private String payId = "";
    private List<DepositPayInChannelEntity.DataBean.ListBean> mData = new ArrayList<>();
    private OnBackCurrencyType onBackCurrencyType;

    public static CurrencyRechargeListDialog create() {
        return new CurrencyRechargeListDialog();
    }

    @Override
    public void onStart() {
        // Assigned ahead of super.onStart() so the inherited field already holds 3 when the base
        // method runs.
        animType = 3;
        super.onStart();
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        titleActv = view.findViewById(R.id.title_actv);
        rv = view.findViewById(R.id.rv);
        cancelActv = view.findViewById(R.id.cancel_actv);
        // A null or empty title leaves title_actv with whatever text the layout gives it.
        if (!TextUtils.isEmpty(mTitle)) {
            titleActv.setText(mTitle);
        }
        //RecyclerView
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setHasFixedSize(true);
        // The adapter is built on the list mData refers to at this moment; a later setmData call
        // does not reach it.
        currencyRechargeDialogListAdapter = new CurrencyRechargeDialogListAdapter(mData);
        currencyRechargeDialogListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DepositPayInChannelEntity.DataBean.ListBean listBean = currencyRechargeDialogListAdapter.getItem(position);
                // A null item is ignored, so the tap neither reports nor dismisses.
                if (listBean == null) {
                    return;
                }
                // Only clicks on the cl child count; convert registers that view with
                // addOnClickListener. With no listener set, the tap does nothing and the dialog
                // stays open.
                if (view.getId() == R.id.cl) {
                    if (onBackCurrencyType != null) {
                        // The tapped channel's pay id is stored in payId and passed on in the same
                        // expression, so the callback gets the name and id of that channel.
                        onBackCurrencyType.backData(listBean.getName(), payId = listBean.getPayId());
                        dismiss();
                    }
                }
            }
        });
        rv.setAdapter(currencyRechargeDialogListAdapter);
        //取消
        cancelActv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * Returns this so the setters can be chained after create().
     */
    public CurrencyRechargeListDialog setPayId(String payId) {
        this.payId = payId;
        return this;
    }

    public CurrencyRechargeListDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public CurrencyRechargeListDialog setmData(List<DepositPayInChannelEntity.DataBean.ListBean> listBean) {
        mData = listBean;
        return this;
    }

    public CurrencyRechargeListDialog setOnBackCurrencyType(OnBackCurrencyType onBackCurrencyType) {
        this.onBackCurrencyType = onBackCurrencyType;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_currency_recharge_list;
    }

    public interface OnBackCurrencyType {
        void backData(String currencyType, String payId);
    }

    /**
     * Binds each channel to item_recharge_currency_dialog_list and reads the dialog's payId at
     * bind time, so the check mark follows whatever payId holds when a row is bound.
     */
    class CurrencyRechargeDialogListAdapter extends BaseQuickAdapter<DepositPayInChannelEntity.DataBean.ListBean, BaseViewHolder> {

        public CurrencyRechargeDialogListAdapter(List<DepositPayInChannelEntity.DataBean.ListBean> data) {
            super(R.layout.item_recharge_currency_dialog_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DepositPayInChannelEntity.DataBean.ListBean item) {
            if (item == null) {
                return;
            }
            // Currency and icon values go through ConvertUtil.formatString before use; cl is
            // registered so the dialog's child-click listener receives row taps.
            helper.setText(R.id.actv, ConvertUtil.formatString(item.getCurrency()))
                    .addOnClickListener(R.id.cl);
            // Example: with payId "12", only the row whose item pay id is "12" shows ischeck_aciv.
            // Every other row hides it, which also clears the mark on recycled rows.
            if (TextUtils.equals(payId, item.getPayId())) {
                helper.setVisible(R.id.ischeck_aciv, true);
            } else {
                helper.setVisible(R.id.ischeck_aciv, false);
            }
            ImageLoader.displayImage(mContext, ConvertUtil.formatString(item.getIco()), (ImageView) helper.getView(R.id.aciv));

        }
    }

}
