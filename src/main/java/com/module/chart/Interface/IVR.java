/*
 * Serializable read-only accessors for one bar's VR value and its average, date-time and place.
 */
package com.module.chart.Interface;

import java.io.Serializable;

public interface IVR extends Serializable {
    String getDateTime();

    float getVR();

    float getVR_ma();

    int getPlace();
}
