/*
 * Response model of a candle-chart request. DataBean holds one symbol's quote header and a list of
 * LineDataBean candles. Every value is a String, including prices, decimalPlace and volume.
 * Callers must parse numbers themselves, and a missing field reads as null rather than zero. No
 * field has a setter.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.util.List;

/**
 * K-line answer of one symbol: the quote head and its candles.
 */
public class CandleLinesEntitiy extends BaseEntity<CandleLinesEntitiy.DataBean> {
    public static class DataBean {
        private String symbol;
        private String contractName;
        private String contractId;
        private String contractTypeId;
        /**
         * Precision kept as text; it must be parsed to an int before it can be used to format
         * prices.
         */
        private String decimalPlace;
        private String askPrice;
        private String bidPrice;
        /**
         * askForDiffer and bidForDiffer are strings and are not computed from askPrice or bidPrice
         * here.
         */
        private String askForDiffer;
        private String bidForDiffer;
        /**
         * The header has a prevClose and each candle carries its own prevClose as well.
         */
        private String prevClose;
        private String open;
        private String high;
        private String low;
        /**
         * upDown and upDownRate come as received; nothing here derives them from the prices.
         */
        private String upDown;
        private String upDownRate;
        /**
         * Null when the response has no candle array; otherwise candles keep their response order.
         */
        private List<LineDataBean> lineData;

        public String getSymbol() {
            return symbol;
        }

        public String getContractName() {
            return contractName;
        }

        public String getContractId() {
            return contractId;
        }

        public String getContractTypeId() {
            return contractTypeId;
        }

        public String getDecimalPlace() {
            return decimalPlace;
        }

        public String getAskPrice() {
            return askPrice;
        }

        public String getBidPrice() {
            return bidPrice;
        }

        public String getAskForDiffer() {
            return askForDiffer;
        }

        public String getBidForDiffer() {
            return bidForDiffer;
        }

        public String getPrevClose() {
            return prevClose;
        }

        public String getOpen() {
            return open;
        }

        public String getHigh() {
            return high;
        }

        public String getLow() {
            return low;
        }

        public String getUpDown() {
            return upDown;
        }

        public String getUpDownRate() {
            return upDownRate;
        }

        public List<LineDataBean> getLineData() {
            return lineData;
        }

        /**
         * One candle: start time, open, high, low and close prices, volume and previous close, all
         * strings.
         */
        public static class LineDataBean {
            /**
             * Kept as text; this class applies no time format or time zone.
             */
            private String startTime;
            private String open;
            private String high;
            private String low;
            private String close;
            /**
             * Kept as text, so a very large volume is not limited by any numeric type.
             */
            private String vol;
            private String prevClose;

            public String getStartTime() {
                return startTime;
            }

            public String getOpen() {
                return open;
            }

            public String getHigh() {
                return high;
            }

            public String getLow() {
                return low;
            }

            public String getClose() {
                return close;
            }

            public String getVol() {
                return vol;
            }

            public String getPrevClose() {
                return prevClose;
            }
        }
    }
}
