/*
 * Holds an ordered list of chart price elements together with quote text fields, and tracks the
 * highest price, lowest price and largest volume as elements are added. addElement and
 * addLastElement pass each element through disposeData, which picks a price rule from imageType
 * before the list grows. The chart reads the bounds back through maxPrice and minPrice, which for
 * some types are widened so the range is symmetric around lastClosePrice. setPoint must run before
 * setPreclose, because the close string is parsed with the current point value.
 */
package com.module.common.widget.quoteimage.data;

import com.module.common.widget.quoteimage.common.ImageUtil;

import java.util.ArrayList;
import java.util.Collections;

public class StockImageEntity implements IEntityData {
    /**
     * 一组数据实体类（分时， K线，标准K线）
     */
    private ArrayList<StockImageElement> imageEntity = null;
    /**
     * Running extremes kept by disposeData; sort, distinct and removals never recompute them, so
     * they can still include elements no longer in the list.
     */
    private double maxPrice;
    private double minPrice;
    private double maxVol;
    /**
     * Set only through setLastClosePrice or setPreclose; maxPrice and minPrice treat -1 as having
     * no close to center on.
     */
    private double lastClosePrice;
    /**
     * Returned by capability and used by isOneDaySize and oneDaySize; it is set from outside and
     * is independent of the list's actual size.
     */
    private int imageDataSize;
    private int imageType;
    private int point;
    private String symbol;
    private String contractid;
    private String nsymbol;
    private String nsymbolname;
    private String openState;
    private String tradeState;
    private String updown;
    private String updownrate;
    private String newPrice;
    private String highp;
    private String lowp;
    private String openp;
    private String preclose;// 昨收
    private String bidp;
    private String askp;
    private String bids;
    private String asks;
    private String daynight;
    private String tradeStateText;
    private String[] timesText; // 时间点文本集合
    private int[] timesIndex;//时间点文本所代表的数据列表项的位置

    /**
     * The type is fixed here and decides which extreme rule disposeData applies and whether the
     * bounds are mirrored.
     */
    public StockImageEntity(int type) {
        imageType = type;
        imageEntity = new ArrayList<>();
    }

    /**
     * 添加一个列表项数据
     *
     * @param element 列表项数据对象
     */
    public void addElement(StockImageElement element) {
        // Extremes are updated while the list is still empty, so the first element seeds them
        // instead of comparing with the zero defaults.
        disposeData(element);
        imageEntity.add(element);
    }

    /**
     * 每次返回的第一条数据要和userData中的最后一条数据进行比较
     *
     * @param element 每次返回最新的一条数据
     */
    public void addLastElement(StockImageElement element) {
        if (element == null)
            return;
        int sz = this.size();
        // With an empty list the element is dropped, so the first element has to come through
        // addElement.
        if (sz <= 0) {
            return;
        }
        // A matching timestamp replaces the last element, but the old element's values stay in the
        // extremes, which can only widen.
        if (imageEntity.get(sz - 1).getTimestamp().equals(element.getTimestamp())) {//替换最后一个
            imageEntity.remove(sz - 1);
        }
        disposeData(element);
        imageEntity.add(element);
    }

    /**
     * 判断新的最后一个数据是否和原有的最后一个数据相同
     *
     * @param element
     * @return true == equal false == not equal
     */
    public boolean isEqualLastElement(StockImageElement element) {
        // A null update counts as equal, so the caller makes no change; an empty list never
        // matches.
        if (element == null)
            return true;
        int sz = this.size();
        if (sz <= 0)
            return false;
        StockImageElement lastEle = imageEntity.get(sz - 1);
        // Close and volume are compared with ==, so any change in price or volume at the same
        // timestamp counts as a new value.
        if (lastEle.getTimestamp().equals(element.getTimestamp()) && lastEle.getClose() == element.getClose()
                && lastEle.getVol() == element.getVol())
            return true;
        return false;
    }

    public boolean isElement(StockImageElement element, int i) {
        int sz = imageEntity.size();
        // Out-of-range indexes give false; a negative index still reaches get and throws.
        if (sz <= 0 || i >= sz)
            return false;
        return imageEntity.get(i).getTimestamp().equals(element.getTimestamp());

    }

