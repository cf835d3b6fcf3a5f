/*
 * Serializable read-only accessors for one bar's MFI value, date-time and place.
 */
package com.module.chart.Interface;

import java.io.Serializable;

public interface IMFI extends Serializable {
    String getDateTime();

    float getMFI();

    int getPlace();
}
