/*
 * Serializable read-only accessors for one bar's three MACD values, date-time and place.
 */
package com.module.chart.Interface;

import java.io.Serializable;

public interface IMACD extends Serializable {
    String getDateTime();

    float getDif();

    float getDea();

    float getMacd();

    int getPlace();
}
