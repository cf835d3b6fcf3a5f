/*
 * Serializable read-only accessors for one bar's StochRSI value and its average, date-time and
 * place.
 */
package com.module.chart.Interface;

import java.io.Serializable;

public interface IStochRSI extends Serializable {
    String getDateTime();

    float getStochRSI();
    float getStochRSI_ma();

    int getPlace();
}
