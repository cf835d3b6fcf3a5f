/*
 * Turns JSON quote responses into StockImageEntity series of StockImageElement points.
 * parseRtImage builds a fresh real-time series on each call, while parseKLImage appends K-line
 * batches to one static entity that is kept until the inner code or time type changes. Both fill
 * the header through setQuoteInfo before walking the "timedata" array from its last entry to its
 * first. Type 21 responses have no "data" wrapper, use some different keys and get a fixed
 * 390-point layout. Real-time points get running volume and value totals and an average from
 * calcAverage, whose formula depends on the static mType.
 */
package com.module.common.widget.quoteimage.data;

import com.module.common.util.ConvertUtil;
import com.module.common.widget.quoteimage.common.ImageUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分时数据、key线数据
 *
 * @ClassName: ImageDataParseUtil
 */
public class ImageDataParseUtil {
    /**
     * Shared K-line series returned by both parseKLImage overloads; it is replaced only when
     * tempInnerCode or tempTimetype no longer match the request, otherwise each call appends to
     * it, and every caller holds the same instance.
     */
    private static StockImageEntity imageEntity;
    /**
     * Cache key for imageEntity together with tempTimetype; it is public, so outside code can
     * change it and make the next parseKLImage call with a different code start a new series.
     */
    public static int tempInnerCode;
    /**
     * Starts at -1, so the first parseKLImage call with any other time type builds a fresh entity
     * even when the inner code equals the default 0 of tempInnerCode.
     */
    private static int tempTimetype = -1;
    /**
     * Read by calcAverage to pick the average formula; only the three-argument parseRtImage writes
     * it, so the two-argument overload and addLastElement use whatever type the last such call
     * stored, 0 until then.
     */
    private static int mType;

    /**
     * 解析图形实时数据
     *
     * @param result
     * @param timeType 时间类型
     * @return
     */
    public static StockImageEntity parseRtImage(String result, int timeType) {
        // A new entity per call, so nothing carries over between real-time parses; invalid JSON or
        // a missing "data" object returns this entity with no points.
        StockImageEntity stockImageEntity = new StockImageEntity(timeType);
        try {
            JSONObject mainObject = new JSONObject(result);
            if (!(mainObject.isNull("data"))) {
                JSONObject dataJSONObject = mainObject.getJSONObject("data");
                setQuoteInfo(dataJSONObject, stockImageEntity);

                if (!dataJSONObject.isNull("timedata")) {
                    JSONArray values = dataJSONObject.getJSONArray("timedata");
                    StockImageElement stockImageElement;
                    JSONObject valuesItem;
                    // Walks from the last array entry to the first, so the entity holds the points
                    // in reverse JSON order; each running total in calcAverage builds on the point
                    // appended just before it.
                    for (int i = values.length() - 1; i >= 0; i--) {
                        stockImageElement = new StockImageElement();
                        valuesItem = values.getJSONObject(i);
                        // 成交价格
                        if (!valuesItem.isNull("curp")) {
                            stockImageElement.setNow(ConvertUtil.convertToDouble(valuesItem
                                    .getString("curp")));
                        }
                        // 时间
                        if (!valuesItem.isNull("times")) {
                            stockImageElement.setTimes(valuesItem.getString("times"));
                        }
                        // 成交额
                        if (!valuesItem.isNull("curvalue")) {
                            stockImageElement.setCurValue(ConvertUtil.convertToDouble(valuesItem
                                    .getString("curvalue")));
                        }
                        // 成交量
                        if (!valuesItem.isNull("curvolume")) {
                            // This key is "curvolume" here and in the non-21 branch of the
                            // three-argument overload, but "curvol" in its type 21 branch.
                            stockImageElement.setCurVol(ConvertUtil.convertToDouble(valuesItem
                                    .getString("curvolume")));
                        }
                        // 涨跌幅
                        if (!valuesItem.isNull("updownrate")) {
                            stockImageElement.setUpdownRate(valuesItem.getString("updownrate"));
                        }
                        // calcAverage is passed size() before addElement, so it treats the current
                        // count as the new point's index and reads the point at index - 1 as its
                        // predecessor.
                        calcAverage(stockImageEntity.size(), stockImageEntity, stockImageElement);
                        stockImageEntity.addElement(stockImageElement);
                    }
                }
            }
        } catch (Exception e) {
            // A parse failure is only logged; points appended before it stay in the returned
            // entity and the remaining entries are dropped.
            e.printStackTrace();
        }
        return stockImageEntity;
    }