    /**
     * 判断当前数据是否与已存在的数据时间相同
     *
     * @param curElement 当前的数据
     * @param oldElement 已存在的
     * @return true == same time false == different time or no old one
     */
    public boolean isEqualElement(StockImageElement curElement, StockImageElement oldElement) {
        // Only the timestamps are compared, and curElement must not be null.
        if (oldElement == null) {
            return false;
        } else {
            if (curElement.getTimestamp().equals(oldElement.getTimestamp())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 数据按时间顺序排序
     */
    public void sort() {
        KlDateComparator comparator = new KlDateComparator();
        // Sorting changes only the order, not the stored extremes.
        Collections.sort(imageEntity, comparator);
    }

    public void distinct() {
        int sz = imageEntity.size();
        if (sz <= 1)
            return;
        // Only neighbouring duplicates are found, so sort first; after a removal i steps back so
        // that the element shifted into slot i is compared too, and the first element of each run
        // is kept.
        for (int i = 1; i < imageEntity.size(); i++) {
            if (imageEntity.get(i).getTimestamp().equals(imageEntity.get(i - 1).getTimestamp())) {
                imageEntity.remove(i);
                i--;
            }
        }
    }

    public boolean isKLTimeType() {
        // True for every type other than 0, 18 and 19, including 22 and 23, which disposeData
        // still handles as RT data.
        return imageType != 0 && imageType != 18
                && imageType != 19;
    }

    private void disposeData(IElementData element) {
        // Types not listed, 21 among them, add elements without touching the extremes.
        switch (imageType) {
            case 0:
            case 18:
            case 19:
            case 22:
            case 23:
                disposeRTData(element);
                break;
            case -7:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 10:
                disposeKLData(element);
                break;
        }
    }

    private void disposeRTData(IElementData element) {
        double curPrice = element.getClose();
        // The average line value is the element's average divided by ten plus the correction from
        // ImageUtil.getOver.
        double avg = element.getAverage() / 10;
        avg += ImageUtil.getOver(element.getAverage());
        double vol = element.getVol();
        if (imageEntity.isEmpty()) {
            // The first element seeds the bounds from its own close even when it is zero; an
            // average of zero or less is kept out of the minimum.
            maxPrice = Math.max(curPrice, avg);
            minPrice = curPrice;
            if (avg > 0)
                minPrice = Math.min(curPrice, avg);
            maxVol = vol;
        }
        maxPrice = Math.max(maxPrice, Math.max(curPrice, avg));
        // Later closes or averages of zero or less are ignored for the minimum, so missing values
        // do not pull the low bound to zero.
        if (curPrice > 0)
            minPrice = Math.min(minPrice, curPrice);
        if (avg > 0)
            minPrice = Math.min(minPrice, avg);
        maxVol = Math.max(maxVol, vol);
    }

    private void disposeKLData(IElementData element) {
        if (imageEntity.isEmpty()) {
            // K-line bounds come from each element's high and low rather than its close.
            maxPrice = element.getHigh();
            minPrice = element.getLow();
            maxVol = element.getVol();
        }
        maxPrice = Math.max(maxPrice, element.getHigh());
        minPrice = Math.min(minPrice, element.getLow());
        maxVol = Math.max(maxVol, element.getVol());
    }

    @Override
    public StockImageElement elementAt(int i) {
        if (imageEntity.isEmpty())
            return null;
        // Indexes past the end are clamped to the last element, which lets callers ask for a slot
        // that has not been filled yet.
        if (i >= imageEntity.size())
            i = imageEntity.size() - 1;
        return imageEntity.get(i);
    }


    @Override
    public int imageType() {
        return imageType;
    }

    @Override
    public double maxPrice() {
        // 分时类图形的价格区间以昨收为中轴对称
        if (imageType == 0 || imageType == 23 || imageType == 19 || imageType == 18 || imageType == 22
                || imageType == 21) {
            if (lastClosePrice != -1) {
                // If twice the close is above max plus min, the low side is farther from the
                // close, so the top is mirrored. With close 10, min 8.5 and max 11, this returns
                // 11.5.
                if ((lastClosePrice * 2) > (this.maxPrice + this.minPrice)) {
                    return lastClosePrice * 2 - this.minPrice;
                }
            }
        }
        return this.maxPrice;
    }

    @Override
    public double maxVol() {
        return this.maxVol;
    }

    @Override
    public double minPrice() {
        // 分时类图形的价格区间以昨收为中轴对称
        if (imageType == 0 || imageType == 23 || imageType == 19 || imageType == 18 || imageType == 22
                || imageType == 21) {
            if (lastClosePrice != -1) {
                // For close 10, max 11 and min 9.5, the sum 20.5 is above 20, so this returns 9,
                // giving a range from 9 to 11 around 10.
                if ((lastClosePrice * 2) < (this.maxPrice + this.minPrice)) {
                    return lastClosePrice * 2 - this.maxPrice;
                }
            }
        }
        return minPrice;
    }

    @Override
    public int size() {
        return imageEntity.size();
    }

    @Override
    public int capability() {
        return imageDataSize;
    }

    public void setDataCapacity(String sz) {
        // A non-numeric string throws NumberFormatException here, unlike setPoint, which falls
        // back to 0.
        imageDataSize = Integer.valueOf(sz);
    }

    public void setDataCapacity(int sz) {
        imageDataSize = sz;
    }

    public boolean isOneDayFirst(int i, int type) {
        if (type == 23) {
            // For type 23 the capacity is split into five equal blocks. With capacity 100, indexes
            // 20, 40, 60 and 80 start a block and index 0 does not. A capacity below five makes
            // the divisor zero and throws ArithmeticException.
            if (i != 0 && (i % (imageDataSize / 5) == 0))
                return true;
        }
        return false;
    }

    public int oneDaySize() {
        return imageDataSize / 5;
    }

    @Override
    public int getPoint() {
        return point;
    }

    @Override
    public void clear() {
        // After clear the list is null, so add, size and elementAt cannot be used until a new
        // entity is built.
        if (imageEntity != null) {
            imageEntity.clear();
            imageEntity = null;
        }
        System.gc();
    }

    @Override
    public String openState() {
        return openState;
    }

    public void setOpenState(String openState) {
        this.openState = openState;
    }

    @Override
    public String tradeState() {
        return tradeState;
    }

    public void setTradeState(String tradeState) {
        this.tradeState = tradeState;
    }

    @Override
    public String tradeStateText() {
        return tradeStateText;
    }

    public void setTradeStateText(String tradeStateText) {
        this.tradeStateText = tradeStateText;
    }

    @Override
    public String innerCode() {
        return contractid;
    }

    public void setContractid(String cid) {
        this.contractid = cid;
    }

    @Override
    public String stockMarkt() {
        return symbol;
    }

    public void setSymbol(String sym) {
        this.symbol = sym;
    }

    @Override
    public String stockCode() {
        return nsymbol;
    }

    public void setNsymbol(String nsb) {
        this.nsymbol = nsb;
    }

    @Override
    public String stockName() {
        return nsymbolname;
    }

    public void setNsymbolname(String name) {
        this.nsymbolname = name;
    }

    @Override
    public String newPrice() {
        return this.newPrice;
    }

    public void setNewPrice(String price) {
        this.newPrice = price;
    }

    @Override
    public String rise() {
        return this.updown;
    }

    public void setUpdown(String up) {
        this.updown = up;
    }

    @Override
    public String markUp() {
        return this.updownrate;
    }

    public void setUpdownrate(String updownrate) {
        this.updownrate = updownrate;
    }

    @Override
    public String highPrice() {
        return this.highp;
    }

    public void setHighp(String price) {
        this.highp = price;
    }

    @Override
    public String openPrice() {
        return this.openp;
    }

    public void setOpenp(String price) {
        this.openp = price;
    }

    @Override
    public String lowPrice() {
        return this.lowp;
    }

    public void setLowp(String price) {
        this.lowp = price;
    }

    @Override
    public String lastClosePriceStr() {
        return preclose;
    }

    public void setPreclose(String price) {
        this.preclose = price;
        // The string is parsed with the current point value, so setPoint has to come first or
        // point 0 is used.
        long temp = ImageUtil.getStringToLong(price, getPoint());
        setLastClosePrice(temp);
    }

    public String getBidp() {
        return bidp;
    }

    public void setBidp(String bidp) {
        this.bidp = bidp;
    }

    public String getAskp() {
        return askp;
    }

    public void setAskp(String askp) {
        this.askp = askp;
    }

    public String getBids() {
        return bids;
    }

    public void setBids(String bids) {
        this.bids = bids;
    }

    public String getAsks() {
        return asks;
    }

    public void setAsks(String asks) {
        this.asks = asks;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    /**
     * These setters replace the running extremes directly, and the next disposeData call continues
     * from them unless the list is empty.
     */
    public void setMaxPrice(long maxPrice) {
        this.maxPrice = maxPrice;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(long minPrice) {
        this.minPrice = minPrice;
    }

    public double getMaxVol() {
        return maxVol;
    }

    public void setMaxVol(long maxVol) {
        this.maxVol = maxVol;
    }

    @Override
    public double lastClosePrice() {
        return lastClosePrice;
    }

    public void setLastClosePrice(long preClosePrice) {
        this.lastClosePrice = preClosePrice;
    }

    public void setPoint(String point) {
        try {
            // Any parse failure, null included, leaves point at 0.
            this.point = Integer.valueOf(point);
        } catch (Exception e) {
            this.point = 0;
        }
    }

    @Override
    public String daynight() {
        return daynight;
    }

    public void setDaynight(String daynight) {
        this.daynight = daynight;
    }

    @Override
    public String[] getTimesText() {
        // The array is returned directly, not copied; each entry lines up with the same slot in
        // timesIndex.
        return timesText;
    }

    public void setTimesText(String[] timesText) {
        this.timesText = timesText;
    }

    @Override
    public int[] getTimesIndex() {
        return timesIndex;
    }

    public void setTimesIndex(int[] timesIndex) {
        this.timesIndex = timesIndex;
    }
}
