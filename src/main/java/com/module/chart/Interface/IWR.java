/*
 * Serializable read-only accessors for one bar's three WR values, date-time and place.
 */
package com.module.chart.Interface;

import java.io.Serializable;

public interface IWR extends Serializable {
    String getDateTime();

    float getWr1();

    float getWr2();

    float getWr3();

    int getPlace();
}
