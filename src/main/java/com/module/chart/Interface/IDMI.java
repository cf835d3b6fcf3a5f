/*
 * Serializable read-only accessors for one bar's four DMI values, date-time and place.
 */
package com.module.chart.Interface;

import java.io.Serializable;

public interface IDMI extends Serializable {
    String getDateTime();

    float getDMI_pdi();

    float getDMI_mdi();

    float getDMI_adx();

    float getDMI_adxr();

    int getPlace();
}
