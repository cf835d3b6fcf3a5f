/*
 * Joins candle and indicator accessors into one bar type; getters with the same signature merge.
 */
package com.module.chart.Interface;

public interface IKLine extends ICandle, IMACD, IKDJ, IRSI, IVolume, IWR, ICCI, IBIAS, IATR, IDMA, IOBV, IDMI, IROC, IStochRSI, ITRIX, IMFI, IMTM, IVR {
}
