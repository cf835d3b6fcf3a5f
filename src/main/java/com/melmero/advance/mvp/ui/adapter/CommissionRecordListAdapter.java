/*
 * Shows commission records as rows under sticky month headers. convert fills each row and colours
 * the status text by its numeric status. The header methods group rows by looking at the item one
 * position earlier rather than the row itself: getHeaderId parses that previous item's bizTimeStr
 * as "yyyy-MM", and onBindHeaderViewHolder shows the same string as the header label.
 */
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
 * @Package：com.melmero.advance.mvp.ui.adapter
 * @Description：返佣金记录列表的adapter
 */
public class CommissionRecordListAdapter extends BaseQuickAdapter<GetFlowLogRevisionEntity.DataBean.ListBean, BaseViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    public CommissionRecordListAdapter(List<GetFlowLogRevisionEntity.DataBean.ListBean> data) {
        super(R.layout.item_withgold_record_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetFlowLogRevisionEntity.DataBean.ListBean item) {
        // Unlike the header methods, the row text comes from bizTime, not bizTimeStr.
        if (item == null) return;
        helper.setText(R.id.type_actv, ConvertUtil.formatString(item.getStatusDesc()))
                .setText(R.id.in_amont_actv, ConvertUtil.formatString(item.getFlowDesc()))
                .setText(R.id.out_amont_actv, ConvertUtil.formatString(item.getAmount()))
                .setText(R.id.date_actv, ConvertUtil.formatString(item.getBizTime()));
        // A status of 1 and any unlisted status both give green; 3 gives red; 2 gives the theme
        // colour.
        if (item.getStatus() == 1) {
            helper.setTextColor(R.id.type_actv, ContextCompat.getColor(mContext, R.color.green));
        } else if (item.getStatus() == 3) {
            helper.setTextColor(R.id.type_actv, ContextCompat.getColor(mContext, R.color.red));
        } else if (item.getStatus() == 2) {
            helper.setTextColor(R.id.type_actv, ContextCompat.getColor(mContext, R.color.theme));
        } else {
            helper.setTextColor(R.id.type_actv, ContextCompat.getColor(mContext, R.color.green));
        }
    }

    @Override
    public long getHeaderId(int position) {
        // The first row has no preceding item, so it gets the fixed id -1. A row whose preceding
        // item is null also gets -1.
        if (position == 0) {
            return -1;
        } else {
            if (getItem(position - 1) == null) {
                return -1;
            }
            // Rows whose preceding items parse to the same month get the same id, so the sticky
            // header is shared until the parsed month changes.
            return DateUtils.dateToStamp(ConvertUtil.formatString(getItem(position - 1).getBizTimeStr()), "yyyy-MM");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // The header layout's root view must be an AppCompatTextView, because
        // onBindHeaderViewHolder casts holder.itemView to that type.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recharge_withdraw_list_header, parent, false);
        // An empty anonymous subclass is needed only to create an instance of the abstract
        // ViewHolder; the header needs no extra view fields.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppCompatTextView appCompatTextView = (AppCompatTextView) holder.itemView;
        // A null preceding item hides the header and clears its text, so a recycled header view
        // keeps no stale label.
        if (getItem(position - 1) == null) {
            appCompatTextView.setText("");
            appCompatTextView.setVisibility(View.GONE);
        } else {
            appCompatTextView.setVisibility(View.VISIBLE);
            appCompatTextView.setText(ConvertUtil.formatString(getItem(position - 1).getBizTimeStr()));
        }
    }
}
