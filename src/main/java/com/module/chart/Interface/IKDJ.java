/*
 * Serializable read-only accessors for one bar's three KDJ values, date-time and place.
 */
package com.module.chart.Interface;

import java.io.Serializable;

public interface IKDJ extends Serializable {
    String getDateTime();

    float getK();

    float getD();

    float getJ();

    int getPlace();
}
