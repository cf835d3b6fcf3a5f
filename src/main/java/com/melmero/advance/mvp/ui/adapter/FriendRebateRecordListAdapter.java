/*
 * Lists friend rebate commission records and groups them under sticky month headers. convert fills
 * each row and colors the type text by status. getHeaderId derives a header id from the previous
 * item's trade time. onBindHeaderViewHolder labels the header with that same previous item's
 * formatted trade time.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.GetCommissionFlowLogEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;
import com.module.common.util.DateUtils;
import com.module.common.widget.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

public class FriendRebateRecordListAdapter extends BaseQuickAdapter<GetCommissionFlowLogEntity.DataBean.ListBean, BaseViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    public FriendRebateRecordListAdapter(List<GetCommissionFlowLogEntity.DataBean.ListBean> data) {
        super(R.layout.item_friend_rebate_record_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetCommissionFlowLogEntity.DataBean.ListBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.type_actv, ConvertUtil.formatString(item.getStatusDesc()))
                .setText(R.id.in_amont_actv, ConvertUtil.formatString(item.getCommissionDesc()))
                .setText(R.id.out_amont_actv, ConvertUtil.formatString(item.getAmount()))
                .setText(R.id.date_actv, ConvertUtil.formatString(item.getSymbol()))
                .setText(R.id.trade_num_actv, ConvertUtil.formatString(item.getQuantity()))
                .setText(R.id.trade_time_actv, ConvertUtil.formatString(item.getTradeTime()));

        // Status 1 is green, 3 red, 2 blue, and any other value uses the theme color. The color is
        // set on every bind so that a recycled row does not keep an old one.
        if (item.getStatus() == 1) {
            helper.setTextColor(R.id.type_actv, ContextCompat.getColor(mContext, R.color.green));
        } else if (item.getStatus() == 3) {
            helper.setTextColor(R.id.type_actv, ContextCompat.getColor(mContext, R.color.red));
        } else if (item.getStatus() == 2) {
            helper.setTextColor(R.id.type_actv, ContextCompat.getColor(mContext, R.color.blue));
        } else{
            helper.setTextColor(R.id.type_actv, ContextCompat.getColor(mContext, R.color.theme));
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Position 0 has no previous item, so it gets -1, as does any row whose previous item is
        // null.
        if (position == 0) {
            return -1;
        }
        if (getItem(position - 1) == null) {
            return -1;
        }
        // The previous item's trade time, not this row's, is passed to DateUtils.dateToStamp with
        // the yyyy-MM pattern, and rows whose results match get equal header ids.
        return DateUtils.dateToStamp(ConvertUtil.formatString(getItem(position - 1).getTradeTime()), "yyyy-MM");
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // The inflated layout's root must be an AppCompatTextView because onBindHeaderViewHolder
        // casts itemView to it. RecyclerView.ViewHolder is abstract, hence the empty anonymous
        // subclass.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recharge_withdraw_list_header, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppCompatTextView tv = (AppCompatTextView) holder.itemView;
        // With no previous item the header is emptied and hidden. Otherwise it is made visible
        // again, since a recycled header may have been hidden before.
        if (getItem(position - 1) == null) {
            tv.setText("");
            tv.setVisibility(View.GONE);
            return;
        }
        tv.setVisibility(View.VISIBLE);
        tv.setText(ConvertUtil.formatString(getItem(position - 1).getTradeTimeStr()));
    }
}
