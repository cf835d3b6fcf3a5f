/*
 * Binds trade-rule rows in three layouts chosen by view type. Type 0 shows a key/value pair. Types
 * 1 and 2 show a day label and two multi-line texts built from the item's quote and trade time
 * windows, and type 1 also styles its backgrounds and text colours by weekday. Each time window
 * becomes one "start-end" line, and entries with an empty start or end are skipped.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.TradeRuleEntity;
import com.module.common.adapter.base.BaseMultiItemQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;

import java.util.List;

/**
 * @ClassName: VarietyRulesDetailListAdapter
 * @Description: 品种规则详情列表
 */
public class VarietyRulesDetailListAdapter extends BaseMultiItemQuickAdapter<TradeRuleEntity.DataBean.ListBean, BaseViewHolder> {

    /**
     * Maps view types 0, 1 and 2 to three layouts; convert branches on the same three values.
     */
    public VarietyRulesDetailListAdapter(List<TradeRuleEntity.DataBean.ListBean> data) {
        super(data);
        addItemType(0, R.layout.item_variety_rules_detail_list_one);
        addItemType(1, R.layout.item_variety_rules_detail_list_two);
        addItemType(2, R.layout.item_variety_rules_detail_list_three);
    }

    @Override
    protected void convert(BaseViewHolder helper, TradeRuleEntity.DataBean.ListBean item) {
        // A null item returns before any view is written, so the holder keeps whatever it showed
        // from its last bind.
        if (item == null) {
            return;
        }
        //--------------数据赋值--------------//
        if (helper.getItemViewType() == 0) {
            // Type 0 puts the key into symbol_actv and the value into point_actv, each passed
            // through ConvertUtil.formatString.
            helper.setText(R.id.symbol_actv, ConvertUtil.formatString(item.getKey()))
                    .setText(R.id.point_actv, ConvertUtil.formatString(item.getVal()));
        } else if (helper.getItemViewType() == 1) {
            // Quote windows fill center_sb. Example: one entry 09:00 to 12:00 and one entry with
            // an empty end time build "09:00-12:00\n", and the substring drops the final newline
            // to leave "09:00-12:00".
            if (item.getQuote().size() != 0) {
                StringBuilder sb = new StringBuilder();
                for (TradeRuleEntity.DataBean.ListBean.QuoteBean bean : item.getQuote()) {
                    if (!TextUtils.isEmpty(bean.getStartime()) && !TextUtils.isEmpty(bean.getEndtime())) {
                        sb.append(bean.getStartime()).append("-").append(bean.getEndtime()).append("\n");
                    }
                }
                // The text is written only when at least one window qualified, so center_sb
                // otherwise keeps its earlier text. The check also keeps substring(0, -1) from
                // running on an empty builder, which would throw.
                if (sb.length() != 0) {
                    helper.setText(R.id.center_sb, sb.substring(0, sb.length() - 1));
                }
            }
            // Trade windows go to right_sb by the same rule as the quote windows above.
            if (item.getTrade().size() != 0) {
                StringBuilder sb = new StringBuilder();
                for (TradeRuleEntity.DataBean.ListBean.TradeBean bean : item.getTrade()) {
                    if (!TextUtils.isEmpty(bean.getStartime()) && !TextUtils.isEmpty(bean.getEndtime())) {
                        sb.append(bean.getStartime()).append("-").append(bean.getEndtime()).append("\n");
                    }
                }
                if (sb.length() != 0) {
                    helper.setText(R.id.right_sb, sb.substring(0, sb.length() - 1));
                }
            }
            // The weekday matches an exact Chinese name or a case-insensitive English or Malay
            // name. Monday, Wednesday and Friday share one style, Tuesday and Thursday share a
            // second, and Saturday uses a third. Any other value, including Sunday, matches no
            // branch, so that row's visibility flags and colours are not touched here.
            if (item.getDay().equals("星期一") || item.getDay().equalsIgnoreCase("monday") || item.getDay().equalsIgnoreCase("isnin")) {
                // In the Monday style the three bottom backgrounds get flag false, center_first
                // and center_one get true, center_two gets false, and all three texts use
                // c_000000.
                helper.setGone(R.id.bottom_first_bg_sb, false);
                helper.setGone(R.id.bottom_one_bg_sb, false);
                helper.setGone(R.id.bottom_two_bg_sb, false);
                helper.setGone(R.id.center_first_bg_sb, true);
                helper.setGone(R.id.center_one_bg_sb, true);
                helper.setGone(R.id.center_two_bg_sb, false);
                helper.setTextColor(R.id.right_sb, ContextCompat.getColor(mContext, R.color.c_000000));
                helper.setTextColor(R.id.center_sb, ContextCompat.getColor(mContext, R.color.c_000000));
                helper.setTextColor(R.id.left_sb, ContextCompat.getColor(mContext, R.color.c_000000));
            } else if (item.getDay().equals("星期二") || item.getDay().equalsIgnoreCase("tuesday") || item.getDay().equalsIgnoreCase("selasa")) {
                helper.setGone(R.id.bottom_first_bg_sb, false);
                helper.setGone(R.id.bottom_one_bg_sb, false);
                helper.setGone(R.id.bottom_two_bg_sb, false);
                // The Tuesday style differs from Monday in two ways: center_two_bg_sb also gets
                // true, and the three texts use the theme colour.
                helper.setGone(R.id.center_first_bg_sb, true);
                helper.setGone(R.id.center_one_bg_sb, true);
                helper.setGone(R.id.center_two_bg_sb, true);
                helper.setTextColor(R.id.right_sb, ContextCompat.getColor(mContext, R.color.theme));
                helper.setTextColor(R.id.center_sb, ContextCompat.getColor(mContext, R.color.theme));
                helper.setTextColor(R.id.left_sb, ContextCompat.getColor(mContext, R.color.theme));
            } else if (item.getDay().equals("星期三") || item.getDay().equalsIgnoreCase("wednesday") || item.getDay().equalsIgnoreCase("rabu")) {
                helper.setGone(R.id.bottom_first_bg_sb, false);
                helper.setGone(R.id.bottom_one_bg_sb, false);
                helper.setGone(R.id.bottom_two_bg_sb, false);
                helper.setGone(R.id.center_first_bg_sb, true);
                helper.setGone(R.id.center_one_bg_sb, true);
                helper.setGone(R.id.center_two_bg_sb, false);
                helper.setTextColor(R.id.right_sb, ContextCompat.getColor(mContext, R.color.c_000000));
                helper.setTextColor(R.id.center_sb, ContextCompat.getColor(mContext, R.color.c_000000));
                helper.setTextColor(R.id.left_sb, ContextCompat.getColor(mContext, R.color.c_000000));
            } else if (item.getDay().equals("星期四") || item.getDay().equalsIgnoreCase("thursday") || item.getDay().equalsIgnoreCase("khamis")) {
                helper.setGone(R.id.bottom_first_bg_sb, false);
                helper.setGone(R.id.bottom_one_bg_sb, false);
                helper.setGone(R.id.bottom_two_bg_sb, false);
                helper.setGone(R.id.center_first_bg_sb, true);
                helper.setGone(R.id.center_one_bg_sb, true);
                helper.setGone(R.id.center_two_bg_sb, true);
                helper.setTextColor(R.id.right_sb, ContextCompat.getColor(mContext, R.color.theme));
                helper.setTextColor(R.id.center_sb, ContextCompat.getColor(mContext, R.color.theme));
                helper.setTextColor(R.id.left_sb, ContextCompat.getColor(mContext, R.color.theme));
            } else if (item.getDay().equals("星期五") || item.getDay().equalsIgnoreCase("friday") || item.getDay().equalsIgnoreCase("jumaat")) {
                helper.setGone(R.id.bottom_first_bg_sb, false);
                helper.setGone(R.id.bottom_one_bg_sb, false);
                helper.setGone(R.id.bottom_two_bg_sb, false);
                helper.setGone(R.id.center_first_bg_sb, true);
                helper.setGone(R.id.center_one_bg_sb, true);
                helper.setGone(R.id.center_two_bg_sb, false);
                helper.setTextColor(R.id.right_sb, ContextCompat.getColor(mContext, R.color.c_000000));
                helper.setTextColor(R.id.center_sb, ContextCompat.getColor(mContext, R.color.c_000000));
                helper.setTextColor(R.id.left_sb, ContextCompat.getColor(mContext, R.color.c_000000));
            } else if (item.getDay().equals("星期六") || item.getDay().equalsIgnoreCase("saturday") || item.getDay().equalsIgnoreCase("sabtu")) {
                // Saturday inverts the pattern: every bottom background gets true, every center
                // background gets false, and the text is theme-coloured.
                helper.setGone(R.id.bottom_first_bg_sb, true);
                helper.setGone(R.id.bottom_one_bg_sb, true);
                helper.setGone(R.id.bottom_two_bg_sb, true);
                helper.setGone(R.id.center_first_bg_sb, false);
                helper.setGone(R.id.center_one_bg_sb, false);
                helper.setGone(R.id.center_two_bg_sb, false);
                helper.setTextColor(R.id.right_sb, ContextCompat.getColor(mContext, R.color.theme));
                helper.setTextColor(R.id.center_sb, ContextCompat.getColor(mContext, R.color.theme));
                helper.setTextColor(R.id.left_sb, ContextCompat.getColor(mContext, R.color.theme));
            }
            // The day label is set after the styling and for every day string, whether or not it
            // matched a branch.
            helper.setText(R.id.left_sb, ConvertUtil.formatString(item.getDay()));
        } else {
            // Any view type other than 0 and 1 fills the same three texts as type 1, without
            // weekday styling.
            if (item.getQuote().size() != 0) {
                StringBuilder sb = new StringBuilder();
                for (TradeRuleEntity.DataBean.ListBean.QuoteBean bean : item.getQuote()) {
                    if (!TextUtils.isEmpty(bean.getStartime()) && !TextUtils.isEmpty(bean.getEndtime())) {
                        sb.append(bean.getStartime()).append("-").append(bean.getEndtime()).append("\n");
                    }
                }
                if (sb.length() != 0) {
                    helper.setText(R.id.center_sb, sb.substring(0, sb.length() - 1));
                }
            }
            if (item.getTrade().size() != 0) {
                StringBuilder sb = new StringBuilder();
                for (TradeRuleEntity.DataBean.ListBean.TradeBean bean : item.getTrade()) {
                    if (!TextUtils.isEmpty(bean.getStartime()) && !TextUtils.isEmpty(bean.getEndtime())) {
                        sb.append(bean.getStartime()).append("-").append(bean.getEndtime()).append("\n");
                    }
                }
                if (sb.length() != 0) {
                    helper.setText(R.id.right_sb, sb.substring(0, sb.length() - 1));
                }
            }
            helper.setText(R.id.left_sb, ConvertUtil.formatString(item.getDay()));
        }
    }
}
