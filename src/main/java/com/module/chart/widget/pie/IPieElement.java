/*
 * Describes one pie slice through its numeric value, label text and color string.
 */
package com.module.chart.widget.pie;

public interface IPieElement {

    float getValue();

    String getDescription();

    String getColor();
}
