/*
 * Binds app module entries into item_app_module_2_list rows, each with a digest on a SuperButton
 * and an optional quote line. The button's fill colour comes from a three-step cycle over the
 * adapter position. A different colour is first applied when AppUIModeManager reports UI mode
 * switching. When the entry carries a symbol, the quote line shows its contract name and change
 * value, coloured with SetManager's up or down colour.
 */
package com.melmero.advance.mvp.ui.adapter;

import androidx.core.content.ContextCompat;

import com.melmero.advance.R;
import com.melmero.advance.manager.AppUIModeManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.AppModuleEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;
import com.module.common.widget.superview.SuperButton;

public class AppModule2ListAdapter extends BaseQuickAdapter<AppModuleEntity.DataBean.ListBean, BaseViewHolder> {

    public AppModule2ListAdapter() {
        super(R.layout.item_app_module_2_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppModuleEntity.DataBean.ListBean item) {
        if (item == null) {
            return;
        }
        if (AppUIModeManager.getInstance().isUIModeSwitch()) {
            // UI切换模式
            ((SuperButton) helper.getView(R.id.sb)).setShapeSolidColor(ContextCompat.getColor(mContext, R.color.div1)).setUseShape();
        }
        helper.setText(R.id.title_actv, ConvertUtil.formatString(item.getDigest()))
                .addOnClickListener(R.id.sb);
        // Positions 2, 5, 8… take c_8a7be2. Positions 0, 3, 6… take theme, because (pos + 3) % 3
        // equals pos % 3. Positions 1, 4, 7… take blue. This runs after the UI-mode branch, so it
        // sets the final fill.
        if ((helper.getAdapterPosition() + 1) % 3 == 0) {
            ((SuperButton) helper.getView(R.id.sb)).setShapeSolidColor(ContextCompat.getColor(mContext, R.color.c_8a7be2)).setUseShape();
        } else if ((helper.getAdapterPosition() + 3) % 3 == 0) {
            ((SuperButton) helper.getView(R.id.sb)).setShapeSolidColor(ContextCompat.getColor(mContext, R.color.theme)).setUseShape();
        } else {
            ((SuperButton) helper.getView(R.id.sb)).setShapeSolidColor(ContextCompat.getColor(mContext, R.color.blue)).setUseShape();
        }
        // An exception while building the quote line is printed and swallowed, so the rest of the
        // row stays bound.
        try {
            // A symbol makes hour_actv visible and clickable. Without one the view is hidden, so a
            // recycled row cannot show another item's quote.
            if (item.getSymbol() != null) {
                helper.setGone(R.id.hour_actv, true)
                        .addOnClickListener(R.id.hour_actv);
                String contractName = ConvertUtil.formatString(item.getSymbol().getContractName());
                String upDown = ConvertUtil.formatString(item.getSymbol().getUpDown());
                helper.setText(R.id.hour_actv, new StringBuffer().append(contractName).append("  ").append(upDown));
                // Any minus sign selects the down colour. For example, "-0.35%" is drawn in the
                // down colour, while "+1.20%" or an empty value is drawn in the up colour.
                if (!upDown.contains("-")) {
                    helper.setTextColor(R.id.hour_actv, SetManager.getUpColorRes(mContext));
                } else {
                    helper.setTextColor(R.id.hour_actv, SetManager.getDownColorRes(mContext));
                }
            } else {
                helper.setGone(R.id.hour_actv, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
