/*
 * Shows open follow-trading positions with profit, prices, status tips, a collapsible details
 * group and an optional trader header. Expand state is held in expandMap, keyed by order number,
 * so it outlives recycled views. setNewData seeds unseen orders as collapsed, and convert binds
 * the whole card. isExpand flips one order and triggers a payload update, which convertPayloads
 * handles by touching only the expand views. Click listeners are registered on the symbol, stop
 * profit/loss, close and expand views.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.FollowPositionListEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.glide.ImageLoader;
import com.module.common.util.ConvertUtil;
import com.module.common.widget.round.RoundTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：跟单-持仓列表
 */

public class FollowPositionListAdapter extends BaseQuickAdapter<FollowPositionListEntity.FollowPositionEntity, BaseViewHolder> {
    /**
     * Set once; decides whether the trader header block is shown, named and clickable.
     */
    private final boolean showTraderView;
    /**
     * True means the details group is open for that order number; orders that share a number share
     * the entry.
     */
    private final Map<String, Boolean> expandMap = new HashMap<>();

    public FollowPositionListAdapter(boolean showTraderView) {
        super(R.layout.item_follow_position_list);
        this.showTraderView = showTraderView;
    }


    @Override
    public void setNewData(List<FollowPositionListEntity.FollowPositionEntity> data) {
        // Entries already present are kept, so expanded cards stay open across reloads; a null
        // list clears every entry.
        if (data != null) {
            for (FollowPositionListEntity.FollowPositionEntity entity : data) {
                if (!expandMap.containsKey(entity.getOrderNo())) {
                    expandMap.put(entity.getOrderNo(), false);
                }
            }
        } else {
            expandMap.clear();
        }
        super.setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowPositionListEntity.FollowPositionEntity item) {
        if (item == null) {
            return;
        }
        // The profit text color comes from SetManager based on the profit value. All fields are
        // rewritten on each bind because the holder may still carry a previous position.
        helper.setGone(R.id.top_cl, showTraderView)
                .setText(R.id.symbol_actv, item.getSymbol())
                .setText(R.id.symbol_name_actv, item.getContractName())
                .setText(R.id.hands_actv, ConvertUtil.formatString(item.getQuantity()) + mContext.getString(R.string.s_hand))
                .setText(R.id.intrade_pnl_actv, item.getProfit())
                .setTextColor(R.id.intrade_pnl_actv, SetManager.getUpDownColor(mContext, item.getProfit()))
                .setText(R.id.open_price_actv, item.getOpenPrice())
                .setText(R.id.last_price_actv, item.getMarketPrice())
                .setText(R.id.open_time_actv, item.getPosTimeDisplay())
                .setText(R.id.stop_profit_price_actv, item.getStopProfit())
                .setText(R.id.stop_loss_price_actv, item.getStopLoss())
                .setText(R.id.swap_actv, item.getSwap())
                .setText(R.id.margin_actv, item.getMargin())
                .setText(R.id.order_num_actv, item.getOrderNo())
                .addOnClickListener(R.id.symbol_actv)
                .addOnClickListener(R.id.stop_pnl_actv)
                .addOnClickListener(R.id.close_actv)
                .addOnClickListener(R.id.expand_actv);
        // Close status and follow status each show their view only when non-empty, so an empty
        // string and null both hide it.
        if (!TextUtils.isEmpty(item.getCloseStatus())) {
            helper.setGone(R.id.tips_actv, true).setText(R.id.tips_actv, item.getCloseStatus());
        } else {
            helper.setGone(R.id.tips_actv, false);
        }
        if (!TextUtils.isEmpty(item.getFollowStatus())) {
            helper.setGone(R.id.status_actv, true).setText(R.id.status_actv, item.getFollowStatus());
        } else {
            helper.setGone(R.id.status_actv, false);
        }
        // The trader name, its click target and the head picture load are skipped when the header
        // is hidden.
        if (showTraderView) {
            helper.setText(R.id.name_actv, item.getTraderName())
                    .addOnClickListener(R.id.top_cl);
            ImageLoader.displayImage(mContext, item.getHeadPic(), (ImageView) helper.getView(R.id.head_aciv));
        }
        // Only the string "1" selects the buy label with the up background color; anything else,
        // null included, is shown as sell.
        if ("1".equals(item.getBsType())) {
            ((RoundTextView) helper.getView(R.id.direction_actv)).getDelegate().setBackgroundColor(SetManager.getUpColorRes(mContext));
            helper.setText(R.id.direction_actv, R.string.s_buy);
        } else {
            ((RoundTextView) helper.getView(R.id.direction_actv)).getDelegate().setBackgroundColor(SetManager.getDownColorRes(mContext));
            helper.setText(R.id.direction_actv, R.string.s_sell);
        }

        // Presence is tested with containsKey. Every value put into this map is a non-null
        // boolean, so the unboxing below always gets a value.
        if (expandMap.containsKey(item.getOrderNo())) {
            helper.setGone(R.id.expand_group, expandMap.get(item.getOrderNo()));

            if (expandMap.get(item.getOrderNo())) {
                helper.setText(R.id.expand_actv, R.string.s_pick);
                ((AppCompatTextView) helper.getView(R.id.expand_actv)).setCompoundDrawablesWithIntrinsicBounds(null
                        , null, ContextCompat.getDrawable(mContext, R.mipmap.icon_an_yellow)
                        , null);
            } else {
                helper.setText(R.id.expand_actv, R.string.s_unfold);
                ((AppCompatTextView) helper.getView(R.id.expand_actv)).setCompoundDrawablesWithIntrinsicBounds(null
                        , null, ContextCompat.getDrawable(mContext, R.mipmap.icon_packup_yellow)
                        , null);
            }
        } else {
            // When an order number is first seen outside setNewData, it is recorded as collapsed
            // and the collapsed label and icon are drawn.
            expandMap.put(item.getOrderNo(), false);
            helper.setGone(R.id.expand_group, false);
            helper.setText(R.id.expand_actv, R.string.s_unfold);
            ((AppCompatTextView) helper.getView(R.id.expand_actv)).setCompoundDrawablesWithIntrinsicBounds(null
                    , null, ContextCompat.getDrawable(mContext, R.mipmap.icon_packup_yellow)
                    , null);
        }
    }


