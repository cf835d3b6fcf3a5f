/*
 * Shows a popup attached to a view, holding one row of integer interval options. Tapping an option
 * stores it, passes the value and its position to OnQuotationMoreListener, and closes the popup.
 * The popup_analyze layout must provide a RecyclerView whose layout manager is a
 * GridLayoutManager. The slide-in direction depends on whether the popup opens above or below its
 * anchor.
 */
package com.melmero.advance.mvp.ui.popup;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.widget.popup.animator.PopupAnimator;
import com.module.common.widget.popup.animator.ScrollScaleAnimator;
import com.module.common.widget.popup.core.AttachPopupView;
import com.module.common.widget.popup.enums.PopupAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     @Description : K线切换周期，更多按钮弹框
 * </pre>
 */

public class AnalyzePopupView extends AttachPopupView {
    private RecyclerView rv;
    private Integer intervalText;
    private List<Integer> klineIntervalText = new ArrayList<>();
    private AnalyzePopupAdapter quotationMoreAdapter;
    private OnQuotationMoreListener onQuotationMoreListener;

    /**
     * klineIntervalText replaces the field's empty default list, so it must not be null, because
     * onCreate reads its size.
     */
    public AnalyzePopupView(Context context,Integer intervalText,List<Integer> klineIntervalText) {
        super(context);
        this.intervalText = intervalText;
        this.klineIntervalText = klineIntervalText;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_analyze;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        rv = findViewById(R.id.rv);
        rv.setItemAnimator(new DefaultItemAnimator());
        // Next, the span count is set to the item count so every option sits in one row. The list
        // needs at least one item, because GridLayoutManager rejects a span count below 1.
        rv.setHasFixedSize(true);
        ((GridLayoutManager) rv.getLayoutManager()).setSpanCount(klineIntervalText.size());

        quotationMoreAdapter = new AnalyzePopupAdapter(klineIntervalText);
        quotationMoreAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the label act. The value overwrites intervalText before the
                // listener runs, and the popup closes whether or not a listener is set.
                if (view.getId() == R.id.actv) {
                    intervalText = quotationMoreAdapter.getItem(position);
                    if (onQuotationMoreListener != null) {
                        onQuotationMoreListener.onItemChildClick(intervalText,position);
                    }
                    dismiss();
                }
            }
        });
       rv.setAdapter(quotationMoreAdapter);
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        // Opening above the anchor slides in from the bottom; opening below slides in from the
        // top.
        if (isShowUpToTarget()) {
            return new ScrollScaleAnimator(getPopupContentView(), PopupAnimation.TranslateFromBottom);
        } else {
            return new ScrollScaleAnimator(getPopupContentView(), PopupAnimation.TranslateFromTop);
        }
    }


    public void setOnQuotationMoreListener(OnQuotationMoreListener onQuotationMoreListener) {
        this.onQuotationMoreListener = onQuotationMoreListener;

    }

    public interface OnQuotationMoreListener {
        void onItemChildClick(Integer interval,int position);
    }


    /**
     * 更多KLineChartPopup
     */
    class AnalyzePopupAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

        public AnalyzePopupAdapter(List<Integer> data) {
            super(R.layout.item_analyze_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Integer item) {
            // A null entry leaves the row unbound. Otherwise the number is shown as decimal text
            // and the label is registered, so its taps reach onItemChildClick.
            if (item == null) {
                return;
            }
            helper.setText(R.id.actv, item+"")
                    .addOnClickListener(R.id.actv);
        }
    }


}
