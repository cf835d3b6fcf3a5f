package com.module.chart.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.R;
import com.module.chart.base.BaseKLineChartView;
import com.module.chart.base.IChartDraw;
import com.module.chart.draw.ATRDraw;
import com.module.chart.draw.BIASDraw;
import com.module.chart.draw.CCIDraw;
import com.module.chart.draw.DMADraw;
import com.module.chart.draw.DMIDraw;
import com.module.chart.draw.KDJDraw;
import com.module.chart.draw.MACDDraw;
import com.module.chart.draw.MFIDraw;
import com.module.chart.draw.MTMDraw;
import com.module.chart.draw.OBVDraw;
import com.module.chart.draw.ROCDraw;
import com.module.chart.draw.RSIDraw;
import com.module.chart.draw.StochRSIDraw;
import com.module.chart.draw.TRIXDraw;
import com.module.chart.draw.VRDraw;
import com.module.chart.draw.WRDraw;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * K线图：读取样式，建好各副图指标的画法，按指标英文名切换副图。
 */
public class KLineChartView extends BaseKLineChartView {

    private final Map<String, IChartDraw> mChildDrawMap = new HashMap<>();
    private final MACDDraw mMACDDraw;

    public KLineChartView(Context context) {
        this(context, null);
    }

    public KLineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources resources = getResources();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.KLineChartView);
        float textSize = array.getDimension(R.styleable.KLineChartView_kc_text_size, resources.getDimension(R.dimen.chart_text_size));
        float lineWidth = array.getDimension(R.styleable.KLineChartView_kc_line_width, resources.getDimension(R.dimen.chart_line_width));
        mPointWidth = array.getDimension(R.styleable.KLineChartView_kc_point_width, resources.getDimension(R.dimen.chart_point_width));
        mCandleWidth = array.getDimension(R.styleable.KLineChartView_kc_candle_width, resources.getDimension(R.dimen.chart_candle_width));
        int[] colors = {
                array.getColor(R.styleable.KLineChartView_kc_index_color1, resources.getColor(R.color.chart_index_color1)),
                array.getColor(R.styleable.KLineChartView_kc_index_color2, resources.getColor(R.color.chart_index_color2)),
                array.getColor(R.styleable.KLineChartView_kc_index_color3, resources.getColor(R.color.chart_index_color3)),
                array.getColor(R.styleable.KLineChartView_kc_index_color4, resources.getColor(R.color.chart_index_color4))};
        mTextPaint.setColor(array.getColor(R.styleable.KLineChartView_kc_text_color, resources.getColor(R.color.chart_text_color)));
        mGridPaint.setColor(array.getColor(R.styleable.KLineChartView_kc_grid_line_color, resources.getColor(R.color.chart_grid_line_color)));
        mSelectedLinePaint.setColor(array.getColor(R.styleable.KLineChartView_kc_selected_line_color, resources.getColor(R.color.chart_selected_line_color)));
        mSelectorBackgroundColor = array.getColor(R.styleable.KLineChartView_kc_selector_background_color, resources.getColor(R.color.chart_selector_background_color));
        array.recycle();
        mSelectorLabels = resources.getStringArray(R.array.chart_selector_labels);

        mTextPaint.setTextSize(textSize);
        mGridPaint.setStrokeWidth(1);
        mSelectedLinePaint.setStrokeWidth(1);
        mSelectedLinePaint.setStyle(android.graphics.Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(lineWidth);
        mLinePaint.setColor(colors[0]);
        for (int i = 0; i < mIndexPaints.length; i++) {
            mIndexPaints[i].setColor(colors[i]);
            mIndexPaints[i].setStrokeWidth(lineWidth);
            mIndexPaints[i].setTextSize(textSize);
        }
        mUpPaint.setStrokeWidth(lineWidth);
        mDownPaint.setStrokeWidth(lineWidth);
        mUpPaint.setTextSize(textSize);
        mDownPaint.setTextSize(textSize);

        mMACDDraw = new MACDDraw(context);
        mMACDDraw.setColor1(colors[0]);
        mMACDDraw.setColor2(colors[1]);
        mMACDDraw.setMACDWidth(mCandleWidth);
        mMACDDraw.setLineWidth(lineWidth);
        mMACDDraw.setTextSize(textSize);
        KDJDraw kdjDraw = new KDJDraw(context);
        kdjDraw.setColor1(colors[0]);
        kdjDraw.setColor2(colors[1]);
        kdjDraw.setColor3(colors[2]);
        kdjDraw.setLineWidth(lineWidth);
        kdjDraw.setTextSize(textSize);
        RSIDraw rsiDraw = new RSIDraw(context);
        rsiDraw.setColor1(colors[0]);
        rsiDraw.setColor2(colors[1]);
        rsiDraw.setColor3(colors[2]);
        rsiDraw.setLineWidth(lineWidth);
        rsiDraw.setTextSize(textSize);
        CCIDraw cciDraw = new CCIDraw(context);
        cciDraw.setColor1(colors[0]);
        cciDraw.setLineWidth(lineWidth);
        cciDraw.setTextSize(textSize);
        ATRDraw atrDraw = new ATRDraw(context);
        atrDraw.setColor1(colors[0]);
        atrDraw.setColor2(colors[1]);
        atrDraw.setLineWidth(lineWidth);
        atrDraw.setTextSize(textSize);
        DMADraw dmaDraw = new DMADraw(context);
        dmaDraw.setColor1(colors[0]);
        dmaDraw.setColor2(colors[1]);
        dmaDraw.setLineWidth(lineWidth);
        dmaDraw.setTextSize(textSize);
        WRDraw wrDraw = new WRDraw(context);
        wrDraw.setColor1(colors[0]);
        wrDraw.setColor2(colors[1]);
        wrDraw.setLineWidth(lineWidth);
        wrDraw.setTextSize(textSize);
        BIASDraw biasDraw = new BIASDraw(context);
        biasDraw.setColor1(colors[0]);
        biasDraw.setColor2(colors[1]);
        biasDraw.setColor3(colors[2]);
        biasDraw.setLineWidth(lineWidth);
        biasDraw.setTextSize(textSize);
        OBVDraw obvDraw = new OBVDraw(context);
        obvDraw.setColor1(colors[0]);
        obvDraw.setColor2(colors[1]);
        obvDraw.setLineWidth(lineWidth);
        obvDraw.setTextSize(textSize);
        DMIDraw dmiDraw = new DMIDraw(context);
        dmiDraw.setColor1(colors[0]);
        dmiDraw.setColor2(colors[1]);
        dmiDraw.setColor3(colors[2]);
        dmiDraw.setColor4(colors[3]);
        dmiDraw.setLineWidth(lineWidth);
        dmiDraw.setTextSize(textSize);
        ROCDraw rocDraw = new ROCDraw(context);
        rocDraw.setColor1(colors[0]);
        rocDraw.setColor2(colors[1]);
        rocDraw.setLineWidth(lineWidth);
        rocDraw.setTextSize(textSize);
        StochRSIDraw stochRSIDraw = new StochRSIDraw(context);
        stochRSIDraw.setColor1(colors[0]);
        stochRSIDraw.setColor2(colors[1]);
        stochRSIDraw.setLineWidth(lineWidth);
        stochRSIDraw.setTextSize(textSize);
        TRIXDraw trixDraw = new TRIXDraw(context);
        trixDraw.setColor1(colors[0]);
        trixDraw.setColor2(colors[1]);
        trixDraw.setLineWidth(lineWidth);
        trixDraw.setTextSize(textSize);
        MFIDraw mfiDraw = new MFIDraw(context);
        mfiDraw.setColor1(colors[0]);
        mfiDraw.setLineWidth(lineWidth);
        mfiDraw.setTextSize(textSize);
        MTMDraw mtmDraw = new MTMDraw(context);
        mtmDraw.setColor1(colors[0]);
        mtmDraw.setColor2(colors[1]);
        mtmDraw.setLineWidth(lineWidth);
        mtmDraw.setTextSize(textSize);
        VRDraw vrDraw = new VRDraw(context);
        vrDraw.setColor1(colors[0]);
        vrDraw.setColor2(colors[1]);
        vrDraw.setLineWidth(lineWidth);
        vrDraw.setTextSize(textSize);

        mChildDrawMap.put(IndexStatus.MACD.getNameEn(), mMACDDraw);
        mChildDrawMap.put(IndexStatus.KDJ.getNameEn(), kdjDraw);
        mChildDrawMap.put(IndexStatus.RSI.getNameEn(), rsiDraw);
        mChildDrawMap.put(IndexStatus.CCI.getNameEn(), cciDraw);
        mChildDrawMap.put(IndexStatus.ATR.getNameEn(), atrDraw);
        mChildDrawMap.put(IndexStatus.DMA.getNameEn(), dmaDraw);
        mChildDrawMap.put(IndexStatus.WR.getNameEn(), wrDraw);
        mChildDrawMap.put(IndexStatus.BIAS.getNameEn(), biasDraw);
        mChildDrawMap.put(IndexStatus.OBV.getNameEn(), obvDraw);
        mChildDrawMap.put(IndexStatus.DMI.getNameEn(), dmiDraw);
        mChildDrawMap.put(IndexStatus.ROC.getNameEn(), rocDraw);
        mChildDrawMap.put(IndexStatus.StochRSI.getNameEn(), stochRSIDraw);
        mChildDrawMap.put(IndexStatus.TRIX.getNameEn(), trixDraw);
        mChildDrawMap.put(IndexStatus.MFI.getNameEn(), mfiDraw);
        mChildDrawMap.put(IndexStatus.MTM.getNameEn(), mtmDraw);
        mChildDrawMap.put(IndexStatus.VR.getNameEn(), vrDraw);

        setUpColor(resources.getColor(R.color.chart_up_color));
        setDownColor(resources.getColor(R.color.chart_down_color));
    }

    /**
     * 两个副图指标的英文名（IndexStatus.getNameEn），空串表示不显示；同名只显示一次
     */
    public void setChildDraw(String subStatus1, String subStatus2) {
        List<IChartDraw> draws = new ArrayList<>();
        List<IndexStatus> statuses = new ArrayList<>();
        for (String name : new String[]{subStatus1, subStatus2}) {
            IChartDraw draw = TextUtils.isEmpty(name) ? null : mChildDrawMap.get(name);
            if (draw != null && !draws.contains(draw)) {
                draws.add(draw);
                statuses.add(IndexStatus.valueOf(name));
            }
        }
        setChildDraws(draws, statuses);
    }

    public void setUpColor(int color) {
        mUpPaint.setColor(color);
        mMACDDraw.setUpColor(color);
        invalidate();
    }

    public void setDownColor(int color) {
        mDownPaint.setColor(color);
        mMACDDraw.setDownColor(color);
        invalidate();
    }
}
