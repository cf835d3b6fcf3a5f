/*
 * Binds a list of economic-calendar entries to two row layouts: data releases and holidays. Data
 * rows show time, title, previous, consensus and actual values and a star rating. Holiday rows
 * show country, exchange, holiday name and note. The base multi-item adapter picks each row's
 * layout from the item's type, and the constructor maps those types to layouts. In both kinds of
 * row the country flag appears only when the item's country differs from the item just above it,
 * so consecutive rows of one country show a single flag at the top of the run.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.GetEconomicEventsHolidaysDataEntity;
import com.module.common.adapter.base.BaseMultiItemQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.glide.ImageLoader;
import com.module.common.util.ConvertUtil;
import com.module.common.view.StarBar;
import com.module.common.widget.superview.SuperButton;

import java.util.List;

public class EconomicEventsHolidaysDataListAdapter extends BaseMultiItemQuickAdapter<GetEconomicEventsHolidaysDataEntity.DataBean.ListBean, BaseViewHolder> {
    /**
     * View-type values an item reports so that the base adapter chooses the matching layout and
     * convert takes the matching branch.
     */
    public static final int TYPE_DATA = 0;
    public static final int TYPE_HOLIDAYS = 1;

    public EconomicEventsHolidaysDataListAdapter(List<GetEconomicEventsHolidaysDataEntity.DataBean.ListBean> data) {
        super(data);
        // Registers one layout per view type; a type with no registered layout has no row to
        // inflate.
        addItemType(TYPE_DATA, R.layout.item_economic_data_list);
        addItemType(TYPE_HOLIDAYS, R.layout.item_economic_holidays_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetEconomicEventsHolidaysDataEntity.DataBean.ListBean item) {
        // A null item leaves the row untouched, so a recycled row keeps whatever it showed before.
        if (item == null) {
            return;
        }
        if (helper.getItemViewType() == TYPE_DATA) {
            helper.setText(R.id.time_actv, ConvertUtil.formatString(item.getPublictime()))
                    .setText(R.id.title_actv, ConvertUtil.formatString(item.getTitle()))
                    .setText(R.id.before_value_num_actv, ConvertUtil.formatString(item.getPrevious()))
                    .setText(R.id.predicted_value_num_actv, ConvertUtil.formatString(item.getConsensus()))
                    .setText(R.id.actual_value_num_actv, ConvertUtil.formatString(item.getActual()));
            ((StarBar) helper.getView(R.id.starbar)).setStarProgress(item.getStar());
            // The first row has no predecessor to compare with, so it always shows and loads the
            // flag.
            if (helper.getAdapterPosition() == 0) {
                helper.setGone(R.id.country_aciv, true);
                ImageLoader.displayImage(mContext, ConvertUtil.formatString(item.getImg()), (ImageView) helper.getView(R.id.country_aciv));
            } else {
                // Compares with the item above in the adapter's data, which requires that item's
                // country to be non-null. For example, countries US, US, CN give flags on rows 0
                // and 2 and none on row 1.
                if (getData().get(helper.getAdapterPosition() - 1).getCountry().equals(item.getCountry())) {
                    // Hidden explicitly because the view may be recycled from a row that showed a
                    // flag.
                    helper.setGone(R.id.country_aciv, false);
                } else {
                    helper.setGone(R.id.country_aciv, true);
                    ImageLoader.displayImage(mContext, ConvertUtil.formatString(item.getImg()), (ImageView) helper.getView(R.id.country_aciv));
                }
            }
            // Colors are re-read from resources and reapplied on every bind rather than fixed in
            // the layout.
            helper
                    .setTextColor(R.id.time_actv, ContextCompat.getColor(mContext, R.color.text3))
                    .setTextColor(R.id.title_actv, ContextCompat.getColor(mContext, R.color.text1))
                    .setTextColor(R.id.before_value_num_actv, ContextCompat.getColor(mContext, R.color.text1))
                    .setTextColor(R.id.before_value_actv, ContextCompat.getColor(mContext, R.color.text2))
                    .setTextColor(R.id.predicted_value_num_actv, ContextCompat.getColor(mContext, R.color.text1))
                    .setTextColor(R.id.predicted_value_actv, ContextCompat.getColor(mContext, R.color.text2))
                    .setTextColor(R.id.actual_value_num_actv, ContextCompat.getColor(mContext, R.color.text1))
                    .setTextColor(R.id.actual_value_actv, ContextCompat.getColor(mContext, R.color.text2))
                    .setBackgroundColor(R.id.v_line_view, ContextCompat.getColor(mContext, R.color.div1));
            ((SuperButton) helper.getView(R.id.bg_sb))
                    .setShapeSolidColor(ContextCompat.getColor(mContext, R.color.select_bg))
                    .setUseShape();
            ((StarBar) helper.getView(R.id.starbar)).setSelectedStarSrc(R.mipmap.praise_stars);
            ((StarBar) helper.getView(R.id.starbar)).setStarSrc(R.mipmap.not_praise_stars);
        } else if (helper.getItemViewType() == TYPE_HOLIDAYS) {
            // Country and exchange share one line, separated by two spaces. The title puts the
            // holiday name and the note on separate lines.
            helper.setText(R.id.time_actv, String.format("%s  %s", ConvertUtil.formatString(item.getCountry()), ConvertUtil.formatString(item.getExchangename())))
                    .setText(R.id.title_actv, String.format("%s\n%s", ConvertUtil.formatString(item.getHolidayname()), ConvertUtil.formatString(item.getNote())));
            // Same flag rule as data rows: always on the first row, otherwise only when the
            // country changes.
            if (helper.getAdapterPosition() == 0) {
                helper.setGone(R.id.country_aciv, true);
                ImageLoader.displayImage(mContext, ConvertUtil.formatString(item.getImg()), (ImageView) helper.getView(R.id.country_aciv));
            } else {
                if (getData().get(helper.getAdapterPosition() - 1).getCountry().equals(item.getCountry())) {
                    helper.setGone(R.id.country_aciv, false);
                } else {
                    helper.setGone(R.id.country_aciv, true);
                    ImageLoader.displayImage(mContext, ConvertUtil.formatString(item.getImg()), (ImageView) helper.getView(R.id.country_aciv));
                }
            }
            // Holiday rows have no value fields, so only the time, title and divider colors are
            // set.
            helper
                    .setTextColor(R.id.time_actv, ContextCompat.getColor(mContext, R.color.text3))
                    .setTextColor(R.id.title_actv, ContextCompat.getColor(mContext, R.color.text1))
                    .setBackgroundColor(R.id.v_line_view, ContextCompat.getColor(mContext, R.color.div1));
        }
    }
}
