/*
 * Binds each open position to one card of the position list: identifiers, prices, margin, swap,
 * stop levels and time as text, buy/sell and profit colours from SetManager, lock state, and a
 * collapsible detail block. The expanded or collapsed state lives in isExpandMap, keyed by
 * position id and kept outside the row objects, so it survives rebinding and data refreshes.
 * setNewData seeds or keeps that state before handing the list to the base adapter. convert reads
 * the state, adding a collapsed entry for any unseen id, and isExpand toggles it and rebinds one
 * row.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.text.TextUtils;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;

import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.QueryPosistionByPageEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.html.Html;
import com.module.common.util.ConvertUtil;
import com.module.common.widget.superview.SuperButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 仓位列表adapter
 */
public class PositionListAdapter extends BaseQuickAdapter<QueryPosistionByPageEntity.DataBean.PosListBean, BaseViewHolder> {
    /**
     * Expanded flag per position id. An id missing from the map is treated as collapsed and is
     * added with false on first bind. Entries persist across setNewData calls and are removed only
     * when setNewData gets null.
     */
    private Map<String, Boolean> isExpandMap = new HashMap<>();
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener;
    private int itemViewHeight;
    private boolean isInitItemViewHeight = false;
    private boolean isFull = false;

    /**
     * Rows are inflated from item_position_list, and the given list becomes the adapter's data.
     */
    public PositionListAdapter(List<QueryPosistionByPageEntity.DataBean.PosListBean> data) {
        super(R.layout.item_position_list, data);
    }


