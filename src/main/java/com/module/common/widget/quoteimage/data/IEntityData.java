/*
 * Contract for a whole chart data set: indexed IElementData points with a count and a capacity,
 * price and volume extremes, the previous close, time-axis labels with their split points, and
 * quote header text such as name, code, market and trading state.
 */
package com.module.common.widget.quoteimage.data;

/**
 * 数据实体
 *
 * @ClassName: IEntityData
 */
public interface IEntityData {
    int getPoint();

    IElementData elementAt(int index);

    double minPrice();

    double maxPrice();

    double maxVol();

    double lastClosePrice();

    int size();

    void clear();

    int capability();

    int imageType();

    String newPrice();

    String rise();

    String markUp();

    String highPrice();

    String lowPrice();

    String openPrice();

    String lastClosePriceStr();

    String tradeState();

    String tradeStateText();

    String[] getTimesText();//图形上的分割时间段文字

    int[] getTimesIndex();//图形上的分割时间段分割点

    String innerCode();

    String stockName();

    String stockCode();

    String stockMarkt();

    String daynight();

    String openState();
}
