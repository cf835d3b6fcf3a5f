/*
 * Shows a flash-news feed in which the first item of each day uses a header layout with a date
 * badge and a today/yesterday/month-day label. Every item, header or not, also shows its time,
 * content, optional market quote and optional link. setNewData and addData set each bean's type by
 * comparing its getFormartTime() with the previous bean's before handing the data to the base
 * adapter, and convert then branches on that type. Content is cut to four lines after layout, and
 * only items that were cut get the cl click.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.ReadExternNewsLetterListEntity;
import com.module.common.adapter.base.BaseMultiItemQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.pinnedsectionitemdecoration.utils.FullSpanUtil;
import com.module.common.util.ConvertUtil;
import com.module.common.util.DateUtils;
import com.module.common.widget.superview.SuperButton;

import java.util.Collection;
import java.util.List;

/**
 * 快讯列表，同一天的第一条带日期头部
 */
public class WeekFlashListAdapter extends BaseMultiItemQuickAdapter<ReadExternNewsLetterListEntity.DataBean.ListBean, BaseViewHolder> {

    /**
     * These values are written into each bean's type field by setNewData and addData and mapped to
     * layouts in the constructor.
     */
    public static final int TYPE_HEADER = 0, TYPE_DATA = 1;

    public WeekFlashListAdapter(List<ReadExternNewsLetterListEntity.DataBean.ListBean> data) {
        super(data);
        addItemType(TYPE_HEADER, R.layout.item_week_flash_head_list);
        addItemType(TYPE_DATA, R.layout.item_week_flash_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReadExternNewsLetterListEntity.DataBean.ListBean item) {
        if (item == null) {
            return;
        }
        // publishTimeDesc is split on spaces. time[0] is the date part used by the header, and the
        // last element is the time shown in time_sb. With no space, both are the whole string.
        String time[] = ConvertUtil.formatString(item.getPublishTimeDesc()).split(" ");
        if (helper.getItemViewType() == TYPE_HEADER) {
            helper.setBackgroundColor(R.id.time_head_fl, ContextCompat.getColor(mContext, R.color.bg1))
                    .setBackgroundColor(R.id.head_view, ContextCompat.getColor(mContext, R.color.text3_10))
                    .setTextColor(R.id.time_head_sb, ContextCompat.getColor(mContext, R.color.text2))
                    .setTextColor(R.id.time_head_actv, ContextCompat.getColor(mContext, R.color.text1));
            ((SuperButton) helper.getView(R.id.time_head_sb)).setShapeSolidColor(ContextCompat.getColor(mContext, R.color.c14))
                    .setShapeStrokeColor(ContextCompat.getColor(mContext, R.color.div1))
                    .setUseShape();
            // head_view receives false only when getAdapterPosition() returns -1, which is
            // RecyclerView.NO_POSITION.
            helper.setGone(R.id.head_view, helper.getAdapterPosition() == -1 ? false : true);
            // time[0] needs at least three '-' separated parts, as in yyyy-MM-dd, or month_day[2]
            // throws ArrayIndexOutOfBoundsException. Parts [1] and [2] become the two lines of the
            // badge.
            String month_day[] = time[0].split("-");
            String s = month_day[1] + "\n" + month_day[2];
            Spannable htmlSpan = new SpannableString(s);
            // Colour, a 16dp size and bold run from the first occurrence of the day text to the
            // end. If month and day are the same text, e.g. 05 and 05, indexOf returns 0 and the
            // whole badge is styled, month included.
            htmlSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text1)), s.indexOf(month_day[2]), s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            htmlSpan.setSpan(new AbsoluteSizeSpan(16, true), s.indexOf(month_day[2]), s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            htmlSpan.setSpan(new StyleSpan(Typeface.BOLD), s.indexOf(month_day[2]), s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            helper.setText(R.id.time_head_sb, htmlSpan);

            String todayAndYestoday = month_day[1] + mContext.getString(R.string.s_month) + month_day[2] + mContext.getString(R.string.s_day_1);
            // The comparison is plain string equality, so getToday() and getYestoday() must return
            // the same format as time[0] for the today or yesterday label to appear. Otherwise the
            // localized month-day label is used.
            if (DateUtils.getToday().equals(time[0])) {
                helper.setText(R.id.time_head_actv, R.string.s_today);
            } else if (DateUtils.getYestoday().equals(time[0])) {
                helper.setText(R.id.time_head_actv, R.string.s_yestoday);
            } else {
                helper.setText(R.id.time_head_actv, todayAndYestoday);
            }
        }
        //--------------数据赋值--------------//
        helper.setText(R.id.time_sb, ConvertUtil.formatString(time[time.length - 1]))
                .setText(R.id.title_actv, ConvertUtil.formatString(item.getContent()))
                .setBackgroundColor(R.id.line_view, ContextCompat.getColor(mContext, R.color.div1))
                .setBackgroundColor(R.id.v_line_view, ContextCompat.getColor(mContext, R.color.div1))
                .setBackgroundColor(R.id.h_line_view, ContextCompat.getColor(mContext, R.color.div1))
                .setTextColor(R.id.time_sb, ContextCompat.getColor(mContext, R.color.text2))
                .setTextColor(R.id.link_sb, ContextCompat.getColor(mContext, R.color.text3))
                .setTextColor(R.id.title_actv, ContextCompat.getColor(mContext, R.color.text1));
        ((SuperButton) helper.getView(R.id.time_sb)).setShapeSolidColor(ContextCompat.getColor(mContext, R.color.select_bg))
                .setUseShape();
        ((SuperButton) helper.getView(R.id.market_sb)).setShapeSolidColor(ContextCompat.getColor(mContext, R.color.select_bg)).setUseShape();
        ((SuperButton) helper.getView(R.id.link_sb)).setShapeSolidColor(ContextCompat.getColor(mContext, R.color.select_bg)).setUseShape();
        // Without a symbol the market badge gets flag false. With one, it is registered for child
        // clicks and shows the symbol followed by its percentage.
        if (item.getSymbol() == null) {
            helper.setGone(R.id.market_sb, false);
        } else {
            helper.setGone(R.id.market_sb, true);
            helper.addOnClickListener(R.id.market_sb);
            String marketPercentStr = ConvertUtil.formatString(item.getSymbol().getUpDown());//涨跌幅百分比
            String marketSymbolStr = ConvertUtil.formatString(item.getSymbol().getSymbol()) + " " + marketPercentStr;//合约代号
            try {
                // The percent sign is stripped before parsing, and zero counts as up. For example,
                // "0.00%" gives the up colour and "-1.2%" the down colour. A parse exception is
                // printed and the colour is left as it was, but the text is still set below.
                if (ConvertUtil.convertToDouble(ConvertUtil.formatString(marketPercentStr).replace("%", "")) >= (double) 0) {
                    helper.setTextColor(R.id.market_sb, SetManager.getUpColorRes(mContext));
                } else {
                    helper.setTextColor(R.id.market_sb, SetManager.getDownColorRes(mContext));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            helper.setText(R.id.market_sb, marketSymbolStr);
        }
        // The link badge is flagged by whether detailLink is empty, and only a non-empty link
        // registers a child click.
        if (TextUtils.isEmpty(item.getDetailLink())) {
            helper.setGone(R.id.link_sb, false);
        } else {
            helper.setGone(R.id.link_sb, true);
            helper.addOnClickListener(R.id.link_sb);
        }
        AppCompatTextView textView = (AppCompatTextView) helper.getView(R.id.title_actv);
        // Max lines is set to 5 before layout so the pre-draw check can tell whether the content
        // runs past four lines. The listener removes itself first, so it runs once per bind.
        textView.setMaxLines(5);
        textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                textView.getViewTreeObserver().removeOnPreDrawListener(this);
                // Content longer than four lines is cut to four, and only then is cl registered
                // for child clicks. Returning true lets the pending draw go ahead.
                if (textView.getLineCount() > 4) {
                    textView.setMaxLines(4);
                    helper.addOnClickListener(R.id.cl);
                }
                return true;
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Hands the RecyclerView, this adapter and TYPE_HEADER to FullSpanUtil after the base
        // attach. The same type is passed per holder in onViewAttachedToWindow.
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, TYPE_HEADER);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        FullSpanUtil.onViewAttachedToWindow(holder, this, TYPE_HEADER);
    }

    @Override
    public void setNewData(List<ReadExternNewsLetterListEntity.DataBean.ListBean> newData) {
        // time starts as the empty string, and each bean is then compared with the one before it.
        // Example: formatted times A, A, B give HEADER, DATA, HEADER. The types are set before
        // super.setNewData hands the list to the base adapter.
        String time = "";
        for (ReadExternNewsLetterListEntity.DataBean.ListBean bean : newData) {
            if (time.equals(bean.getFormartTime())) {
                bean.type = TYPE_DATA;
            } else {
                bean.type = TYPE_HEADER;
            }
            time = bean.getFormartTime();
        }
        super.setNewData(newData);
    }

    @Override
    public void addData(Collection<? extends ReadExternNewsLetterListEntity.DataBean.ListBean> newData) {
        // Grouping continues from the last row already held, so a new page that starts on that
        // row's day gets no second header. When mData is empty the loop is skipped and the
        // incoming beans keep whatever type they already carry.
        if (mData.size() != 0) {
            String time = mData.get(mData.size() - 1).getFormartTime();
            for (ReadExternNewsLetterListEntity.DataBean.ListBean bean : newData) {
                if (time.equals(bean.getFormartTime())) {
                    bean.type = TYPE_DATA;
                } else {
                    bean.type = TYPE_HEADER;
                }
                time = bean.getFormartTime();
            }
        }
        super.addData(newData);
    }
}
