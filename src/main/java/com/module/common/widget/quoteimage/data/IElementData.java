/*
 * Read-only view of one chart point: open, high, low, close, previous close, average, volume,
 * change-rate text and timestamp.
 */
package com.module.common.widget.quoteimage.data;

/**
 * 数据元素
 *
 */
public interface IElementData {

    double getOpen();

    double getHigh();

    double getLow();

    double getClose();

    double getPreClose();

    double getAverage();

    double getVol();

    String updownRate();

    String getTimestamp();
}