    /**
     * 解析图形实时数据
     *
     * @param result
     * @param timeType 时间类型
     * @param type     数据类型
     * @return
     */
    public static StockImageEntity parseRtImage(String result, int timeType, int type) {
        // Stored statically so calcAverage, called below and by later addLastElement calls,
        // applies the average formula for this type.
        mType = type;
        StockImageEntity stockImageEntity = new StockImageEntity(timeType);
        try {
            // Type 21 responses carry the header fields and "timedata" at the top level instead of
            // under "data".
            if (type == 21) {
                JSONObject mainObject = new JSONObject(result);
                // The header is filled before the loop, which reads lastClosePrice() and, through
                // calcAverage, getPoint() from the entity.
                setQuoteInfo(mainObject, stockImageEntity, 21);
                if (!mainObject.isNull("timedata")) {
                    JSONArray params = mainObject.getJSONArray("timedata");
                    StockImageElement stockImageElement;
                    JSONObject paramsItem;
                    for (int i = params.length() - 1; i >= 0; i--) {
                        stockImageElement = new StockImageElement();
                        paramsItem = params.getJSONObject(i);
                        // 成交价格
                        if (!paramsItem.isNull("curp")) {
                            stockImageElement.setNow(ConvertUtil.convertToDouble(paramsItem
                                    .getString("curp")));
                        }
                        // 时间
                        if (!paramsItem.isNull("times")) {
                            stockImageElement.setTimes(paramsItem.getString("times"));
                        }
                        // 成交额
                        if (!paramsItem.isNull("curvalue")) {
                            stockImageElement.setCurValue(ConvertUtil.convertToDouble(paramsItem
                                    .getString("curvalue")));
                        }
                        // 成交量
                        if (!paramsItem.isNull("curvol")) {
                            stockImageElement.setCurVol(ConvertUtil.convertToDouble(paramsItem
                                    .getString("curvol")));
                        }
                        //涨跌幅
                        double updownRate = ((stockImageElement.getClose() - Double.valueOf(stockImageEntity.lastClosePrice()))
                                / Double.valueOf(stockImageEntity.lastClosePrice()) * 100);
                        // Type 21 sends no change rate, so it is derived from the close and the
                        // entity's previous close with two decimals: close 10.50 against 10.00
                        // gives 0.50 / 10.00 * 100 = "5.00%". A previous close of 0 yields
                        // Infinity or NaN, which is formatted as text rather than thrown, and
                        // String.format uses the default locale for the decimal separator.
                        stockImageElement.setUpdownRate(String.format("%.2f", updownRate) + "%");
                        // Every point of a type 21 series gets the same previous close, read from
                        // the entity.
                        stockImageElement.setPreClose(stockImageEntity.lastClosePrice());
                        calcAverage(stockImageEntity.size(), stockImageEntity, stockImageElement);
                        stockImageEntity.addElement(stockImageElement);
                    }
                }
            } else {
                // Every other type keeps the "data" wrapper and reads the same keys as the
                // two-argument overload.
                JSONObject mainObject = new JSONObject(result);
                if (!(mainObject.isNull("data"))) {
                    JSONObject dataJSONObject = mainObject.getJSONObject("data");
                    setQuoteInfo(dataJSONObject, stockImageEntity, 0);

                    if (!dataJSONObject.isNull("timedata")) {
                        JSONArray values = dataJSONObject.getJSONArray("timedata");
                        StockImageElement stockImageElement;
                        JSONObject valuesItem;
                        for (int i = values.length() - 1; i >= 0; i--) {
                            stockImageElement = new StockImageElement();
                            valuesItem = values.getJSONObject(i);
                            // 成交价格
                            if (!valuesItem.isNull("curp")) {
                                stockImageElement.setNow(ConvertUtil.convertToDouble(valuesItem
                                        .getString("curp")));
                            }
                            // 时间
                            if (!valuesItem.isNull("times")) {
                                stockImageElement.setTimes(valuesItem.getString("times"));
                            }
                            // 成交额
                            if (!valuesItem.isNull("curvalue")) {
                                stockImageElement.setCurValue(ConvertUtil.convertToDouble(valuesItem
                                        .getString("curvalue")));
                            }
                            // 成交量
                            if (!valuesItem.isNull("curvolume")) {
                                stockImageElement.setCurVol(ConvertUtil.convertToDouble(valuesItem
                                        .getString("curvolume")));
                            }
                            // 涨跌幅
                            if (!valuesItem.isNull("updownrate")) {
                                stockImageElement.setUpdownRate(valuesItem.getString("updownrate"));
                            }
                            calcAverage(stockImageEntity.size(), stockImageEntity, stockImageElement);
                            stockImageEntity.addElement(stockImageElement);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stockImageEntity;
    }

    /**
     * 解析K线图形数据
     *
     * @param content
     * @param timeType 时间类型
     * @return
     */
    public static StockImageEntity parseKLImage(String content, int innerCode, int timeType) {
        // A different inner code or time type discards the cached series; with both unchanged the
        // new batch is appended, so a second call for the same code and type adds its candles to
        // those from the first.
        if (tempInnerCode != innerCode || tempTimetype != timeType) {
            imageEntity = null;
            imageEntity = new StockImageEntity(timeType);
            tempInnerCode = innerCode;
            tempTimetype = timeType;
        }
        StockImageElement stockImageElement;
        try {
            JSONObject mainObject = new JSONObject(content);
            if (!(mainObject.isNull("data"))) {
                JSONObject dateJSONObject = mainObject.getJSONObject("data");
                // The header goes into the cached entity on every call, so keys present in the
                // newest response overwrite earlier values while absent keys leave them.
                setQuoteInfo(dateJSONObject, imageEntity);
                // Set after setQuoteInfo, so it overrides any "scount" capacity from the header;
                // K-line batches are always measured against 240.
                imageEntity.setDataCapacity(240);
                if (!dateJSONObject.isNull("timedata")) {
                    JSONArray jsonArray = dateJSONObject.getJSONArray("timedata");
                    int lengths = jsonArray.length();
                    // A batch shorter than capability() sets the shared ImageUtil.isKLDataEndBoo
                    // flag, otherwise clears it; if capability() reports the 240 set above, 100
                    // candles give true and 240 give false. The flag is written before the loop,
                    // so it reflects this batch even if parsing later fails.
                    if (lengths < imageEntity.capability()) {
                        ImageUtil.isKLDataEndBoo = true;
                    } else {
                        ImageUtil.isKLDataEndBoo = false;
                    }
                    JSONObject paramsItem;
                    // Same reverse walk as the real-time parser, but K-line points get no
                    // calcAverage call, so their average, totalVol and totalValue stay at 0.
                    for (int i = lengths - 1; i >= 0; i--) {
                        stockImageElement = new StockImageElement();
                        paramsItem = jsonArray.getJSONObject(i);
                        // 时间
                        if (!paramsItem.isNull("timestamp")) {
                            // K-line responses name the time key "timestamp"; the type 21 branch
                            // of the four-argument overload uses "times".
                            stockImageElement.setTimes(paramsItem.getString("timestamp"));
                        }
                        // 最高价
                        if (!paramsItem.isNull("highp")) {
                            stockImageElement.setHigh(ConvertUtil.convertToDouble(paramsItem.getString("highp")));
                        }
                        // 开盘
                        if (!paramsItem.isNull("openp")) {
                            stockImageElement.setOpen(ConvertUtil.convertToDouble(paramsItem.getString("openp")));
                        }
                        // 最低
                        if (!paramsItem.isNull("lowp")) {
                            stockImageElement.setLow(ConvertUtil.convertToDouble(paramsItem.getString("lowp")));
                        }
                        // 收盘
                        if (!paramsItem.isNull("nowv")) {
                            // The close is read from "nowv" into the same field the real-time
                            // parser fills from "curp".
                            stockImageElement.setNow(ConvertUtil.convertToDouble(paramsItem.getString("nowv")));
                        }
                        // 成交量
                        if (!paramsItem.isNull("curvol")) {
                            stockImageElement.setCurVol(ConvertUtil.convertToDouble(paramsItem
                                    .getString("curvol")));
                        }
                        // 涨跌幅
                        if (!paramsItem.isNull("updownrate")) {
                            stockImageElement.setUpdownRate(paramsItem.getString("updownrate"));
                        }
                        imageEntity.addElement(stockImageElement);
                    }
                    // sort and distinct run once after the whole batch is appended, so they see
                    // earlier cached points along with the new ones; an exception inside the loop
                    // skips both and leaves the points as appended.
                    imageEntity.sort();
                    imageEntity.distinct();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the shared static instance, not a copy, so later calls for the same code and
        // type change the object the caller already holds.
        return imageEntity;
    }

    /**
     * 解析K线图形数据
     *
     * @param result
     * @param timeType 时间类型
     * @return
     */
    public static StockImageEntity parseKLImage(String result, int innerCode, int timeType, int type) {
        // Shares imageEntity and its cache key with the three-argument overload, so switching
        // between the two for the same inner code and time type keeps appending to one series;
        // mType is not touched here.
        if (tempInnerCode != innerCode || tempTimetype != timeType) {
            imageEntity = null;
            imageEntity = new StockImageEntity(timeType);
            tempInnerCode = innerCode;
            tempTimetype = timeType;
        }
        StockImageElement stockImageElement;
        try {
            if (type == 21) {
                JSONObject mainObject = new JSONObject(result);
                // The type 21 header sets a capacity of "390" and fixed time labels, but the
                // capacity is overridden by the 240 on the next line.
                setQuoteInfo(mainObject, imageEntity, 21);
                imageEntity.setDataCapacity(240);
                if (!mainObject.isNull("timedata")) {
                    JSONArray paramsArray = mainObject.getJSONArray("timedata");
                    int lengths = paramsArray.length();
                    if (lengths < imageEntity.capability()) {
                        ImageUtil.isKLDataEndBoo = true;
                    } else {
                        ImageUtil.isKLDataEndBoo = false;
                    }
                    JSONObject paramsItem;
                    for (int i = lengths - 1; i >= 0; i--) {
                        stockImageElement = new StockImageElement();
                        paramsItem = paramsArray.getJSONObject(i);
                        // 时间
                        if (!paramsItem.isNull("times")) {
                            stockImageElement.setTimes(paramsItem.getString("times"));
                        }
                        // 最高价
                        if (!paramsItem.isNull("highp")) {
                            stockImageElement.setHigh(ConvertUtil.convertToDouble(paramsItem
                                    .getString("highp")));
                        }
                        // 开盘
                        if (!paramsItem.isNull("openp")) {
                            // From here the fields use Double.valueOf: a non-numeric string throws
                            // NumberFormatException, which ends the batch at that entry and skips
                            // sort and distinct.
                            stockImageElement.setOpen(Double.valueOf(paramsItem
                                    .getString("openp")));
                        }
                        // 最低
                        if (!paramsItem.isNull("lowp")) {
                            stockImageElement.setLow(Double.valueOf(paramsItem.getString("lowp")));
                        }
                        // 收盘
                        if (!paramsItem.isNull("nowv")) {
                            stockImageElement.setNow(Double.valueOf(paramsItem.getString("nowv")));
                        }
                        // 成交量
                        if (!paramsItem.isNull("curvol")) {
                            stockImageElement.setCurVol(Double.valueOf(paramsItem
                                    .getString("curvol")));
                        }
                        // 涨跌幅
                        if (!paramsItem.isNull("updownrate")) {
                            stockImageElement.setUpdownRate(paramsItem.getString("updownrate"));
                        }
                        imageEntity.addElement(stockImageElement);
                    }
                    imageEntity.sort();
                    imageEntity.distinct();
                }
            } else {
                // Non-21 types read the "data" wrapper and "timestamp" key like the three-argument
                // overload, but parse every numeric field with Double.valueOf.
                JSONObject mainObject = new JSONObject(result);
                if (!(mainObject.isNull("data"))) {
                    JSONObject dateJSONObject = mainObject.getJSONObject("data");
                    setQuoteInfo(dateJSONObject, imageEntity, 0);
                    imageEntity.setDataCapacity(240);
                    if (!dateJSONObject.isNull("timedata")) {
                        JSONArray jsonArray = dateJSONObject.getJSONArray("timedata");
                        int lengths = jsonArray.length();
                        if (lengths < imageEntity.capability()) {
                            ImageUtil.isKLDataEndBoo = true;
                        } else {
                            ImageUtil.isKLDataEndBoo = false;
                        }
                        JSONObject paramsItem;
                        for (int i = lengths - 1; i >= 0; i--) {
                            stockImageElement = new StockImageElement();
                            paramsItem = jsonArray.getJSONObject(i);
                            // 时间
                            if (!paramsItem.isNull("timestamp")) {
                                stockImageElement.setTimes(paramsItem.getString("timestamp"));
                            }
                            // 最高价
                            if (!paramsItem.isNull("highp")) {
                                stockImageElement.setHigh(Double.valueOf(paramsItem.getString("highp")));
                            }
                            // 开盘
                            if (!paramsItem.isNull("openp")) {
                                stockImageElement.setOpen(Double.valueOf(paramsItem.getString("openp")));
                            }
                            // 最低
                            if (!paramsItem.isNull("lowp")) {
                                stockImageElement.setLow(Double.valueOf(paramsItem.getString("lowp")));
                            }
                            // 收盘
                            if (!paramsItem.isNull("nowv")) {
                                stockImageElement.setNow(Double.valueOf(paramsItem.getString("nowv")));
                            }
                            // 成交量
                            if (!paramsItem.isNull("curvol")) {
                                stockImageElement.setCurVol(Double.valueOf(paramsItem.getString("curvol")));
                            }
                            // 涨跌幅
                            if (!paramsItem.isNull("updownrate")) {
                                stockImageElement.setUpdownRate(paramsItem.getString("updownrate"));
                            }
                            imageEntity.addElement(stockImageElement);
                        }
                        imageEntity.sort();
                        imageEntity.distinct();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageEntity;
    }

    /**
     * 添加新增加的线
     *
     * @param imageEntity
     * @param curp
     * @param curvolume
     * @param curvalue
     * @param updownRate
     * @param times
     */
    public static void addLastElement(StockImageEntity imageEntity, String curp,
                                      String curvolume, String curvalue, String updownRate, String times) {
        // Builds one real-time point from raw strings and passes it to the entity's
        // addLastElement; open, high, low and previous close stay 0.
        StockImageElement stockImageElement = new StockImageElement();
        // These conversions are not guarded: a null string throws NullPointerException and a
        // non-numeric one NumberFormatException, both reaching the caller before the entity is
        // touched.
        stockImageElement.setNow(Double.valueOf(curp));
        stockImageElement.setCurValue(Double.valueOf(curvalue));
        stockImageElement.setCurVol(Double.valueOf(curvolume));
        stockImageElement.setUpdownRate(updownRate);
        stockImageElement.setTimes(times);
        // Totals chain from the element at size() - 1, as in parseRtImage, with the average
        // formula chosen by the static mType.
        calcAverage(imageEntity.size(), imageEntity, stockImageElement);
        imageEntity.addLastElement(stockImageElement);
    }

    /**
     * 判断是否与最后一根线相同
     *
     * @param imageEntity
     * @param curp
     * @param curvolume
     * @param times
     */
    public static boolean isEqualLastElement(StockImageEntity imageEntity, String curp,
                                             String curvolume, String times) {
        // A temporary element holding only close, volume and time is handed to the entity's
        // isEqualLastElement, which decides equality; the same Double.valueOf exceptions as in
        // addLastElement reach the caller.
        StockImageElement stockImageElement = new StockImageElement();
        stockImageElement.setNow(Double.valueOf(curp));
        stockImageElement.setCurVol(Double.valueOf(curvolume));
        stockImageElement.setTimes(times);
        boolean flag = imageEntity.isEqualLastElement(stockImageElement);
        if (flag) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置数据头数据
     *
     * @param dataJSONObject
     * @param stockImageEntity
     */
    private static void setQuoteInfo(JSONObject dataJSONObject,
                                     StockImageEntity stockImageEntity) {
        // Each key is copied only when present and not JSON null, so missing keys keep what the
        // entity already holds; a failure such as a non-integer in "timeaxisindex" is logged here
        // and skips the remaining keys without aborting the caller's parse.
        try {
            if (!dataJSONObject.isNull("contractid")) {
                stockImageEntity.setContractid(dataJSONObject.getString("contractid"));
            }
            if (!dataJSONObject.isNull("symbol")) {
                stockImageEntity.setSymbol(dataJSONObject.getString("symbol"));
            }
            // 股票代码
            if (!dataJSONObject.isNull("nsymbol")) {
                stockImageEntity.setNsymbol(dataJSONObject.getString("nsymbol"));
            }
            // 股票名称
            if (!dataJSONObject.isNull("nsymbolname")) {
                stockImageEntity.setNsymbolname(dataJSONObject.getString("nsymbolname"));
            }
            // 小数位数
            if (!dataJSONObject.isNull("place")) {
                // The decimal count comes straight from "place" here; the type 21 header derives
                // it from the previous close instead.
                stockImageEntity.setPoint(dataJSONObject.getString("place"));
            }
            // 前收盘
            if (!dataJSONObject.isNull("preclose")) {
                stockImageEntity.setPreclose(dataJSONObject.getString("preclose"));
            }
            // 数据量
            if (!dataJSONObject.isNull("scount")) {
                stockImageEntity.setDataCapacity(dataJSONObject.getString("scount"));
            }
            // daynight
            if (!dataJSONObject.isNull("daynight")) {
                stockImageEntity.setDaynight(dataJSONObject.getString("daynight"));
            }
            //分时图分时段分割文字
            if (!dataJSONObject.isNull("timeaxistext")) {
                JSONArray jSONArray = dataJSONObject.getJSONArray("timeaxistext");
                int JSONArrayLength = jSONArray.length();
                // An empty array is ignored rather than stored, leaving any labels already on the
                // entity, which matters for the cached K-line entity.
                if (JSONArrayLength > 0) {
                    String[] timeAxisText = new String[JSONArrayLength];
                    for (int i = 0; i < JSONArrayLength; i++) {
                        timeAxisText[i] = jSONArray.getString(i);
                    }
                    stockImageEntity.setTimesText(timeAxisText);
                }
            }
            //分时图分时段分割点
            if (!dataJSONObject.isNull("timeaxisindex")) {
                JSONArray jSONArray = dataJSONObject.getJSONArray("timeaxisindex");
                int JSONArrayLength = jSONArray.length();
                if (JSONArrayLength > 0) {
                    int[] timeAxisIndex = new int[JSONArrayLength];
                    for (int i = 0; i < JSONArrayLength; i++) {
                        timeAxisIndex[i] = jSONArray.getInt(i);
                    }
                    stockImageEntity.setTimesIndex(timeAxisIndex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置数据头数据
     *
     * @param dataJSONObject
     * @param stockImageEntity
     * @param type
     */
    private static void setQuoteInfo(JSONObject dataJSONObject,
                                     StockImageEntity stockImageEntity, int type) {
        try {
            // Type 21 maps its own key names onto the same entity fields: "innercode" to
            // contractid, "market" to symbol, "stockcode" and "stockname" to nsymbol and
            // nsymbolname; no "daynight" is read.
            if (type == 21) {
                if (!dataJSONObject.isNull("innercode")) {
                    stockImageEntity.setContractid(dataJSONObject.getString("innercode"));
                }
                // 市场标注
                if (!dataJSONObject.isNull("market")) {
                    stockImageEntity.setSymbol(dataJSONObject.getString("market"));
                }
                // 股票代码
                if (!dataJSONObject.isNull("stockcode")) {
                    stockImageEntity.setNsymbol(dataJSONObject.getString("stockcode"));
                }
                // 股票名称
                if (!dataJSONObject.isNull("stockname")) {
                    stockImageEntity.setNsymbolname(dataJSONObject.getString("stockname"));
                }
                // 前收盘
                if (!dataJSONObject.isNull("preclose")) {
                    // Decimal places are counted in the previous close string, so "12.345" gives 3
                    // and "12" gives 0, and the count is stored as text.
                    stockImageEntity.setPoint(getPoint(dataJSONObject.getString("preclose")) + "");
                    stockImageEntity.setPreclose(dataJSONObject.getString("preclose"));
                }
                //数据量固定为390
                stockImageEntity.setDataCapacity("390");
                //分时图分时段分割文字
                String[] strings = {"9:30", "12:30", "16:00"};
                // Fixed labels paired by position with the indices set next: "9:30" with 1,
                // "12:30" with 180, "16:00" with 390.
                stockImageEntity.setTimesText(strings);
                //分时图分时段分割点
                int[] indexS = {1, 180, 390};
                stockImageEntity.setTimesIndex(indexS);
            } else {
                // 合约标示
                if (!dataJSONObject.isNull("contractid")) {
                    // Every other type, including the 0 passed by the parsers, reads the same keys
                    // as the two-argument overload.
                    stockImageEntity.setContractid(dataJSONObject.getString("contractid"));
                }
                // 市场标注
                if (!dataJSONObject.isNull("symbol")) {
                    stockImageEntity.setSymbol(dataJSONObject.getString("symbol"));
                }
                // 股票代码
                if (!dataJSONObject.isNull("nsymbol")) {
                    stockImageEntity.setNsymbol(dataJSONObject.getString("nsymbol"));
                }
                // 股票名称
                if (!dataJSONObject.isNull("nsymbolname")) {
                    stockImageEntity.setNsymbolname(dataJSONObject.getString("nsymbolname"));
                }
                // 小数位数
                if (!dataJSONObject.isNull("place")) {
                    stockImageEntity.setPoint(dataJSONObject.getString("place"));
                }
                // 前收盘
                if (!dataJSONObject.isNull("preclose")) {
                    stockImageEntity.setPreclose(dataJSONObject.getString("preclose"));
                }
                // 数据量
                if (!dataJSONObject.isNull("scount")) {
                    stockImageEntity.setDataCapacity(dataJSONObject.getString("scount"));
                }
                // daynight
                if (!dataJSONObject.isNull("daynight")) {
                    stockImageEntity.setDaynight(dataJSONObject.getString("daynight"));
                }
                //分时图分时段分割文字
                if (!dataJSONObject.isNull("timeaxistext")) {
                    JSONArray jSONArray = dataJSONObject.getJSONArray("timeaxistext");
                    int JSONArrayLength = jSONArray.length();
                    if (JSONArrayLength > 0) {
                        String[] timeAxisText = new String[JSONArrayLength];
                        for (int i = 0; i < JSONArrayLength; i++) {
                            timeAxisText[i] = jSONArray.getString(i);
                        }
                        stockImageEntity.setTimesText(timeAxisText);
                    }
                }
                //分时图分时段分割点
                if (!dataJSONObject.isNull("timeaxisindex")) {
                    JSONArray jSONArray = dataJSONObject.getJSONArray("timeaxisindex");
                    int JSONArrayLength = jSONArray.length();
                    if (JSONArrayLength > 0) {
                        int[] timeAxisIndex = new int[JSONArrayLength];
                        for (int i = 0; i < JSONArrayLength; i++) {
                            timeAxisIndex[i] = jSONArray.getInt(i);
                        }
                        stockImageEntity.setTimesIndex(timeAxisIndex);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算均价、累计量、累计额
     *
     * @param index
     * @param stockImageElement
     */
    private static void calcAverage(int index, StockImageEntity imageEntity,
                                    StockImageElement stockImageElement) {
        // -1 marks a total or average that could not be computed; totals keep it when the previous
        // element is null, and the average keeps it unless both totals are positive.
        double totalVol = -1;
        double totalValue = -1;
        double average = -1;
        // The first point starts the running sums with its own amounts, so volume 100 and value
        // 5000 give totals 100 and 5000.
        if (index == 0) {
            totalVol = stockImageElement.getVol();
            totalValue = stockImageElement.getCurValue();
        } else {
            // Later points add their own amounts to the predecessor's totals: 50 and 2600 on top
            // of 100 and 5000 give 150 and 7600.
            StockImageElement lastElement = imageEntity.elementAt(index - 1);
            if (lastElement != null) {
                totalVol = stockImageElement.getVol()
                        + lastElement.getTotalVol();
                totalValue = stockImageElement.getCurValue()
                        + lastElement.getTotalValue();
            }
        }
        // Type 21 scales the average by ImageUtil.multiple of the entity's decimal count; other
        // types use the plain ratio times 10.
        if (mType == 21) {
            if (totalValue > 0 && totalVol > 0) {
                double multiple = ImageUtil.multiple(imageEntity.getPoint());
                average = totalValue * 10 * multiple / totalVol;
            }
        } else {
            if (totalValue > 0 && totalVol > 0) {
                // Total value 7600 over total volume 150 gives 7600 * 10 / 150, about 506.67;
                // while the value total is still 0, as when "curvalue" never appears, the average
                // stays -1.
                average = totalValue * 10 / totalVol;
            }
        }
        // Totals are stored on the element so the next call can extend them, which is why points
        // must be processed in series order.
        stockImageElement.setTotalVol(totalVol);
        stockImageElement.setTotalValue(totalValue);
        stockImageElement.setAverage(average);
    }

    /**
     * 根据价格字符串获取小数位数
     *
     * @param minqp
     * @return
     */
    public static int getPoint(String minqp) {
        int dotIndex = minqp.indexOf(".");
        // 没有小数点时小数位数为0
        if (dotIndex < 0) {
            return 0;
        }
        // Counts the characters after the first dot: "12.345" has length 6 and the dot at 2, so 6
        // - 2 - 1 = 3; a trailing dot as in "12." gives 0, and null throws NullPointerException.
        return minqp.length() - dotIndex - 1;
    }
}
