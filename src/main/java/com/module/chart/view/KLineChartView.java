package com.module.chart.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.Interface.IATR;
import com.module.chart.Interface.IKDJ;
import com.module.chart.Interface.IMACD;
import com.module.chart.Interface.IMFI;
import com.module.chart.Interface.IMTM;
import com.module.chart.Interface.IOBV;
import com.module.chart.Interface.IWR;
import com.module.chart.R;
import com.module.chart.base.BaseKLineChartView;
import com.module.chart.base.IChartDraw;
import com.module.chart.calculator.ATR;
import com.module.chart.calculator.KDJ;
import com.module.chart.calculator.MACD;
import com.module.chart.calculator.MFI;
import com.module.chart.calculator.MTM;
import com.module.chart.calculator.OBV;
import com.module.chart.calculator.WR;
import com.module.chart.draw.BIASDraw;
import com.module.chart.draw.CCIDraw;
import com.module.chart.draw.DMADraw;
import com.module.chart.draw.DMIDraw;
import com.module.chart.draw.LineDraw;
import com.module.chart.draw.ROCDraw;
import com.module.chart.draw.RSIDraw;
import com.module.chart.draw.StochRSIDraw;
import com.module.chart.draw.TRIXDraw;
import com.module.chart.draw.VRDraw;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * K线图：读取样式，建好各副图指标的画法，按指标英文名切换副图。
 */
public class KLineChartView extends BaseKLineChartView {

    private final Map<String, IChartDraw> mChildDrawMap = new HashMap<>();
    /** MACD 柱 */
    private final Paint mMACDUpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMACDDownPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public KLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = getResources();
        float textSize = resources.getDimension(R.dimen.chart_text_size);
        float lineWidth = resources.getDimension(R.dimen.chart_line_width);
        mPointWidth = resources.getDimension(R.dimen.chart_point_width);
        mCandleWidth = resources.getDimension(R.dimen.chart_candle_width);
        int[] colors = {resources.getColor(R.color.chart_index_color1), resources.getColor(R.color.chart_index_color2),
                resources.getColor(R.color.chart_index_color3), resources.getColor(R.color.chart_index_color4)};
        mTextPaint.setColor(resources.getColor(R.color.chart_text_color));
        mGridPaint.setColor(resources.getColor(R.color.chart_grid_line_color));
        mSelectedLinePaint.setColor(resources.getColor(R.color.chart_selected_line_color));
        mSelectorBackgroundColor = resources.getColor(R.color.chart_selector_background_color);
        mSelectorLabels = resources.getStringArray(R.array.chart_selector_labels);

