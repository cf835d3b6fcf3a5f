/*
 * Serializable read-only accessors for one bar's two DMA values, date-time and place.
 */
package com.module.chart.Interface;

import java.io.Serializable;

public interface IDMA extends Serializable {
    String getDateTime();

    float getDMA_dif();

    float getDMA_ama();

    int getPlace();
}
