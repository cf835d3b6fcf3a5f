/*
 * Shows a dialog listing withdrawal pay-out channels, each with its currency text, an icon and a
 * check mark on the row whose pay id equals payId. It reuses the dialog_currency_recharge_list
 * layout but binds no title. The setters only store the pay id, list and callback, which
 * initViewCreated reads once when the view is created. A tap on a row's cl view sends the channel
 * name and pay id to OnBackCurrencyType and dismisses; the cancel view just dismisses.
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
import com.melmero.advance.mvp.model.entity.WithdrawPayOutChannelEntity;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.glide.ImageLoader;
import com.module.common.util.ConvertUtil;

import java.util.ArrayList;
import java.util.List;

public class CurrencyWithdrawListDialog extends BaseDialogFragment<RxBasePresenter, CurrencyWithdrawListDialog> {

    protected RecyclerView rv;
    protected AppCompatTextView cancelActv;
    private CurrencyWithdrawDialogListAdapter currencyWithdrawDialogListAdapter;

    /**
     * Pay id of the row to mark as checked; the adapter compares it with each item's pay id
     * whenever a row is bound.
     */
    private String payId = "";
    private List<WithdrawPayOutChannelEntity.DataBean.ListBean> mData = new ArrayList<>();
    private OnBackCurrencyType onBackCurrencyType;

    public static CurrencyWithdrawListDialog create() {
        return new CurrencyWithdrawListDialog();
    }

    @Override
    public void onStart() {
        // Assigned ahead of super.onStart() so the inherited field holds 3 when the base method
        // runs.
        animType = 3;
        super.onStart();
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        rv = view.findViewById(R.id.rv);
        cancelActv = view.findViewById(R.id.cancel_actv);
        //RecyclerView
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setHasFixedSize(true);
        // The adapter takes the list mData refers to now, so setmData must be called before the
        // view is created.
        currencyWithdrawDialogListAdapter = new CurrencyWithdrawDialogListAdapter(mData);
        currencyWithdrawDialogListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                WithdrawPayOutChannelEntity.DataBean.ListBean listBean = currencyWithdrawDialogListAdapter.getItem(position);
                if (listBean == null) {
                    return;
                }
                // Only the cl child counts as a selection. Without a listener, the tap neither
                // reports nor dismisses.
                if (view.getId() == R.id.cl) {
                    if (onBackCurrencyType != null) {
                        // Stores the tapped channel's pay id in payId and passes the same value to
                        // the callback along with its name.
                        onBackCurrencyType.backData(listBean.getName(), payId = listBean.getPayId());
                        dismiss();
                    }
                }
            }
        });
        rv.setAdapter(currencyWithdrawDialogListAdapter);
        //取消
        cancelActv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public CurrencyWithdrawListDialog setPayId(String payId) {
        this.payId = payId;
        return this;
    }

    /**
     * Returns this for chaining, like the other setters.
     */
    public CurrencyWithdrawListDialog setmData(List<WithdrawPayOutChannelEntity.DataBean.ListBean> listBean) {
        mData = listBean;
        return this;
    }

    public CurrencyWithdrawListDialog setOnBackCurrencyType(OnBackCurrencyType onBackCurrencyType) {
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
     * Binds each pay-out channel to item_withdraw_currency_dialog_list and reads the dialog's
     * payId at bind time to decide the check mark.
     */
    class CurrencyWithdrawDialogListAdapter extends BaseQuickAdapter<WithdrawPayOutChannelEntity.DataBean.ListBean, BaseViewHolder> {

        public CurrencyWithdrawDialogListAdapter(List<WithdrawPayOutChannelEntity.DataBean.ListBean> data) {
            super(R.layout.item_withdraw_currency_dialog_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, WithdrawPayOutChannelEntity.DataBean.ListBean item) {
            if (item == null) {
                return;
            }
            helper.setText(R.id.actv, ConvertUtil.formatString(item.getCurrency()))
                    .addOnClickListener(R.id.cl);
            // Example: payId "7" shows ischeck_aciv only on the row whose pay id is "7"; the mark
            // is hidden on every other bind, which resets recycled rows.
            if (TextUtils.equals(payId, item.getPayId())) {
                helper.setVisible(R.id.ischeck_aciv, true);
            } else {
                helper.setVisible(R.id.ischeck_aciv, false);
            }
            ImageLoader.displayImage(mContext, ConvertUtil.formatString(item.getIco()), (ImageView) helper.getView(R.id.aciv));

        }
    }

}
