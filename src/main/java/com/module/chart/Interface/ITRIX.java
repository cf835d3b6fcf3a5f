/*
 * Serializable read-only accessors for one bar's TRIX value and its average, date-time and place.
 */
package com.module.chart.Interface;

import java.io.Serializable;

public interface ITRIX extends Serializable {
    String getDateTime();

    float getTRIX();

    float getTRIX_ma();

    int getPlace();
}
