/*
 * Serializable read-only accessors for one bar: its date and date-time strings, place, open, high,
 * low, close and previous close, volume, three moving averages, band values and bid close.
 */
package com.module.chart.Interface;

import java.io.Serializable;

public interface ICandle extends Serializable {
    String getDate();

    String getDateTime();

    int getPlace();

    float getOpenPrice();

    float getHighPrice();

    float getLowPrice();

    float getClosePrice();

    float getPreClosePrice();

    float getVolume();

    float getMaThree();

    float getMaTwo();

    float getMaOne();

    float getBollMa();

    float getUp();

    float getMb();

    float getDn();

    float getBidClosePrice();
}
