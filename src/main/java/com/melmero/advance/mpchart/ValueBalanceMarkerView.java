/*
 * Fills and positions a tooltip for an equity-versus-balance chart. refreshContent accepts an
 * entry whose data is either a user AssetsBean or a trader AssetsEntity, and writes its date, its
 * equity in blue and its balance in red. getOffsetForDrawingAtPoint then places the box beside the
 * touch, shifting it when it would run past the chart's bottom or top edge.
 */
package com.melmero.advance.mpchart;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.TraderChartStatisticsEntity;
import com.melmero.advance.mvp.model.entity.UserTradeChartStatisticsEntity;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * 交易记录MPChart中净值余额图表显示
 */
public class ValueBalanceMarkerView extends MarkerView {

    /**
     * One offset object is reused for every draw, so each call overwrites and returns the same
     * instance.
     */
    private final MPPointF newOffset = new MPPointF();

    /**
     * 标题文本类控件
     */
    private final TextView tvTitle;


    /**
     * 内容文本类空间1
     */
    private final TextView tvContent;

    /**
     * 内容文本类空间2
     */
    private final TextView tvOther;

    /**
     * 构造方法
     *
     * @param context 引用Context对象
     */
    public ValueBalanceMarkerView(Context context) {
        super(context, R.layout.view_value_balance_marker);
        tvTitle = findViewById(R.id.symbol_actv);
        tvContent = findViewById(R.id.parent_actv);
        tvOther = findViewById(R.id.other_actv);
    }

    /**
     * Both data types fill the views the same way. Data of any other type, including null, leaves
     * the views showing the previous entry's text, though the base refresh still runs.
     */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        Object obj = e.getData();

        if (obj instanceof UserTradeChartStatisticsEntity.DataBean.AssetsBean) {
            UserTradeChartStatisticsEntity.DataBean.AssetsBean entity
                    = (UserTradeChartStatisticsEntity.DataBean.AssetsBean) obj;

            tvTitle.setText(entity.getSpecdate());
            tvContent.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
            tvOther.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            tvContent.setText(entity.getEquity());
            tvOther.setText(entity.getBalance());
        } else if (obj instanceof TraderChartStatisticsEntity.AssetsEntity) {
            TraderChartStatisticsEntity.AssetsEntity entity = (TraderChartStatisticsEntity.AssetsEntity) obj;

            tvTitle.setText(entity.getSpecdate());
            tvContent.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
            tvOther.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            tvContent.setText(entity.getEquity());
            tvOther.setText(entity.getBalance());
        }

        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {

        Chart chart = getChartView();

        float width = getWidth();
        float height = getHeight();

        if (posX <= chart.getWidth() / 2.0f) {
            newOffset.x = 0;
        } else {
            newOffset.x = -width;
        }

        /**
         * 触摸点在图表上半部分
         */
        if (posY <= chart.getHeight() / 2.0f) {

            /**
             * 底部显示不下,上移显示
             */

            if (posY + height > chart.getHeight()) {
                // The box would overflow the bottom, so the offset becomes half the chart height
                // minus the box height. For example, with chart height 400, box 300 and touch y
                // 150, 150 + 300 > 400 gives 200 - 300 = -100, and the box is drawn from 50 to
                // 350.
                newOffset.y = chart.getHeight() / 2.0f - height;
            } else {
                newOffset.y = 0;
            }

        } else {
            /**
             * 触摸点在图表下半部分
             * 顶部显示不下,下移显示
             */
            if (posY - height < 0) {
                // This simplifies to minus half the chart height. For example, with chart height
                // 400, box 300 and touch y 250, 250 - 300 < 0 gives offset -200, and the box is
                // drawn from 50 to 350.
                newOffset.y = -height + (height - chart.getHeight() / 2.0f);
            } else {
                newOffset.y = -height;
            }
        }

        return newOffset;
    }
}
