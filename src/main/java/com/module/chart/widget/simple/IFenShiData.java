/*
 * Describes one data point by its time string, price, average price and volume.
 */
package com.module.chart.widget.simple;

public interface IFenShiData {
    String getFenShiTime();
    float getFenShiPrice();
    float getFenShiAvgPrice();
    float getFenShiVolume();
}
