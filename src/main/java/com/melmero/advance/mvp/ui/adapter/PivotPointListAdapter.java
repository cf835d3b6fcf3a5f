/*
 * Shows pivot-point analysis as a table: the row at adapter position 0 is drawn as a header with
 * the column titles in the secondary text colour. Every other row formats the pivot, classic,
 * Fibonacci and DM values of its PivotsBean with ConvertUtil in the primary colour. The list is
 * passed in at construction, so its first element takes the header position and its values are
 * never shown.
 */
package com.melmero.advance.mvp.ui.adapter;

import androidx.core.content.ContextCompat;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.SymbolAnalysisEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;

import java.util.List;

public class PivotPointListAdapter extends BaseQuickAdapter<SymbolAnalysisEntity.DataBean.PivotsBean, BaseViewHolder> {

    public PivotPointListAdapter(List<SymbolAnalysisEntity.DataBean.PivotsBean> data) {
        super(R.layout.item_pivot_point_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SymbolAnalysisEntity.DataBean.PivotsBean item) {
        // A null item returns before the header check, so even the header row needs a non-null
        // element at position 0.
        if (item == null) {
            return;
        }
        // The first row shows the column titles
        if (helper.getAdapterPosition() == 0) {
            helper.setText(R.id.pivots_actv, R.string.s_pivot_point)
                    .setTextColor(R.id.pivots_actv, ContextCompat.getColor(mContext, R.color.text2))
                    .setText(R.id.classic_actv, R.string.s_classic)
                    .setTextColor(R.id.classic_actv, ContextCompat.getColor(mContext, R.color.text2))
                    .setText(R.id.fibonacci_actv, R.string.s_fibonacci)
                    .setTextColor(R.id.fibonacci_actv, ContextCompat.getColor(mContext, R.color.text2))
                    .setText(R.id.dm_actv, R.string.s_dm)
                    .setTextColor(R.id.dm_actv, ContextCompat.getColor(mContext, R.color.text2));

        } else {
            // Each value goes through ConvertUtil.formatString before display, the same conversion
            // used for numbers elsewhere in these adapters.
            helper.setText(R.id.pivots_actv, ConvertUtil.formatString(item.getPivots()))
                    .setTextColor(R.id.pivots_actv, ContextCompat.getColor(mContext, R.color.text1))
                    .setText(R.id.classic_actv, ConvertUtil.formatString(item.getClassic()))
                    .setTextColor(R.id.classic_actv, ContextCompat.getColor(mContext, R.color.text1))
                    .setText(R.id.fibonacci_actv, ConvertUtil.formatString(item.getFibonacci()))
                    .setTextColor(R.id.fibonacci_actv, ContextCompat.getColor(mContext, R.color.text1))
                    .setText(R.id.dm_actv, ConvertUtil.formatString(item.getDm()))
                    .setTextColor(R.id.dm_actv, ContextCompat.getColor(mContext, R.color.text1));
        }
    }
}
