/*
 * Serializable read-only accessors for one bar's ATR values, date-time and place.
 */
package com.module.chart.Interface;

import java.io.Serializable;

public interface IATR extends Serializable {
    String getDateTime();

    float getTR();

    float getATR();

    int getPlace();
}
