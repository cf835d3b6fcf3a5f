/*
 * Serializable read-only accessors for one bar's three BIAS values, date-time and place.
 */
package com.module.chart.Interface;

import java.io.Serializable;

public interface IBIAS extends Serializable {
    String getDateTime();

    float getBIAS1();

    float getBIAS2();

    float getBIAS3();

    int getPlace();
}
