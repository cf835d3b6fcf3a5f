/*
 * Binds order records to card rows. Each card shows the symbol and name, the quantity with the
 * hand unit, order and market prices, order time, margin, stop values, cancel time and order
 * number, plus a buy/sell badge. The badge is colored with SetManager's up or down color. Clicks
 * on the symbol, the change-order button and the cancel view are registered with the base adapter,
 * which reports them to the owner as child clicks.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.QueryOrderEntry;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;
import com.module.common.widget.superview.SuperButton;

import java.util.List;

/**
 * The view ids do not match the fields they show. odd_actv shows the stop-profit, cancel_time_actv
 * the stop-loss, stop_actv the cancel time and stop_odd_actv the order number.
 */
public class EntrustListAdapter extends BaseQuickAdapter<QueryOrderEntry.DataBean.OrderListBean, BaseViewHolder> {
    public EntrustListAdapter(List<QueryOrderEntry.DataBean.OrderListBean> data) {
        super(R.layout.item_entrust_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryOrderEntry.DataBean.OrderListBean item) {
        // A null item leaves the recycled row as it was.
        if (item == null) {
            return;
        }
        // Each value goes through ConvertUtil.formatString before display. The name line is hidden
        // when the contract name is empty.
        helper.setText(R.id.symbol_actv, ConvertUtil.formatString(item.getSymbol()))
                .setText(R.id.symbol_name_actv, ConvertUtil.formatString(item.getContractName()))
                .setGone(R.id.symbol_name_actv, !TextUtils.isEmpty(item.getContractName()))
                .setText(R.id.num_actv, ConvertUtil.formatString(item.getQuantity()) + mContext.getString(R.string.s_hand))
                .setText(R.id.they_are_the_price_actv, ConvertUtil.formatString(item.getOrderPrice()))
                .setText(R.id.nowprice_actv, ConvertUtil.formatString(item.getMarketPrice()))
                .setText(R.id.they_are_the_time_actv, ConvertUtil.formatString(item.getOrderTimeDisplay()))
                .setText(R.id.expected_to_take_up_actv, ConvertUtil.formatString(item.getMargin()))
                .setText(R.id.odd_actv, ConvertUtil.formatString(item.getStopProfit()))
                .setText(R.id.cancel_time_actv, ConvertUtil.formatString(item.getStopLoss()))
                .setText(R.id.stop_actv, ConvertUtil.formatString(item.getCancelTimeDisplay()))
                .setText(R.id.stop_odd_actv, ConvertUtil.formatString(item.getOrderNo()))
                .addOnClickListener(R.id.symbol_actv)
                .addOnClickListener(R.id.change_order_sb)
                .addOnClickListener(R.id.cancellations_actv);
        // Only bsType "1" counts as buy; any other value, null included, shows sell. Comparing
        // from the literal side keeps a null bsType from throwing.
        if ("1".equals(item.getBsType())) {
            ((SuperButton) helper.getView(R.id.buy_sell_sb))
                    .setShapeSolidColor(SetManager.getUpColorRes(mContext))
                    .setUseShape();
            // The badge text is set after its shape color, on the same button.
            helper.setText(R.id.buy_sell_sb, R.string.s_buy);

        } else {
            ((SuperButton) helper.getView(R.id.buy_sell_sb))
                    .setShapeSolidColor(SetManager.getDownColorRes(mContext))
                    .setUseShape();
            helper.setText(R.id.buy_sell_sb, R.string.s_sell);
        }
        // The card background is reset on every bind from the drawable resource.
        helper.getView(R.id.cl).setBackground(ContextCompat.getDrawable(mContext, R.drawable.common_radius8_bg));

        // Value texts use text1, their title labels use text3 and the top divider uses div1, all
        // reapplied on each bind.
        helper.setTextColor(R.id.symbol_actv, ContextCompat.getColor(mContext, R.color.text1))
                .setTextColor(R.id.symbol_name_actv, ContextCompat.getColor(mContext, R.color.text3))
                .setTextColor(R.id.num_actv, ContextCompat.getColor(mContext, R.color.text1))
                .setTextColor(R.id.they_are_the_price_actv, ContextCompat.getColor(mContext, R.color.text1))
                .setTextColor(R.id.they_are_the_price_title_actv, ContextCompat.getColor(mContext, R.color.text3))
                .setTextColor(R.id.nowprice_actv, ContextCompat.getColor(mContext, R.color.text1))
                .setTextColor(R.id.nowprice_title_actv, ContextCompat.getColor(mContext, R.color.text3))
                .setTextColor(R.id.they_are_the_time_actv, ContextCompat.getColor(mContext, R.color.text1))
                .setTextColor(R.id.they_are_the_time_title_actv, ContextCompat.getColor(mContext, R.color.text3))
                .setTextColor(R.id.expected_to_take_up_actv, ContextCompat.getColor(mContext, R.color.text1))
                .setTextColor(R.id.expected_to_take_up_title_actv, ContextCompat.getColor(mContext, R.color.text3))
                .setTextColor(R.id.odd_actv, ContextCompat.getColor(mContext, R.color.text1))
                .setTextColor(R.id.odd_title_actv, ContextCompat.getColor(mContext, R.color.text3))
                .setTextColor(R.id.stop_actv, ContextCompat.getColor(mContext, R.color.text1))
                .setTextColor(R.id.stop_title_actv, ContextCompat.getColor(mContext, R.color.text3))
                .setTextColor(R.id.stop_odd_actv, ContextCompat.getColor(mContext, R.color.text1))
                .setTextColor(R.id.stop_odd_title_actv, ContextCompat.getColor(mContext, R.color.text3))
                .setTextColor(R.id.cancel_time_actv, ContextCompat.getColor(mContext, R.color.text1))
                .setTextColor(R.id.cancel_time_title_actv, ContextCompat.getColor(mContext, R.color.text3))
                .setBackgroundColor(R.id.top_view_line, ContextCompat.getColor(mContext, R.color.div1));

    }
}
