/*
 * Holds one candle's quote data and every indicator value as public fields, and serves them
 * through the IKLine getters. Three getters return Float.MIN_VALUE as a constant; the others each
 * return one field unchanged. DataHelper.calculateData runs calculators over a list of these
 * entities, every time for MA and BOLL and otherwise only for the two selected indicators.
 */
package com.module.chart.entity;

import com.module.chart.Interface.IKLine;

/**
 * 一根K线：行情字段由界面写入，指标字段由 calculator 包里的各个计算器写入。
 * Float.MIN_VALUE 表示该指标在这根K线上还没有值。
 */
public class KLineEntity implements IKLine {

    /**
     * Returned by getDate exactly as stored, with no parsing.
     */
    public String Date;
    /** 开始时间，毫秒时间戳字符串 */
    public String DateTime;
    public String Interval;
    public int Place;
    /**
     * Quote values are plain floats with no checks, so orderings such as High >= Low depend on the
     * code that fills them.
     */
    public float Open;
    public float High;
    public float Low;
    public float Close;
    public float PreClose;
    public float bidClose;
    public float Volume;

    /**
     * Java starts these fields at 0f, not Float.MIN_VALUE, so a point that no calculator has
     * touched reads as a value of 0 rather than as no value.
     */
    public float maOne, maTwo, maThree;
    public float bollMa, mb, up, dn;
    /**
     * This field and those below are rewritten only when their indicator is one of the two names
     * passed to DataHelper.chooseIndexStatus; otherwise they keep whatever was last stored.
     */
    public float dif, dea, macd;
    public float k, d, j;
    public float rsi1, rsi2, rsi3;
    public float wr1, wr2;
    public float cci;
    public float bias1, bias2, bias3;
    public float tr, atr;
    public float dma_dif, dma_ama;
    public float obv, maobv;
    public float dmi_pdi, dmi_mdi, dmi_adx, dmi_adxr;
    public float roc, rocma;
    public float stochrsi, stochrsi_ma;
    public float trix, trix_ma;
    public float mfi;
    public float mtm, mtm_ma;
    public float vr, vr_ma;

    @Override
    public String getDate() {
        return Date;
    }

    @Override
    public String getDateTime() {
        return DateTime;
    }

    @Override
    public int getPlace() {
        return Place;
    }

    @Override
    public float getOpenPrice() {
        return Open;
    }

    @Override
    public float getHighPrice() {
        return High;
    }

    @Override
    public float getLowPrice() {
        return Low;
    }

    @Override
    public float getClosePrice() {
        return Close;
    }

    @Override
    public float getPreClosePrice() {
        return PreClose;
    }

    @Override
    public float getBidClosePrice() {
        return bidClose;
    }

    @Override
    public float getVolume() {
        return Volume;
    }

    /**
     * Returns maOne unchanged; a Float.MIN_VALUE stored here makes LineDraw skip both the segment
     * and its text.
     */
    @Override
    public float getMaOne() {
        return maOne;
    }

    @Override
    public float getMaTwo() {
        return maTwo;
    }

    @Override
    public float getMaThree() {
        return maThree;
    }

    @Override
    public float getBollMa() {
        return bollMa;
    }

    @Override
    public float getUp() {
        return up;
    }

    @Override
    public float getMb() {
        return mb;
    }

    @Override
    public float getDn() {
        return dn;
    }

    /**
     * dif, dea and macd are read as three separate values; no relation between them is enforced
     * here.
     */
    @Override
    public float getDif() {
        return dif;
    }

    @Override
    public float getDea() {
        return dea;
    }

    @Override
    public float getMacd() {
        return macd;
    }

    @Override
    public float getK() {
        return k;
    }

    @Override
    public float getD() {
        return d;
    }

    @Override
    public float getJ() {
        return j;
    }

    @Override
    public float getRsi1() {
        return rsi1;
    }

    @Override
    public float getRsi2() {
        return rsi2;
    }

    @Override
    public float getRsi3() {
        return rsi3;
    }

    /** 成交量均线没有计算器，始终无值 */
    @Override
    public float getMA5Volume() {
        return Float.MIN_VALUE;
    }

    @Override
    public float getMA10Volume() {
        return Float.MIN_VALUE;
    }

    @Override
    public float getWr1() {
        return wr1;
    }

    @Override
    public float getWr2() {
        return wr2;
    }

    /** WR 只计算两条线 */
    @Override
    public float getWr3() {
        return Float.MIN_VALUE;
    }

    @Override
    public float getCCI() {
        return cci;
    }

    @Override
    public float getBIAS1() {
        return bias1;
    }

    @Override
    public float getBIAS2() {
        return bias2;
    }

    @Override
    public float getBIAS3() {
        return bias3;
    }

    /**
     * getTR and getATR expose tr and atr separately; nothing here ties atr to tr.
     */
    @Override
    public float getTR() {
        return tr;
    }

    @Override
    public float getATR() {
        return atr;
    }

    @Override
    public float getDMA_dif() {
        return dma_dif;
    }

    @Override
    public float getDMA_ama() {
        return dma_ama;
    }

    @Override
    public float getOBV() {
        return obv;
    }

    @Override
    public float getMAOBV() {
        return maobv;
    }

    /**
     * The four DMI getters map one-to-one to the dmi_ fields.
     */
    @Override
    public float getDMI_pdi() {
        return dmi_pdi;
    }

    @Override
    public float getDMI_mdi() {
        return dmi_mdi;
    }

    @Override
    public float getDMI_adx() {
        return dmi_adx;
    }

    @Override
    public float getDMI_adxr() {
        return dmi_adxr;
    }

    @Override
    public float getROC() {
        return roc;
    }

    @Override
    public float getROCMA() {
        return rocma;
    }

    @Override
    public float getStochRSI() {
        return stochrsi;
    }

    @Override
    public float getStochRSI_ma() {
        return stochrsi_ma;
    }

    @Override
    public float getTRIX() {
        return trix;
    }

    @Override
    public float getTRIX_ma() {
        return trix_ma;
    }

    /**
     * cci and mfi are the only indicators backed by a single field each.
     */
    @Override
    public float getMFI() {
        return mfi;
    }

    @Override
    public float getMTM() {
        return mtm;
    }

    @Override
    public float getMTM_ma() {
        return mtm_ma;
    }

    @Override
    public float getVR() {
        return vr;
    }

    /**
     * Like the other getters, this reads the field on every call with no caching, so a new value
     * written by a calculator shows up on the next read.
     */
    @Override
    public float getVR_ma() {
        return vr_ma;
    }
}
