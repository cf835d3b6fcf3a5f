/*
 * Shows a list of preset spannable titles in one layout and registers each title for the adapter's
 * child-click callback. The row whose adapter position equals SetManager.getColorPosition() gets
 * the select_aciv flag true.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.text.SpannableString;

import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * @ClassName: UpDownChangeListAdapter
 * @Description: 涨跌变色
 */
public class UpDownChangeListAdapter extends BaseQuickAdapter<SpannableString, BaseViewHolder> {

    public UpDownChangeListAdapter(List<SpannableString> data) {
        super(R.layout.item_up_down_change_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpannableString item) {
        helper.setText(R.id.title_actv, item)
                .addOnClickListener(R.id.title_actv);
        helper.setGone(R.id.select_aciv, helper.getAdapterPosition() == SetManager.getColorPosition());
        // line_view gets setGone's flag false only for the row at adapter position 0, and true for
        // every later row.
        helper.setGone(R.id.line_view, helper.getAdapterPosition() != 0);
    }
}
