/*
 * Serializable read-only accessors for one bar's OBV value and its average, date-time and place.
 */
package com.module.chart.Interface;

import java.io.Serializable;

public interface IOBV extends Serializable {
    String getDateTime();

    float getOBV();

    float getMAOBV();

    int getPlace();
}
