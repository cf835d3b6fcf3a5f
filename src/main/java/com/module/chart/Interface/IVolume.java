/*
 * Serializable read-only accessors for one bar's volume, open and close, two volume averages,
 * date-time and place.
 */
package com.module.chart.Interface;

import java.io.Serializable;

public interface IVolume extends Serializable {
    String getDateTime();

    float getVolume();

    float getClosePrice();

    float getOpenPrice();

    float getMA10Volume();

    float getMA5Volume();

    int getPlace();
}
