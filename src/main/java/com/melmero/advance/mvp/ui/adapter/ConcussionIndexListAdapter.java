/*
 * Renders the signal table on the oscillator landing page. The row at adapter position 0 is drawn
 * as a header with fixed column labels, and every other row shows an item's name, value and
 * result. The result is coloured from resultTag using the user's up and down colour settings.
 */
package com.melmero.advance.mvp.ui.adapter;

import androidx.core.content.ContextCompat;

import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.SymbolAnalysisEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;

import java.util.List;

/**
 * @Package：com.melmero.advance.mvp.ui.adapter
 * @Description：震荡指数落地页信号列表的adapter
 */

public class ConcussionIndexListAdapter extends BaseQuickAdapter<SymbolAnalysisEntity.DataBean.OscillatorsAndMovingBean, BaseViewHolder> {
    public ConcussionIndexListAdapter(List<SymbolAnalysisEntity.DataBean.OscillatorsAndMovingBean> data) {
        super(R.layout.item_concussion_index_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SymbolAnalysisEntity.DataBean.OscillatorsAndMovingBean item) {
        // Every property set in either branch is also reset in the other, because a recycled
        // holder can move between the header row and a data row.
        if (item == null) return;
        // The item at position 0 is ignored and only the column labels are shown, so the data
        // list's first element serves as the header slot.
        if (helper.getAdapterPosition() == 0) {
            helper.setText(R.id.name_actv, R.string.s_designation)
                    .setTextColor(R.id.name_actv, ContextCompat.getColor(mContext, R.color.text2))
                    .setText(R.id.num_actv, R.string.s_numerical_value)
                    .setTextColor(R.id.num_actv, ContextCompat.getColor(mContext, R.color.text2))
                    .setText(R.id.sign_actv, R.string.s_signal)
                    .setTextColor(R.id.sign_actv, ContextCompat.getColor(mContext, R.color.text2));
        } else {
            helper.setText(R.id.name_actv, ConvertUtil.formatString(item.getName()))
                    .setTextColor(R.id.name_actv, ContextCompat.getColor(mContext, R.color.text1))
                    .setText(R.id.num_actv, ConvertUtil.formatString(item.getValue()))
                    .setTextColor(R.id.num_actv, ContextCompat.getColor(mContext, R.color.text1))
                    .setText(R.id.sign_actv, ConvertUtil.formatString(item.getResult()));
            // A resultTag of 2 gets the down colour and 4 gets the up colour; any other value gets
            // the neutral secondary text colour.
            if (item.getResultTag() == 2) {
                helper.setTextColor(R.id.sign_actv, SetManager.getDownColorRes(mContext));
            } else if (item.getResultTag() == 4) {
                helper.setTextColor(R.id.sign_actv, SetManager.getUpColorRes(mContext));
            } else {
                helper.setTextColor(R.id.sign_actv, ContextCompat.getColor(mContext, R.color.text2));
            }
        }
    }
}