    @Override
    protected void convertPayloads(BaseViewHolder helper, FollowPositionListEntity.FollowPositionEntity item
            , List<Object> payloads) {
        // Redraws only the expand group, the label and the icon, leaving prices, status and head
        // picture as convert bound them.
        super.convertPayloads(helper, item, payloads);
        if (expandMap.containsKey(item.getOrderNo())) {
            helper.setGone(R.id.expand_group, expandMap.get(item.getOrderNo()));

            if (expandMap.get(item.getOrderNo())) {
                helper.setText(R.id.expand_actv, R.string.s_pick);
                ((AppCompatTextView) helper.getView(R.id.expand_actv)).setCompoundDrawablesWithIntrinsicBounds(null
                        , null, ContextCompat.getDrawable(mContext, R.mipmap.icon_an_yellow)
                        , null);
            } else {
                helper.setText(R.id.expand_actv, R.string.s_unfold);
                ((AppCompatTextView) helper.getView(R.id.expand_actv)).setCompoundDrawablesWithIntrinsicBounds(null
                        , null, ContextCompat.getDrawable(mContext, R.mipmap.icon_packup_yellow)
                        , null);
            }
        } else {
            expandMap.put(item.getOrderNo(), false);
            helper.setGone(R.id.expand_group, false);
            helper.setText(R.id.expand_actv, R.string.s_unfold);
            ((AppCompatTextView) helper.getView(R.id.expand_actv)).setCompoundDrawablesWithIntrinsicBounds(null
                    , null, ContextCompat.getDrawable(mContext, R.mipmap.icon_packup_yellow)
                    , null);
        }
    }

    /**
     * Flips the stored state for the order, false to true or true to false. An order with no entry
     * is saved as false, so its card stays collapsed on this call.
     */
    public void isExpand(int pos, FollowPositionListEntity.FollowPositionEntity item) {
        if (expandMap.containsKey(item.getOrderNo())) {
            expandMap.put(item.getOrderNo(), !expandMap.get(item.getOrderNo()));
        } else {
            expandMap.put(item.getOrderNo(), false);
        }
        // Payload 1 makes this a partial change, so the rebind goes through convertPayloads.
        notifyItemChanged(pos, 1);
    }
}
