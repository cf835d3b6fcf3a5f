/*
 * Binds quote products to home market cards that show symbol, contract name, ask price and change
 * rate. The sign of the up/down value picks one of two SetManager palettes. Card background, price
 * text color and rate badge background all switch together between the up set and the down set.
 * The contract-name line's visibility flag follows SetManager.isZh().
 */
package com.melmero.advance.mvp.ui.adapter;

import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.QuoteProductEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;
import com.module.common.widget.round.RoundConstraintLayout;
import com.module.common.widget.round.RoundTextView;

public class HomeMarketListAdapter extends BaseQuickAdapter<QuoteProductEntity.DataBean.ProductListBean, BaseViewHolder> {

    public HomeMarketListAdapter() {
        super(R.layout.item_home_market_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuoteProductEntity.DataBean.ProductListBean item) {
        // There is no null check here, so each item passed in must be non-null.
        helper.setText(R.id.symbol_actv, item.getSymbol())
                .setText(R.id.symbol_name_actv, item.getContractName())
                .setText(R.id.price_actv,item.getAskPriceWithDiffer())
                .setText(R.id.up_down_rate_actv,item.getUpDownRate());
        helper.setGone(R.id.symbol_name_actv, SetManager.isZh());

        // A change of 0 counts as up: "-0.42" takes the down branch, while "0" and "1.3" take the
        // up branch.
        if (ConvertUtil.convertToDouble(item.getUpDown())>=0) {
            (((RoundConstraintLayout)helper.getView(R.id.root_layout))).getDelegate().setBackgroundColor(SetManager.getHomeUpBgColor(mContext));
            helper.setTextColor(R.id.price_actv, SetManager.getUpColorRes(mContext));
            (((RoundTextView)helper.getView(R.id.up_down_rate_actv))).getDelegate().setBackgroundColor(SetManager.getUpColorRes(mContext));
        }else {
            (((RoundConstraintLayout)helper.getView(R.id.root_layout))).getDelegate().setBackgroundColor(SetManager.getHomeDownBgColor(mContext));
            helper.setTextColor(R.id.price_actv,SetManager.getDownColorRes(mContext));
            (((RoundTextView)helper.getView(R.id.up_down_rate_actv))).getDelegate().setBackgroundColor(SetManager.getDownColorRes(mContext));
        }
    }
}
