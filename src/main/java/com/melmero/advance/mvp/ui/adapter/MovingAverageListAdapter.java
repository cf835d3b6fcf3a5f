/*
 * Fills the moving-average table. The row at adapter position 0 is drawn as a column header from
 * fixed string resources, so the data item at that position is not shown. Other rows show name,
 * value and signal text, colour the signal by its tag and, for a non-zero type, add a down arrow
 * and a click target on the name block.
 */
package com.melmero.advance.mvp.ui.adapter;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.SymbolAnalysisEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;

import java.util.List;

/**
 *  备注：移动平均线列表
 */
public class MovingAverageListAdapter extends BaseQuickAdapter<SymbolAnalysisEntity.DataBean.MovingAveragesItemsBean.NormBean.ValueBean, BaseViewHolder> {

    public MovingAverageListAdapter(List<SymbolAnalysisEntity.DataBean.MovingAveragesItemsBean.NormBean.ValueBean> data) {
        super(R.layout.item_moving_average_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SymbolAnalysisEntity.DataBean.MovingAveragesItemsBean.NormBean.ValueBean item) {
        if (item == null) {
            return;
        }
        // Header row: the arrow drawable is removed because a recycled data row may have set it.
        if (helper.getAdapterPosition() == 0) {
            helper.setText(R.id.name_actv, R.string.s_designation)
                    .setTextColor(R.id.name_actv, ContextCompat.getColor(mContext, R.color.text2))
                    .setText(R.id.num_actv, R.string.s_numerical_value)
                    .setTextColor(R.id.num_actv, ContextCompat.getColor(mContext, R.color.text2))
                    .setText(R.id.sign_actv, R.string.s_signal)
                    .setTextColor(R.id.sign_actv, ContextCompat.getColor(mContext, R.color.text2));
            ((AppCompatTextView) helper.getView(R.id.name_actv)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            helper.setText(R.id.name_actv, ConvertUtil.formatString(item.getName()))
                    .setTextColor(R.id.name_actv, ContextCompat.getColor(mContext, R.color.text1))
                    .setText(R.id.num_actv, ConvertUtil.formatString(item.getValue()))
                    .setTextColor(R.id.num_actv, ContextCompat.getColor(mContext, R.color.text1))
                    .setText(R.id.sign_actv, ConvertUtil.formatString(item.getResult()));
            // Tag 2 takes the down colour, tag 4 the up colour, and any other tag uses the neutral
            // text2 colour.
            if (item.getResultTag() == 2) {
                helper.setTextColor(R.id.sign_actv, SetManager.getDownColorRes(mContext));
            } else if (item.getResultTag() == 4) {
                helper.setTextColor(R.id.sign_actv, SetManager.getUpColorRes(mContext));
            } else {
                helper.setTextColor(R.id.sign_actv, ContextCompat.getColor(mContext, R.color.text2));
            }
            // Only rows with a non-zero type get the arrow and the click listener on name_cl; type
            // 0 rows get no drawable.
            if (item.getType()!=0){
                ((AppCompatTextView) helper.getView(R.id.name_actv)).setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ContextCompat.getDrawable(mContext, R.mipmap.arrows_down_gray), null);
                helper.addOnClickListener(R.id.name_cl);
            }else {
                ((AppCompatTextView) helper.getView(R.id.name_actv)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

        }
    }
}
