/*
 * Serializable read-only accessors for one bar's MTM value and its average, date-time and place.
 */
package com.module.chart.Interface;

import java.io.Serializable;

public interface IMTM extends Serializable {
    String getDateTime();

    float getMTM();

    float getMTM_ma();

    int getPlace();
}
