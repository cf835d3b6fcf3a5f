/*
 * Groups a code, data points, a time, a total count and a last-close value.
 */
package com.module.chart.widget.simple;

import java.util.List;

public interface IFenShi {
    String getFenShiCode();
    List<? extends IFenShiData> getFenShiData();
    long getFenShiTime();
    int getTotalCount();
    float getFenShiLastClose();
}
