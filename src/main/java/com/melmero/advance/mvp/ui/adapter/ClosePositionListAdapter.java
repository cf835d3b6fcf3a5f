/*
 * Renders closed trade positions, each with its detail fields, a buy/sell badge, a profit colour
 * and an expandable detail group. Expansion state lives in isExpandMap, keyed by transaction id
 * rather than position, so it survives rebinding, recycling and data refreshes. setNewData seeds
 * missing ids as collapsed, convert reads the map to show or hide more_group, and isExpand flips
 * one entry and rebinds that row. Taps on the symbol, share and expand views go to the adapter's
 * item-child click callback. The host is expected to call isExpand from that callback.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.CloseTradeEntry;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;
import com.module.common.widget.superview.SuperButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClosePositionListAdapter extends BaseQuickAdapter<CloseTradeEntry.DataBean.ListBean, BaseViewHolder> {
    /**
     * Maps transId to true (expanded) or false (collapsed). A missing key means the id has not
     * been seen yet.
     */
    private final Map<String, Boolean> isExpandMap = new HashMap<>();

    public ClosePositionListAdapter() {
        super(R.layout.item_close_position_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CloseTradeEntry.DataBean.ListBean item) {
        if (item == null) {
            return;
        }
        // The contract name view is shown only when the name is non-empty. The quantity gets the
        // s_hand unit appended.
        helper.setText(R.id.symbol_actv, ConvertUtil.formatString(item.getSymbol())) // 代码
                .setText(R.id.symbol_name_actv, ConvertUtil.formatString(item.getContractName())) // 合约名称
                .setGone(R.id.symbol_name_actv, !TextUtils.isEmpty(item.getContractName()))
                .setText(R.id.num_actv, ConvertUtil.formatString(item.getQuantity()) + mContext.getString(R.string.s_hand)) // 数量
                .setText(R.id.rate_num_actv, ConvertUtil.formatString(item.getProfit())) // 盈亏
                .setText(R.id.open_price_actv, ConvertUtil.formatString(item.getOpenPrice())) // 开仓价
                .setText(R.id.close_price_actv, ConvertUtil.formatString(item.getClosePrice())) // 平仓价
                .setText(R.id.open_time_actv, ConvertUtil.formatString(item.getOpenTime())) // 开仓日期
                .setText(R.id.stop_profit_price_actv, ConvertUtil.formatString(item.getStopProfit())) // 止盈价格
                .setText(R.id.stop_loss_price_actv, ConvertUtil.formatString(item.getStopLoss())) // 止损价格
                .setText(R.id.close_time_actv, ConvertUtil.formatString(item.getCloseTime())) // 平仓日期
                .setText(R.id.overnight_interest_actv, ConvertUtil.formatString(item.getSwap())) // 隔夜利息
                .setText(R.id.margin_actv, ConvertUtil.formatString(item.getMargin())) // 保证金
                .setText(R.id.order_num_actv, ConvertUtil.formatString(item.getOpenOrderNo())) // 订单号
                .setText(R.id.closetype_actv, ConvertUtil.formatString(item.getCloseType())) // 平仓类型
                .addOnClickListener(R.id.symbol_actv)
                .addOnClickListener(R.id.share_actv)
                .addOnClickListener(R.id.expand_actv);
        // Only a bsType of exactly "1" counts as buy, with the up colour. Any other value,
        // including null, shows sell with the down colour.
        if ("1".equals(item.getBsType())) {
            ((SuperButton) helper.getView(R.id.buy_sell_sb)).setShapeSolidColor(SetManager.getUpColorRes(mContext)).setUseShape();
            helper.setText(R.id.buy_sell_sb, R.string.s_buy);
        } else {
            ((SuperButton) helper.getView(R.id.buy_sell_sb)).setShapeSolidColor(SetManager.getDownColorRes(mContext)).setUseShape();
            helper.setText(R.id.buy_sell_sb, R.string.s_sell);
        }
        // The profit text is parsed to choose a colour: "12.50" or "0" gives the up colour, "-3.2"
        // gives the down colour. Text that does not parse is caught, and the text colour is left
        // unchanged.
        try {
            double rate = Double.parseDouble(ConvertUtil.formatString(item.getProfit()));
            if (rate >= 0) {
                helper.setTextColor(R.id.rate_num_actv, SetManager.getUpColorRes(mContext));
            } else {
                helper.setTextColor(R.id.rate_num_actv, SetManager.getDownColorRes(mContext));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The map is read by transId on every bind, so the row reflects the stored state whatever
        // position it now occupies.
        if (isExpandMap.get(item.getTransId()) != null) {
            helper.setGone(R.id.more_group, isExpandMap.get(item.getTransId()));
            // Expanded rows show the s_pick label with icon_an_yellow. Collapsed rows show
            // s_unfold with icon_packup_yellow.
            if (isExpandMap.get(item.getTransId())) {
                helper.setText(R.id.expand_actv, R.string.s_pick);
                ((AppCompatTextView) helper.getView(R.id.expand_actv)).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.icon_an_yellow), null);
            } else {
                helper.setText(R.id.expand_actv, R.string.s_unfold);
                ((AppCompatTextView) helper.getView(R.id.expand_actv)).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.icon_packup_yellow), null);
            }
        } else {
            // An id seen for the first time is recorded as collapsed, so later toggles have an
            // entry to flip.
            isExpandMap.put(item.getTransId(), false);
            helper.setGone(R.id.more_group, false);
            helper.setText(R.id.expand_actv, R.string.s_unfold);
            ((AppCompatTextView) helper.getView(R.id.expand_actv)).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.icon_packup_yellow), null);
        }
    }

    @Override
    public void setNewData(List<CloseTradeEntry.DataBean.ListBean> data) {
        // Existing ids keep their stored state, and new ids start collapsed. Entries for ids
        // missing from the new list are kept, so a position that reappears later is restored.
        if (data != null) {
            for (CloseTradeEntry.DataBean.ListBean item : data) {
                if (isExpandMap.get(item.getTransId()) != null) {
                    isExpandMap.put(item.getTransId(), isExpandMap.get(item.getTransId()));
                } else {
                    isExpandMap.put(item.getTransId(), false);
                }
            }
        } else {
            // A null list resets all expansion state before the base class handles the null.
            isExpandMap.clear();
        }

        super.setNewData(data);
    }

    /**
     * Toggles the item's state, then rebinds only row pos. The caller must pass the item's current
     * adapter position, or a different row is redrawn.
     */
    public void isExpand(int pos, CloseTradeEntry.DataBean.ListBean item) {
        if (isExpandMap.get(item.getTransId()) != null) {
            isExpandMap.put(item.getTransId(), !isExpandMap.get(item.getTransId()));
        } else {
            // An id with no entry yet is recorded as collapsed rather than expanded, so the first
            // tap on such an item leaves it closed.
            isExpandMap.put(item.getTransId(), false);
        }
        notifyItemChanged(pos);
    }
}
