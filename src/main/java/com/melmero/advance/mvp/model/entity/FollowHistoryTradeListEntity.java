/*
 * Holds closed copy trades as a plain list, not wrapped in BaseEntity. Each
 * FollowHistoryTradeEntity records the trader, the symbol and contract, bsType, quantity, open and
 * close prices and times, stop levels, swap, margin, profit and profit rate, the opening order
 * number and closeType. All of these are Strings.
 */
package com.melmero.advance.mvp.model.entity;

import java.util.List;

/**
 * Closed copy trades of a trader or a follow.
 */
public class FollowHistoryTradeListEntity {
    private List<FollowHistoryTradeEntity> list;

    public List<FollowHistoryTradeEntity> getList() {
        return list;
    }

    public static class FollowHistoryTradeEntity {
        private String transId;
        private String traderName;
        private String headPic;
        private String symbol;
        private String contractName;
        /**
         * bsType and closeType are Strings, not ints, so tests on them are string comparisons and
         * need equals rather than ==.
         */
        private String bsType;
        private String quantity;
        private String openPrice;
        private String closePrice;
        private String openTime;
        private String closeTime;
        private String stopProfit;
        private String stopLoss;
        private String swap;
        private String margin;
        /**
         * profit and profitRate are separate texts. Neither is derived from the other or from the
         * prices here, so changing one does not update the other.
         */
        private String profit;
        private String profitRate;
        private String openOrderNo;
        private String closeType;

        public String getTransId() {
            return transId;
        }

        public String getTraderName() {
            return traderName;
        }

        /**
         * The only setter in the class, so traderName is the one field a caller can change after
         * the object is filled; every other field keeps what was loaded.
         */
        public void setTraderName(String traderName) {
            this.traderName = traderName;
        }

        public String getHeadPic() {
            return headPic;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getContractName() {
            return contractName;
        }

        public String getBsType() {
            return bsType;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getOpenPrice() {
            return openPrice;
        }

        public String getClosePrice() {
            return closePrice;
        }

        public String getOpenTime() {
            return openTime;
        }

        public String getCloseTime() {
            return closeTime;
        }

        public String getStopProfit() {
            return stopProfit;
        }

        public String getStopLoss() {
            return stopLoss;
        }

        public String getSwap() {
            return swap;
        }

        public String getMargin() {
            return margin;
        }

        public String getProfit() {
            return profit;
        }

        public String getProfitRate() {
            return profitRate;
        }

        public String getOpenOrderNo() {
            return openOrderNo;
        }

        public String getCloseType() {
            return closeType;
        }
    }
}
