/*
 * Serializable read-only accessors for one bar's CCI value, date-time and place.
 */
package com.module.chart.Interface;

import java.io.Serializable;

public interface ICCI extends Serializable {
    String getDateTime();

    float getCCI();

    int getPlace();
}
