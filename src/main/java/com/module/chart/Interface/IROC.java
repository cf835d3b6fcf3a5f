/*
 * Serializable read-only accessors for one bar's ROC value and its average, date-time and place.
 */
package com.module.chart.Interface;

import java.io.Serializable;

public interface IROC extends Serializable {
    String getDateTime();

    float getROC();

    float getROCMA();

    int getPlace();
}
