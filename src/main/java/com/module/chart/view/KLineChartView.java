/*
 * Styles the candlestick chart from resources and builds one drawer per sub-chart indicator,
 * stored under the indicator's English name, so callers can pick up to two drawers by name. The
 * constructor styles the inherited paints first. It then registers the line-based indicators
 * through generic LineDraw objects fed with getter references. Next it registers the indicators
 * that have their own drawer classes through put, which copies the shared paints' width, text size
 * and colours. Up and down colours are applied last, to the candle paints and the MACD bar paints
 * alike.
 */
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

    /**
     * Maps each indicator English name to its drawer. It is filled only in the constructor and
     * read by setChildDraw.
     */
    private final Map<String, IChartDraw> mChildDrawMap = new HashMap<>();
    /** MACD 柱 */
    private final Paint mMACDUpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both MACD bar paints get the candle width as their stroke width, so the bars are as wide as
     * the candles.
     */
    private final Paint mMACDDownPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public KLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = getResources();
        float textSize = resources.getDimension(R.dimen.chart_text_size);
        float lineWidth = resources.getDimension(R.dimen.chart_line_width);
        mPointWidth = resources.getDimension(R.dimen.chart_point_width);
        mCandleWidth = resources.getDimension(R.dimen.chart_candle_width);
        // The loop below indexes this array by mIndexPaints position, and DMI's four colour
        // setters in put read mIndexPaints[3]. Together these need mIndexPaints to hold exactly
        // four paints.
        int[] colors = {resources.getColor(R.color.chart_index_color1), resources.getColor(R.color.chart_index_color2),
                resources.getColor(R.color.chart_index_color3), resources.getColor(R.color.chart_index_color4)};
        mTextPaint.setColor(resources.getColor(R.color.chart_text_color));
        mGridPaint.setColor(resources.getColor(R.color.chart_grid_line_color));
        mSelectedLinePaint.setColor(resources.getColor(R.color.chart_selected_line_color));
        mSelectorBackgroundColor = resources.getColor(R.color.chart_selector_background_color);
        mSelectorLabels = resources.getStringArray(R.array.chart_selector_labels);

        mTextPaint.setTextSize(textSize);
        mSelectedLinePaint.setStyle(Paint.Style.STROKE);
        // All shared index paints get one line width and one text size. put reads both values from
        // the first paint, so this loop must run before any put call.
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
        // Each LineDraw gets a label supplier, its paints in series order and one getter per
        // series. The supplier reads the static period fields every time it runs, so the title
        // shows the current periods: with 12, 26 and 9 it reads MACD(12,26,9), followed by the
        // series names. The MACD series takes the up bar paint, and setBars gets the down bar
        // paint.
        mChildDrawMap.put(IndexStatus.MACD.getNameEn(), new LineDraw<IMACD>(() -> new String[]{"MACD(" + MACD.indexNumberOneChange + ","
                + MACD.indexNumberTwoChange + "," + MACD.indexNumberThreeChange + ")  ", "MACD", "DIF", "DEA"},
                new Paint[]{mMACDUpPaint, p[0], p[1]}, IMACD::getMacd, IMACD::getDif, IMACD::getDea).setBars(mMACDDownPaint));
        mChildDrawMap.put(IndexStatus.KDJ.getNameEn(), new LineDraw<IKDJ>(() -> new String[]{"KDJ(" + KDJ.indexNumberOneChange + ","
                + KDJ.indexNumberTwoChange + "," + KDJ.indexNumberThreeChange + ")  ", "K", "D", "J"}, p, IKDJ::getK, IKDJ::getD, IKDJ::getJ));
        mChildDrawMap.put(IndexStatus.ATR.getNameEn(), new LineDraw<IATR>(() -> new String[]{"ATR(" + ATR.indexNumberOneChange + ")  ",
                "TR", "ATR"}, p, IATR::getTR, IATR::getATR));
        // The WR lines are named after their periods, so periods 14 and 6 give WR14 and WR6.
        mChildDrawMap.put(IndexStatus.WR.getNameEn(), new LineDraw<IWR>(() -> new String[]{"WR(" + WR.indexNumberOneChange + ","
                + WR.indexNumberTwoChange + ")  ", "WR" + WR.indexNumberOneChange, "WR" + WR.indexNumberTwoChange}, p, IWR::getWr1, IWR::getWr2));
        mChildDrawMap.put(IndexStatus.OBV.getNameEn(), new LineDraw<IOBV>(() -> new String[]{"OBV(" + OBV.indexNumberOneChange + ")  ",
                "OBV", "MAOBV"}, p, IOBV::getOBV, IOBV::getMAOBV));
        mChildDrawMap.put(IndexStatus.MFI.getNameEn(), new LineDraw<IMFI>(() -> new String[]{"MFI(" + MFI.indexNumberOneChange + ")  ",
                "MFI"}, p, IMFI::getMFI));
        mChildDrawMap.put(IndexStatus.MTM.getNameEn(), new LineDraw<IMTM>(() -> new String[]{"MTM(" + MTM.indexNumberOneChange + ","
                + MTM.indexNumberTwoChange + ")  ", "MTM", "MAMTM"}, p, IMTM::getMTM, IMTM::getMTM_ma));

        // Drawers with their own classes are styled through put. Each passes as many colour
        // setters as it has lines: one for CCI, four for DMI.
        RSIDraw rsi = new RSIDraw(context);
        put(IndexStatus.RSI, rsi, rsi::setLineWidth, rsi::setTextSize, rsi::setColor1, rsi::setColor2, rsi::setColor3);
        CCIDraw cci = new CCIDraw(context);
        put(IndexStatus.CCI, cci, cci::setLineWidth, cci::setTextSize, cci::setColor1);
        DMADraw dma = new DMADraw(context);
        put(IndexStatus.DMA, dma, dma::setLineWidth, dma::setTextSize, dma::setColor1, dma::setColor2);
        BIASDraw bias = new BIASDraw(context);
        put(IndexStatus.BIAS, bias, bias::setLineWidth, bias::setTextSize, bias::setColor1, bias::setColor2, bias::setColor3);
        DMIDraw dmi = new DMIDraw(context);
        put(IndexStatus.DMI, dmi, dmi::setLineWidth, dmi::setTextSize, dmi::setColor1, dmi::setColor2, dmi::setColor3, dmi::setColor4);
        ROCDraw roc = new ROCDraw(context);
        put(IndexStatus.ROC, roc, roc::setLineWidth, roc::setTextSize, roc::setColor1, roc::setColor2);
        StochRSIDraw stochRSI = new StochRSIDraw(context);
        put(IndexStatus.StochRSI, stochRSI, stochRSI::setLineWidth, stochRSI::setTextSize, stochRSI::setColor1, stochRSI::setColor2);
        TRIXDraw trix = new TRIXDraw(context);
        put(IndexStatus.TRIX, trix, trix::setLineWidth, trix::setTextSize, trix::setColor1, trix::setColor2);
        VRDraw vr = new VRDraw(context);
        put(IndexStatus.VR, vr, vr::setLineWidth, vr::setTextSize, vr::setColor1, vr::setColor2);

        // These calls colour the same Paint objects that were handed to the MACD drawer above, as
        // well as the candle paints.
        setUpColor(resources.getColor(R.color.chart_up_color));
        setDownColor(resources.getColor(R.color.chart_down_color));
    }

    /**
     * Lets put take any drawer's setters as method references, such as rsi::setColor1.
     */
    private interface IntSetter {
        void set(int value);
    }

    private interface FloatSetter {
        void set(float value);
    }

    /**
     * 给有专门画法的副图指标设上与 mIndexPaints 相同的线宽、字号和各条线的颜色，登记到指标名下
     */
    private void put(IndexStatus index, IChartDraw draw, FloatSetter lineWidth, FloatSetter textSize, IntSetter... colors) {
        // The width and text size come from the first shared paint, which the constructor loop has
        // already set.
        lineWidth.set(mIndexPaints[0].getStrokeWidth());
        textSize.set(mIndexPaints[0].getTextSize());
        // Colour i comes from shared paint i, so the count of setters passed must not exceed the
        // count of shared paints.
        for (int i = 0; i < colors.length; i++) {
            colors[i].set(mIndexPaints[i].getColor());
        }
        // The drawer is stored under the same key that setChildDraw looks up.
        mChildDrawMap.put(index.getNameEn(), draw);
    }

    /**
     * 两个副图指标的英文名（IndexStatus.getNameEn），空串表示不显示；同名只显示一次
     */
    public void setChildDraw(String subStatus1, String subStatus2) {
        List<IChartDraw> draws = new ArrayList<>();
        for (String name : new String[]{subStatus1, subStatus2}) {
            // A null or empty name, or a name with no registered drawer, gives null and is
            // skipped.
            IChartDraw draw = TextUtils.isEmpty(name) ? null : mChildDrawMap.get(name);
            // Two names that map to one drawer add it only once: (KDJ, KDJ) gives one sub-chart,
            // and ("", MACD) gives only MACD.
            if (draw != null && !draws.contains(draw)) {
                draws.add(draw);
            }
        }
        // The list keeps the first name before the second, and it may be empty.
        setChildDraws(draws);
    }

    public void setUpColor(int color) {
        mUpPaint.setColor(color);
        mMACDUpPaint.setColor(color);
        // Triggers a redraw so the new colour shows at once.
        invalidate();
    }

    public void setDownColor(int color) {
        mDownPaint.setColor(color);
        mMACDDownPaint.setColor(color);
        invalidate();
    }
}