    /**
     * Rebuilds the whole card on each bind, so every view that depends on item state is set
     * explicitly here, including the collapsed or expanded branch and the colours.
     */
    @Override
    protected void convert(BaseViewHolder helper, QueryPosistionByPageEntity.DataBean.PosListBean item) {
        // A null entry leaves the recycled holder as it was.
        if (item == null) {
            return;
        }
        // The tip banner applies only to adapter position 0 with isShowTips set, and every other
        // row gets empty tip text so no earlier tip remains. The lock label and icon follow locked
        // == 1, while the close-out button follows the opposite condition. Quantity gets the
        // s_hand string appended, so quantity 2 shows as 2 followed by that unit.
        helper.setGone(R.id.tips_actv, helper.getAdapterPosition() == 0 && item.isShowTips())
                .setText(R.id.tips_actv, helper.getAdapterPosition() == 0 && item.isShowTips() ? Html.fromHtml(item.getShowTips()) : "")
                .setGone(R.id.lock_actv, item.getLocked() == 1)
                .setGone(R.id.lock_aciv, item.getLocked() == 1)
                .setGone(R.id.close_out_sb, item.getLocked() != 1)
                .setText(R.id.symbol_actv, ConvertUtil.formatString(item.getSymbol()))
                .setText(R.id.symbol_name_actv, ConvertUtil.formatString(item.getContractName()))
                .setGone(R.id.symbol_name_actv, !TextUtils.isEmpty(item.getContractName()))
                .setText(R.id.num_actv, ConvertUtil.formatString(item.getQuantity()) + mContext.getString(R.string.s_hand))

                .setText(R.id.rate_num_actv, ConvertUtil.formatString(item.getProfit()))
                .setText(R.id.open_price_actv, ConvertUtil.formatString(item.getOpenPrice()))
                .setText(R.id.now_price_actv, ConvertUtil.formatString(item.getMarketPrice()))
                .setText(R.id.paid_advance_actv, ConvertUtil.formatString(item.getMargin()))
                .setText(R.id.overnight_interest_actv, ConvertUtil.formatString(item.getSwap()))
                .setText(R.id.check_of_the_price_actv, ConvertUtil.formatString(item.getStopProfit()))
                .setText(R.id.stop_price_actv, ConvertUtil.formatString(item.getStopLoss()))
                .setText(R.id.open_time_actv, ConvertUtil.formatString(item.getPosTimeDisplay()))
                .setText(R.id.odd_actv, ConvertUtil.formatString(item.getOrderNo()))
                .addOnClickListener(R.id.symbol_actv)
                .addOnClickListener(R.id.check_full_stop_sb)
                .addOnClickListener(R.id.key_backhand_sb)
                .addOnClickListener(R.id.close_out_sb)
                .addOnClickListener(R.id.share_sb)
                .addOnClickListener(R.id.expand_sb);
        // Only locked rows register the card body and the lock label as click targets, on top of
        // the buttons registered for every row.
        if (item.getLocked() == 1) {
            helper.addOnClickListener(R.id.top_cl)
                    .addOnClickListener(R.id.lock_actv);
        }

        // Only a bsType of exactly "1" counts as buy with the up colour. Any other value, null
        // included, shows sell with the down colour.
        if ("1".equals(item.getBsType())) {
            ((SuperButton) helper.getView(R.id.buy_sell_sb)).setShapeSolidColor(SetManager.getUpColorRes(mContext)).setUseShape();
            helper.setText(R.id.buy_sell_sb, R.string.s_buy);
        } else {
            ((SuperButton) helper.getView(R.id.buy_sell_sb)).setShapeSolidColor(SetManager.getDownColorRes(mContext)).setUseShape();
            helper.setText(R.id.buy_sell_sb, R.string.s_sell);
        }
        // Zero profit counts as a gain: profit "0" gets the up colour and "-3.2" gets the down
        // colour.
        if (ConvertUtil.convertToDouble(item.getProfit()) >= 0) {
            helper.setTextColor(R.id.rate_num_actv, SetManager.getUpColorRes(mContext));
        } else {
            helper.setTextColor(R.id.rate_num_actv, SetManager.getDownColorRes(mContext));
        }
        // For a known id, the detail block center_cl follows the stored flag. The button reads
        // s_pick with icon_an_yellow when expanded, and s_unfold with icon_packup_yellow when
        // collapsed. The lookup is non-null in this branch, so unboxing it below works.
        if (isExpandMap.get(item.getPosId()) != null) {
            helper.setGone(R.id.center_cl, isExpandMap.get(item.getPosId()));
            if (isExpandMap.get(item.getPosId())) {
                helper.setText(R.id.expand_sb, R.string.s_pick);
                ((SuperButton) helper.getView(R.id.expand_sb)).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.icon_an_yellow), null);
            } else {
                helper.setText(R.id.expand_sb, R.string.s_unfold);
                ((SuperButton) helper.getView(R.id.expand_sb)).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.icon_packup_yellow), null);
            }
        } else {
            // An unseen id is recorded as collapsed, then drawn the same way as a known collapsed
            // row.
            isExpandMap.put(item.getPosId(), false);
            helper.setGone(R.id.center_cl, isExpandMap.get(item.getPosId()));
            helper.setText(R.id.expand_sb, R.string.s_unfold);
            ((SuperButton) helper.getView(R.id.expand_sb)).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.icon_packup_yellow), null);
        }

        // Backgrounds, text colours, lock styling and divider colours are reapplied from resources
        // on every bind. Value texts use text1 and their title labels use text3.
        helper.getView(R.id.tips_actv).setBackground(ContextCompat.getDrawable(mContext, R.drawable.common_radius8_bg));
        helper.getView(R.id.cl).setBackground(ContextCompat.getDrawable(mContext, R.drawable.common_radius8_bg));
        helper.setTextColor(R.id.tips_actv, ContextCompat.getColor(mContext, R.color.text1))
                .setTextColor(R.id.symbol_actv, ContextCompat.getColor(mContext, R.color.text1))
                .setTextColor(R.id.symbol_name_actv, ContextCompat.getColor(mContext, R.color.text3))
                .setTextColor(R.id.num_actv, ContextCompat.getColor(mContext, R.color.text1))

                .setTextColor(R.id.rate_num_title_actv, ContextCompat.getColor(mContext, R.color.text3))
                .setTextColor(R.id.open_price_actv, ContextCompat.getColor(mContext, R.color.text1))
                .setTextColor(R.id.open_price_title_actv, ContextCompat.getColor(mContext, R.color.text3))
                .setTextColor(R.id.now_price_actv, ContextCompat.getColor(mContext, R.color.text1))
                .setTextColor(R.id.now_price_title_actv, ContextCompat.getColor(mContext, R.color.text3))
                .setTextColor(R.id.paid_advance_actv, ContextCompat.getColor(mContext, R.color.text1))
                .setTextColor(R.id.paid_advance_title_actv, ContextCompat.getColor(mContext, R.color.text3))
                .setTextColor(R.id.overnight_interest_actv, ContextCompat.getColor(mContext, R.color.text1))
                .setTextColor(R.id.overnight_interest_title_actv, ContextCompat.getColor(mContext, R.color.text3))
                .setTextColor(R.id.open_time_actv, ContextCompat.getColor(mContext, R.color.text1))
                .setTextColor(R.id.open_time_title_actv, ContextCompat.getColor(mContext, R.color.text3))
                .setTextColor(R.id.check_of_the_price_actv, ContextCompat.getColor(mContext, R.color.text1))
                .setTextColor(R.id.check_of_the_price_title_actv, ContextCompat.getColor(mContext, R.color.text3))
                .setTextColor(R.id.stop_price_actv, ContextCompat.getColor(mContext, R.color.text1))
                .setTextColor(R.id.stop_price_title_actv, ContextCompat.getColor(mContext, R.color.text3))
                .setTextColor(R.id.odd_actv, ContextCompat.getColor(mContext, R.color.text1))
                .setTextColor(R.id.odd_title_actv, ContextCompat.getColor(mContext, R.color.text3))

                .setTextColor(R.id.lock_actv, ContextCompat.getColor(mContext, R.color.theme))
                .setBackgroundColor(R.id.lock_actv, ContextCompat.getColor(mContext, R.color.bg2))
                .setImageDrawable(R.id.lock_aciv, ContextCompat.getDrawable(mContext, R.mipmap.icon_lock))

                .setBackgroundColor(R.id.top_view_line, ContextCompat.getColor(mContext, R.color.div1))
                .setBackgroundColor(R.id.bottom_view_line, ContextCompat.getColor(mContext, R.color.div1))
        ;
    }

    /**
     * Syncs isExpandMap with the new list before the base adapter swaps the data, so rows keep
     * their open or closed state across refreshes of the same positions.
     */
    @Override
    public void setNewData(List<QueryPosistionByPageEntity.DataBean.PosListBean> data) {
        if (data != null) {
            for (QueryPosistionByPageEntity.DataBean.PosListBean s : data) {
                // Existing ids keep their flag, which is put back unchanged, and new ids start
                // collapsed. Ids no longer in the list stay in the map.
                if (isExpandMap.get(s.getPosId()) != null) {
                    isExpandMap.put(s.getPosId(), isExpandMap.get(s.getPosId()));
                } else {
                    isExpandMap.put(s.getPosId(), false);
                }
            }
        } else {
            // A null list drops all stored states, so every position starts collapsed next time.
            isExpandMap.clear();
        }
        // Called last so that the first bind of the new data already finds a flag for each id.
        super.setNewData(data);
    }

    /**
     * Toggles the expanded flag of the item's id and rebinds only row pos. pos must be that item's
     * adapter position for the change to show on the right card. For example, a false flag becomes
     * true, and convert then reveals center_cl and shows s_pick.
     */
    public void isExpand(int pos, QueryPosistionByPageEntity.DataBean.PosListBean item) {
        if (isExpandMap.get(item.getPosId()) != null) {
            isExpandMap.put(item.getPosId(), !isExpandMap.get(item.getPosId()));
            notifyItemChanged(pos);
        } else {
            // An id with no entry is stored as collapsed instead of toggled, so the first tap on
            // such a row leaves it closed.
            isExpandMap.put(item.getPosId(), false);
            notifyItemChanged(pos);
        }
    }
}