        mTextPaint.setTextSize(textSize);
        mGridPaint.setStrokeWidth(1);
        mSelectedLinePaint.setStrokeWidth(1);
        mSelectedLinePaint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < mIndexPaints.length; i++) {
            mIndexPaints[i].setColor(colors[i]);
            mIndexPaints[i].setStrokeWidth(lineWidth);
            mIndexPaints[i].setTextSize(textSize);
        }
        mUpPaint.setStrokeWidth(lineWidth);
        mDownPaint.setStrokeWidth(lineWidth);
        mMACDUpPaint.setStrokeWidth(mCandleWidth);
        mMACDDownPaint.setStrokeWidth(mCandleWidth);
        mMACDUpPaint.setTextSize(textSize);
        mMACDDownPaint.setTextSize(textSize);

        Paint[] p = mIndexPaints;
        mChildDrawMap.put(IndexStatus.MACD.getNameEn(), new LineDraw<IMACD>(() -> new String[]{"MACD(" + MACD.indexNumberOneChange + ","
                + MACD.indexNumberTwoChange + "," + MACD.indexNumberThreeChange + ")  ", "MACD", "DIF", "DEA"},
                new Paint[]{mMACDUpPaint, p[0], p[1]}, IMACD::getMacd, IMACD::getDif, IMACD::getDea).setBars(mMACDDownPaint));
        mChildDrawMap.put(IndexStatus.KDJ.getNameEn(), new LineDraw<IKDJ>(() -> new String[]{"KDJ(" + KDJ.indexNumberOneChange + ","
                + KDJ.indexNumberTwoChange + "," + KDJ.indexNumberThreeChange + ")  ", "K", "D", "J"}, p, IKDJ::getK, IKDJ::getD, IKDJ::getJ));
        mChildDrawMap.put(IndexStatus.ATR.getNameEn(), new LineDraw<IATR>(() -> new String[]{"ATR(" + ATR.indexNumberOneChange + ")  ",
                "TR", "ATR"}, p, IATR::getTR, IATR::getATR));
        mChildDrawMap.put(IndexStatus.WR.getNameEn(), new LineDraw<IWR>(() -> new String[]{"WR(" + WR.indexNumberOneChange + ","
                + WR.indexNumberTwoChange + ")  ", "WR" + WR.indexNumberOneChange, "WR" + WR.indexNumberTwoChange}, p, IWR::getWr1, IWR::getWr2));
        mChildDrawMap.put(IndexStatus.OBV.getNameEn(), new LineDraw<IOBV>(() -> new String[]{"OBV(" + OBV.indexNumberOneChange + ")  ",
                "OBV", "MAOBV"}, p, IOBV::getOBV, IOBV::getMAOBV));
        mChildDrawMap.put(IndexStatus.MFI.getNameEn(), new LineDraw<IMFI>(() -> new String[]{"MFI(" + MFI.indexNumberOneChange + ")  ",
                "MFI"}, p, IMFI::getMFI));
        mChildDrawMap.put(IndexStatus.MTM.getNameEn(), new LineDraw<IMTM>(() -> new String[]{"MTM(" + MTM.indexNumberOneChange + ","
                + MTM.indexNumberTwoChange + ")  ", "MTM", "MAMTM"}, p, IMTM::getMTM, IMTM::getMTM_ma));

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
        DMADraw dmaDraw = new DMADraw(context);
        dmaDraw.setColor1(colors[0]);
        dmaDraw.setColor2(colors[1]);
        dmaDraw.setLineWidth(lineWidth);
        dmaDraw.setTextSize(textSize);
        BIASDraw biasDraw = new BIASDraw(context);
        biasDraw.setColor1(colors[0]);
        biasDraw.setColor2(colors[1]);
        biasDraw.setColor3(colors[2]);
        biasDraw.setLineWidth(lineWidth);
        biasDraw.setTextSize(textSize);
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
        VRDraw vrDraw = new VRDraw(context);
        vrDraw.setColor1(colors[0]);
        vrDraw.setColor2(colors[1]);
        vrDraw.setLineWidth(lineWidth);
        vrDraw.setTextSize(textSize);
        mChildDrawMap.put(IndexStatus.RSI.getNameEn(), rsiDraw);
        mChildDrawMap.put(IndexStatus.CCI.getNameEn(), cciDraw);
        mChildDrawMap.put(IndexStatus.DMA.getNameEn(), dmaDraw);
        mChildDrawMap.put(IndexStatus.BIAS.getNameEn(), biasDraw);
        mChildDrawMap.put(IndexStatus.DMI.getNameEn(), dmiDraw);
        mChildDrawMap.put(IndexStatus.ROC.getNameEn(), rocDraw);
        mChildDrawMap.put(IndexStatus.StochRSI.getNameEn(), stochRSIDraw);
        mChildDrawMap.put(IndexStatus.TRIX.getNameEn(), trixDraw);
        mChildDrawMap.put(IndexStatus.VR.getNameEn(), vrDraw);

        setUpColor(resources.getColor(R.color.chart_up_color));
        setDownColor(resources.getColor(R.color.chart_down_color));
    }

    /**
     * 两个副图指标的英文名（IndexStatus.getNameEn），空串表示不显示；同名只显示一次
     */
    public void setChildDraw(String subStatus1, String subStatus2) {
        List<IChartDraw> draws = new ArrayList<>();
        for (String name : new String[]{subStatus1, subStatus2}) {
            IChartDraw draw = TextUtils.isEmpty(name) ? null : mChildDrawMap.get(name);
            if (draw != null && !draws.contains(draw)) {
                draws.add(draw);
            }
        }
        setChildDraws(draws);
    }

    public void setUpColor(int color) {
        mUpPaint.setColor(color);
        mMACDUpPaint.setColor(color);
        invalidate();
    }

    public void setDownColor(int color) {
        mDownPaint.setColor(color);
        mMACDDownPaint.setColor(color);
        invalidate();
    }
}
