/*
 * Exposes a peak, a maximum and a minimum as float values.
 */
package com.module.chart.widget.simple;

public interface IExtremum {
    float getPeek();
    float getMaximum();
    float getMinimum();
}
