/*
 * Response model of closed trades. DataBean wraps a list of ListBean rows, each with sixteen
 * string fields covering ids, prices, profit, margin, swap, times and stop levels. No field has a
 * setter and nothing is parsed here. Numeric values and times stay as text, and a missing field
 * reads as null.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.util.List;

/**
 * Closed trades of the live or simulated account.
 */
public class CloseTradeEntry extends BaseEntity<CloseTradeEntry.DataBean> {
    public static class DataBean {
        /**
         * Null when the response has no list; rows keep their response order.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * transId and openOrderNo are separate strings; nothing here links them.
             */
            private String transId;
            private String contractName;
            private String symbol;
            private String profit;
            /**
             * Side code kept as a raw string; this class does not map it to buy or sell.
             */
            private String bsType;
            private String margin;
            private String swap;
            private String openPrice;
            private String closePrice;
            private String quantity;
            private String openTime;
            /**
             * stopProfit and stopLoss are strings as sent.
             */
            private String stopProfit;
            private String stopLoss;
            private String closeTime;
            private String openOrderNo;
            /**
             * Close reason kept as a raw string code.
             */
            private String closeType;

            public String getTransId() {
                return transId;
            }

            public String getContractName() {
                return contractName;
            }

            public String getSymbol() {
                return symbol;
            }

            public String getProfit() {
                return profit;
            }

            public String getBsType() {
                return bsType;
            }

            public String getMargin() {
                return margin;
            }

            public String getSwap() {
                return swap;
            }

            public String getOpenPrice() {
                return openPrice;
            }

            public String getClosePrice() {
                return closePrice;
            }

            public String getQuantity() {
                return quantity;
            }

            public String getOpenTime() {
                return openTime;
            }

            public String getStopProfit() {
                return stopProfit;
            }

            public String getStopLoss() {
                return stopLoss;
            }

            public String getCloseTime() {
                return closeTime;
            }

            public String getOpenOrderNo() {
                return openOrderNo;
            }

            public String getCloseType() {
                return closeType;
            }
        }
    }
}
