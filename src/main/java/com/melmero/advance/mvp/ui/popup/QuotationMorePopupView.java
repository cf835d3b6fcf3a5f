/*
 * An attached popup that lists the intervals from IntervalManager beyond the first five and
 * highlights the current one by type. Clicking a row makes it current, repaints the list, tells
 * the listener and closes the popup. The sort link opens the interval settings screen and closes
 * the popup one second later.
 */
package com.melmero.advance.mvp.ui.popup;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.manager.IntervalManager;
import com.melmero.advance.mvp.model.entity.Interval;
import com.melmero.advance.mvp.ui.activity.QuotationIntervalSettingListActivty;
import com.melmero.advance.proxy.ClickProxy;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ViewUtils;
import com.module.common.widget.popup.animator.PopupAnimator;
import com.module.common.widget.popup.animator.ScrollScaleAnimator;
import com.module.common.widget.popup.core.AttachPopupView;
import com.module.common.widget.popup.enums.PopupAnimation;

import java.util.ArrayList;
import java.util.List;

public class QuotationMorePopupView extends AttachPopupView {
    protected RecyclerView rv;
    private QuotationMoreAdapter quotationMoreAdapter;

    /**
     * Compared by type string in the adapter; null leaves every row unhighlighted.
     */
    private Interval currentInterval;

    protected AppCompatTextView sortActv;

    private OnQuotationMoreListener onQuotationMoreListener;

    public QuotationMorePopupView(Context context, Interval currentInterval) {
        super(context);
        this.currentInterval = currentInterval;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        rv = findViewById(R.id.rv);
        sortActv = findViewById(R.id.sort_actv);

        ViewUtils.initRv(rv);

        quotationMoreAdapter = new QuotationMoreAdapter();

        quotationMoreAdapter.setOnItemClickListener((adapter, view, position) -> {
            Interval interval = quotationMoreAdapter.getItem(position);
            if (interval == null) {
                return;
            }
            // The selection is stored and repainted before the listener runs; the popup then
            // dismisses itself.
            currentInterval = interval;
            quotationMoreAdapter.notifyDataSetChanged();
            if (onQuotationMoreListener != null) {
                onQuotationMoreListener.onItemClick(interval);
            }
            QuotationMorePopupView.this.dismiss();
        });
        rv.setAdapter(quotationMoreAdapter);

        // setData is called after the adapter exists, so its null check passes here.
        setData();

        sortActv.setOnClickListener(new ClickProxy(v -> {
            QuotationIntervalSettingListActivty.start(getContext(), null);
            v.postDelayed(QuotationMorePopupView.this::dismiss, 1000);
        }));
    }

    /**
     * Builds one Interval per type, pairing the localized label from getTextResId with the type
     * string. With 8 types, positions 5 to 7 give 3 rows. Fewer than 5 types makes subList throw.
     */
    public void setData() {
        List<String> typeList = IntervalManager.getList();

        // This popup lists only the intervals after the first five.
        typeList = typeList.subList(5, typeList.size());

        List<Interval> intervalList = new ArrayList<>();
        for (String type : typeList) {
            int textResId = IntervalManager.getTextResId(type);
            intervalList.add(new Interval(getContext().getString(textResId), type));
        }
        if (quotationMoreAdapter != null) {
            quotationMoreAdapter.setNewData(intervalList);
        }
    }

    /**
     * Before onCreate only the field changes; afterwards every row is repainted so the highlight
     * moves.
     */
    public void setInterval(Interval interval) {
        currentInterval = interval;
        if (quotationMoreAdapter != null) {
            quotationMoreAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected PopupAnimator getPopupAnimator() {
        return isShowUpToTarget() ? new ScrollScaleAnimator(getPopupContentView(), PopupAnimation.TranslateFromBottom)
                : new ScrollScaleAnimator(getPopupContentView(), PopupAnimation.TranslateFromTop);
    }


    public void setOnQuotationMoreListener(OnQuotationMoreListener onQuotationMoreListener) {
        this.onQuotationMoreListener = onQuotationMoreListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_quotation_more;
    }


    /**
     * The row text is the interval's label, coloured with the theme colour only when its type
     * equals the current interval's type.
     */
    class QuotationMoreAdapter extends BaseQuickAdapter<Interval, BaseViewHolder> {
        public QuotationMoreAdapter() {
            super(R.layout.item_quotation_more_index_list);
        }

        @Override
        protected void convert(BaseViewHolder helper, Interval item) {
            if (item == null) {
                return;
            }
            helper.setText(R.id.actv, item.getText());
            if (currentInterval != null && TextUtils.equals(currentInterval.getType(), item.getType())) {
                helper.setTextColor(R.id.actv, ContextCompat.getColor(mContext, R.color.theme));
            } else {
                helper.setTextColor(R.id.actv, ContextCompat.getColor(mContext, R.color.text2));
            }
        }
    }


    public interface OnQuotationMoreListener {
        void onItemClick(Interval interval);
    }
}
