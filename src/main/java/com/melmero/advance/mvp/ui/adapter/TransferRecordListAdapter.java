package com.melmero.advance.mvp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.GetFlowLogRevisionEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;
import com.module.common.util.DateUtils;
import com.module.common.widget.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

/**
 * 转账记录列表，按月份分组显示吸顶头部
 */
public class TransferRecordListAdapter extends BaseQuickAdapter<GetFlowLogRevisionEntity.DataBean.ListBean, BaseViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    public TransferRecordListAdapter(List<GetFlowLogRevisionEntity.DataBean.ListBean> data) {
        super(R.layout.item_transfer_record_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetFlowLogRevisionEntity.DataBean.ListBean item) {
        if (item == null) {
            return;
        }
        //--------------数据赋值--------------//
        helper.setText(R.id.type_actv, ConvertUtil.formatString(item.getStatusDesc()))
                .setText(R.id.in_amont_actv, ConvertUtil.formatString(item.getPayAmount()))
                .setText(R.id.out_amont_actv, ConvertUtil.formatString(item.getTransferType().toString()))
                .setText(R.id.date_actv, ConvertUtil.formatString(item.getBizTime()));
        // Status 1 shows green, 2 blue, 3 red; any other status also falls back to green.
        if (item.getStatus() == 1) {
            helper.setTextColor(R.id.type_actv, ContextCompat.getColor(mContext, R.color.green));
        } else if (item.getStatus() == 3) {
            helper.setTextColor(R.id.type_actv, ContextCompat.getColor(mContext, R.color.red));
        } else if (item.getStatus() == 2) {
            helper.setTextColor(R.id.type_actv, ContextCompat.getColor(mContext, R.color.blue));
        } else {
            helper.setTextColor(R.id.type_actv, ContextCompat.getColor(mContext, R.color.green));
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Position 0 is the list's header view, not a record, so it gets -1 and no month header.
        if (position == 0) {
            return -1;
        }
        if (getItem(position - 1) == null) {
            return -1;
        }
        // The adapter has a header view at position 0, so getItem(position - 1) is this row's own
        // item. The header id is the month of its bizTimeStr read as "yyyy-MM", so rows of the same
        // month share one sticky header.
        return DateUtils.dateToStamp(ConvertUtil.formatString(getItem(position - 1).getBizTimeStr()), "yyyy-MM");
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recharge_withdraw_list_header, parent, false);
        // An empty anonymous subclass is enough because the header is bound straight through
        // itemView as a text view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppCompatTextView textView = (AppCompatTextView) holder.itemView;
        // Like getHeaderId, this reads getItem(position - 1), which is this row's own item because
        // of the header view, so the header text comes from the row's own bizTimeStr.
        if (getItem(position - 1) == null) {
            textView.setText("");
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(ConvertUtil.formatString(getItem(position - 1).getBizTimeStr()));
        }
    }
}
