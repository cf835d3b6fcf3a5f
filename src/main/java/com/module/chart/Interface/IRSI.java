/*
 * Serializable read-only accessors for one bar's three RSI values, date-time and place.
 */
package com.module.chart.Interface;

import java.io.Serializable;

public interface IRSI extends Serializable {
    String getDateTime();

    float getRsi1();

    float getRsi2();

    float getRsi3();

    int getPlace();
}
