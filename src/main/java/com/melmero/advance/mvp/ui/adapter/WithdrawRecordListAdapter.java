/*
 * Binds withdrawal flow-log records into rows and supplies sticky month headers for them. convert
 * picks the status color from the status code and sets the transfer view's visibility from the
 * actual status. It also chooses amount labels and values by pay type, and registers the transfer
 * view, plus the whole row for pay types 50 and 52, as child click targets. The header methods
 * group rows by the previous item's bizTimeStr, and the header shows that same string.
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

public class WithdrawRecordListAdapter extends BaseQuickAdapter<GetFlowLogRevisionEntity.DataBean.ListBean, BaseViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    public WithdrawRecordListAdapter(List<GetFlowLogRevisionEntity.DataBean.ListBean> data) {
        super(R.layout.item_withdraw_record_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetFlowLogRevisionEntity.DataBean.ListBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.type_actv, ConvertUtil.formatString(item.getStatusDesc()))
                .setText(R.id.date_actv, ConvertUtil.formatString(item.getBizTime()))
                .addOnClickListener(R.id.transfer_actv);


        // Every branch sets a color, so a recycled row never keeps the color of the item it showed
        // before. Status 1 and any unlisted status share green.
        if (item.getStatus() == 1) {
            helper.setTextColor(R.id.type_actv, ContextCompat.getColor(mContext, R.color.green));
        } else if (item.getStatus() == 3) {
            helper.setTextColor(R.id.type_actv, ContextCompat.getColor(mContext, R.color.red));
        } else if (item.getStatus() == 4) {
            helper.setTextColor(R.id.type_actv, ContextCompat.getColor(mContext, R.color.theme));
        } else if (item.getStatus() == 2) {
            helper.setTextColor(R.id.type_actv, ContextCompat.getColor(mContext, R.color.blue));
        } else {
            helper.setTextColor(R.id.type_actv, ContextCompat.getColor(mContext, R.color.green));
        }

        // Both branches set the transfer view's visibility, so a reused holder does not carry over
        // the state from its last item. Only actual status 2 takes the true branch.
        if (item.getActualStatus() == 2) {
            helper.setGone(R.id.transfer_actv, true);
        } else {
            helper.setGone(R.id.transfer_actv, false);
        }

        // Pay type 50 labels the first value as a gold count, and 52 shows the currency type in
        // place of an amount. Type 51 and every other type use the same out-amount and
        // arrival-amount labels. The second value is always getPayAmount, and only type 52 changes
        // its label.
        if (item.getPayType() == 50) {
            helper.setText(R.id.in_amont_title_actv, R.string.s_number_gold_dot_2)
                    .setText(R.id.in_amont_actv, ConvertUtil.formatString(item.getAmount()))
                    .setText(R.id.out_amont_title_actv, R.string.s_arrival_amount_dot_2)
                    .setText(R.id.out_amont_actv, ConvertUtil.formatString(item.getPayAmount()));
        } else if (item.getPayType() == 51) {
            helper.setText(R.id.in_amont_title_actv, R.string.s_out_amount_dot_2)
                    .setText(R.id.in_amont_actv, ConvertUtil.formatString(item.getAmount()))
                    .setText(R.id.out_amont_title_actv, R.string.s_arrival_amount_dot_2)
                    .setText(R.id.out_amont_actv, ConvertUtil.formatString(item.getPayAmount()));
        } else if (item.getPayType() == 52) {
            helper.setText(R.id.in_amont_title_actv, R.string.s_currency_dot)
                    .setText(R.id.in_amont_actv, ConvertUtil.formatString(item.getCurrentType()))
                    .setText(R.id.out_amont_title_actv, R.string.s_withdrawal_num_dot)
                    .setText(R.id.out_amont_actv, ConvertUtil.formatString(item.getPayAmount()));
        } else {
            helper.setText(R.id.in_amont_title_actv, R.string.s_out_amount_dot_2)
                    .setText(R.id.in_amont_actv, ConvertUtil.formatString(item.getAmount()))
                    .setText(R.id.out_amont_title_actv, R.string.s_arrival_amount_dot_2)
                    .setText(R.id.out_amont_actv, ConvertUtil.formatString(item.getPayAmount()));
        }

        // For pay types 50 and 52 the enter icon's visibility is set with true and the whole row
        // view cl is also registered for clicks. Every other type sets it with false and registers
        // no row click.
        if (item.getPayType() == 50 || item.getPayType() == 52) {
            helper.setGone(R.id.enter_aciv,true)
                    .addOnClickListener(R.id.cl);
        }else {
            helper.setGone(R.id.enter_aciv,false);
        }

    }

    /**
     * The id comes from the item before position, not from the item itself. Position 0 and a null
     * previous item give -1. Otherwise the previous item's bizTimeStr is passed to
     * DateUtils.dateToStamp with the pattern yyyy-MM, and the result becomes the id. For example,
     * if items 3 and 4 yield the same stamp, positions 4 and 5 share one header.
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
     * RecyclerView.ViewHolder is abstract, so the inflated header view is wrapped in an empty
     * anonymous subclass.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recharge_withdraw_list_header, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * The header layout's root view must be an AppCompatTextView, because it is cast directly. The
     * header reads position - 1, the same item getHeaderId used. A null previous item clears and
     * hides the header, and a non-null one makes it visible again on a reused holder.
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
