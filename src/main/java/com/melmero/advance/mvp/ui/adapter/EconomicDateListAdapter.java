/*
 * Shows a horizontal row of dates for the economic calendar. Each cell shows the weekday name and
 * the day of the month. The cell equal to nowDate is drawn in the theme colour on a tinted shape.
 * setNewData stores the new date before replacing the list, so the rebind that follows sees the
 * new value.
 */
package com.melmero.advance.mvp.ui.adapter;

import androidx.core.content.ContextCompat;

import com.melmero.advance.R;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.DateUtils;
import com.module.common.widget.superview.SuperButton;

import java.util.List;

/**
 * @Package：com.melmero.advance.mvp.ui.adapter
 * @Description：发现-经济日历日期菜单列表adapter
 */

public class EconomicDateListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Date to highlight. It is compared with each item by exact string match, so it must use the
     * same "yyyy-MM-dd" form.
     */
    private String nowDate = "";
    /**
     * Weekday names, loaded on the first bind, because mContext is used to read them from
     * resources.
     */
    private String[] weeks;

    public EconomicDateListAdapter(List<String> data) {
        super(R.layout.item_economic_date_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if (weeks == null) {
            weeks = mContext.getResources().getStringArray(R.array.weeks);
        }
        // Each item must be a "yyyy-MM-dd" string, since the third part is read as the day of the
        // month.
        String[] split = item.split("-");
        int weekdayNum = DateUtils.getDateWeekDay("yyyy-MM-dd", item);
        // Only a weekday number from 1 to 7 indexes the names array, at index number minus 1. A
        // value outside that range leaves the week text unchanged.
        if (weekdayNum >= 1 && weekdayNum <= 7) {
            helper.setText(R.id.week_actv, weeks[weekdayNum - 1]);
        }
        // Parsing the day part as an integer drops the leading zero, so "07" is shown as 7.
        helper.setText(R.id.date_actv, "" + Integer.valueOf(split[2])).addOnClickListener(R.id.click_v);
        // Both branches set the text colour and the shape fill, so a recycled cell never keeps the
        // highlight from a previous date.
        if (item.equals(nowDate)) {
            helper.setTextColor(R.id.date_actv, ContextCompat.getColor(mContext, R.color.theme));
            ((SuperButton) helper.getView(R.id.date_actv)).setShapeSolidColor(ContextCompat.getColor(mContext, R.color.theme_10)).setUseShape();
        } else {
            helper.setTextColor(R.id.date_actv, ContextCompat.getColor(mContext, R.color.text2));
            ((SuperButton) helper.getView(R.id.date_actv)).setShapeSolidColor(ContextCompat.getColor(mContext, R.color.transparent)).setUseShape();
        }
    }

    public void setNewData(List<String> data, String nowDate){
        // The field is set before super.setNewData, because that call refreshes the list and
        // convert must already see the new date.
        this.nowDate = nowDate;
        super.setNewData(data);
    }
}
