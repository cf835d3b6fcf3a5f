/*
 * Fills and positions a floating MPAndroidChart tooltip for a profit/loss point. The chart calls
 * refreshContent with the touched entry to write its date and a signed USD amount. It then asks
 * getOffsetForDrawingAtPoint where to place the box relative to the touch.
 */
package com.melmero.advance.mpchart;

import android.content.Context;
import android.widget.TextView;

import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.UserTradeChartStatisticsEntity;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * MP Chart 图表数据信息框
 */
public class ProfitLossMarkerView extends MarkerView {

    /**
     * 在图表中移动位置数据
     */
    private final MPPointF newOffset = new MPPointF();

    /**
     * 标题文本类控件
     */
    private final TextView tvTitle;

    /**
     * 内容文本类控件
     */
    private final TextView tvContent;

    /**
     * 构造方法
     *
     * @param context 引用Context对象
     */
    public ProfitLossMarkerView(Context context) {
        super(context, R.layout.view_profit_loss_marker);
        tvTitle = findViewById(R.id.symbol_actv);
        tvContent = findViewById(R.id.parent_actv);
    }

    /**
     * 每次在重新绘图时被回调
     *
     * @param e         点对象
     * @param highlight 高亮信息
     */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Every entry plotted with this marker must carry an AssetsBean as its data, because any
        // other type throws ClassCastException here.
        UserTradeChartStatisticsEntity.DataBean.AssetsBean entity
                = (UserTradeChartStatisticsEntity.DataBean.AssetsBean) e.getData();

        tvTitle.setText(entity.getSpecdate());
        // The sign is judged by whether a minus appears anywhere in the text: "12.5" shows "+12.5
        // USD" in the up color, "-3" shows "-3 USD" in the down color, and "0" counts as a gain.
        if (!entity.getProfitloss().contains("-")) {
            tvContent.setText("+" + entity.getProfitloss() + " USD");
            tvContent.setTextColor(SetManager.getUpColorRes(getContext()));
        } else {
            tvContent.setText(entity.getProfitloss() + " USD");
            tvContent.setTextColor(SetManager.getDownColorRes(getContext()));
        }

        // Runs after the text changes because the base version measures and lays out the view, so
        // the offset below sees the new size.
        super.refreshContent(e, highlight);
    }

    /**
     * 调整图表文本框位置规则
     *
     * @param posX 触摸的X坐标
     * @param posY 触摸的Y坐标
     * @return 文本框坐标图标中位置
     */
    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {

        Chart chart = getChartView();

        float width = getWidth();
        float height = getHeight();

        // On the left half the box starts at the touch; on the right half it ends there. For
        // example, with a 1000 px chart and a 200 px box, a touch at x 700 gives offset -200. The
        // vertical rule is the same.
        if (posX <= chart.getWidth() / 2.0f) {
            newOffset.x = 0;
        } else {
            newOffset.x = -width;
        }

        if (posY <= chart.getHeight() / 2.0f) {
            newOffset.y = 0;
        } else {
            newOffset.y = -height;
        }

        return newOffset;
    }
}
