/*
 * Binds gold flow-log records into rows with sticky month headers. Each row shows the status
 * description, flow description, amount and time, and registers no click targets. The status code
 * picks the text color. The header methods group rows by the bizTimeStr of the item before each
 * position and show that string as the header text.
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

public class WithgoldRecordListAdapter extends BaseQuickAdapter<GetFlowLogRevisionEntity.DataBean.ListBean, BaseViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    public WithgoldRecordListAdapter(List<GetFlowLogRevisionEntity.DataBean.ListBean> data) {
        super(R.layout.item_withgold_record_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetFlowLogRevisionEntity.DataBean.ListBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.type_actv, ConvertUtil.formatString(item.getStatusDesc()))
                .setText(R.id.in_amont_actv, ConvertUtil.formatString(item.getFlowDesc()))
                .setText(R.id.out_amont_actv, ConvertUtil.formatString(item.getAmount()))
                .setText(R.id.date_actv, ConvertUtil.formatString(item.getBizTime()));


        // Here status 2 uses the theme color and there is no status 4 case. Status 1 and any
        // unlisted status are green, and 3 is red. Each branch sets a color, so a reused row drops
        // the previous item's color.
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

    /**
     * Position 0 and a null previous item return -1. Otherwise the id is DateUtils.dateToStamp of
     * the previous item's bizTimeStr with the pattern yyyy-MM. Positions whose previous items give
     * equal results share one header. For example, positions 6 and 7 share a header when items 5
     * and 6 give the same stamp.
     */
    @Override
    public long getHeaderId(int position) {
        if (position == 0)
            return -1;

        if (getItem(position - 1) == null) {
            return -1;
        }

        return DateUtils.dateToStamp(ConvertUtil.formatString(getItem(position - 1).getBizTimeStr()), "yyyy-MM");
    }

    /**
     * The inflated header view is wrapped in an empty anonymous subclass because
     * RecyclerView.ViewHolder is abstract.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recharge_withdraw_list_header, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * The header layout's root view must be an AppCompatTextView, because it is cast directly. The
     * text is the bizTimeStr of the same previous item getHeaderId used. A null previous item
     * hides the header instead of showing stale text.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppCompatTextView view = (AppCompatTextView) holder.itemView;

        if (getItem(position - 1) == null) {
            view.setText("");
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(ConvertUtil.formatString(getItem(position - 1).getBizTimeStr()));
    }
}
