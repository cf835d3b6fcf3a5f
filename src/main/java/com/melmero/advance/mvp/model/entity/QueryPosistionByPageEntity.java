/*
 * Paged position query response: DataBean holds posList, a list of PosListBean entries, each with
 * twenty-five fields. Twenty-three of those fields are strings, locked is an int and isShowTips is
 * a boolean. Nothing here computes or converts any value.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class QueryPosistionByPageEntity extends BaseEntity<QueryPosistionByPageEntity.DataBean> implements Serializable {

    public static class DataBean implements Serializable {
        /**
         * posList is null until set, not an empty list, so check it for null before iterating. The
         * class holds only the list, with no paging cursor.
         */
        private List<PosListBean> posList;

        public List<PosListBean> getPosList() {
            return posList;
        }

        public void setPosList(List<PosListBean> posList) {
            this.posList = posList;
        }

        /**
         * Prices, quantities and margins are all strings, so any arithmetic or rounding happens in
         * callers.
         */
        public static class PosListBean implements Serializable {

            private String posId;
            private String orderNo;
            private String contractId;
            private String contractName;
            private String symbol;
            private String contractTypeId;
            private String quantity;
            private String partialClose;
            private String minTradeSize;
            private String bsType;
            private String stopProfit;
            private String stopLoss;
            private String openPrice;
            /**
             * decimalPlace is a String, so a caller that uses it as a digit count must parse it
             * first; for example, Integer.parseInt("2") gives 2.
             */
            private String decimalPlace;
            private String marketPrice;
            private String swap;
            private String profit;
            private String posTime;
            private String margin;
            /**
             * isWarn is a String despite its is- prefix, and getIsWarn and setIsWarn treat it as
             * text.
             */
            private String isWarn;
            private String warnInfo;
            /**
             * locked is the only int field and defaults to 0 when unset.
             */
            private int locked;
            /**
             * posTimeDisplay is independent of posTime; nothing here derives one from the other.
             */
            private String posTimeDisplay;
            /**
             * showTips (a String) and isShowTips (a boolean) are separate fields that share the
             * accessor stem ShowTips.
             */
            private String showTips;
            private boolean isShowTips;

            public String getPosTimeDisplay() {
                return posTimeDisplay;
            }

            public void setPosTimeDisplay(String posTimeDisplay) {
                this.posTimeDisplay = posTimeDisplay;
            }

            public String getPosId() {
                return posId;
            }

            public void setPosId(String posId) {
                this.posId = posId;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public String getContractId() {
                return contractId;
            }

            public void setContractId(String contractId) {
                this.contractId = contractId;
            }

            public String getContractName() {
                return contractName;
            }

            public void setContractName(String contractName) {
                this.contractName = contractName;
            }

            public String getSymbol() {
                return symbol;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }

            public String getContractTypeId() {
                return contractTypeId;
            }

            public void setContractTypeId(String contractTypeId) {
                this.contractTypeId = contractTypeId;
            }

            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public String getPartialClose() {
                return partialClose;
            }

            public void setPartialClose(String partialClose) {
                this.partialClose = partialClose;
            }

            public String getMinTradeSize() {
                return minTradeSize;
            }

            public void setMinTradeSize(String minTradeSize) {
                this.minTradeSize = minTradeSize;
            }

            public String getBsType() {
                return bsType;
            }

            public void setBsType(String bsType) {
                this.bsType = bsType;
            }

            public String getStopProfit() {
                return stopProfit;
            }

            public void setStopProfit(String stopProfit) {
                this.stopProfit = stopProfit;
            }

            public String getStopLoss() {
                return stopLoss;
            }

            public void setStopLoss(String stopLoss) {
                this.stopLoss = stopLoss;
            }

            public String getOpenPrice() {
                return openPrice;
            }

            public void setOpenPrice(String openPrice) {
                this.openPrice = openPrice;
            }

            public String getDecimalPlace() {
                return decimalPlace;
            }

            public void setDecimalPlace(String decimalPlace) {
                this.decimalPlace = decimalPlace;
            }

            public String getMarketPrice() {
                return marketPrice;
            }

            public void setMarketPrice(String marketPrice) {
                this.marketPrice = marketPrice;
            }

            public String getSwap() {
                return swap;
            }

            public void setSwap(String swap) {
                this.swap = swap;
            }

            public String getProfit() {
                return profit;
            }

            public void setProfit(String profit) {
                this.profit = profit;
            }

            public String getPosTime() {
                return posTime;
            }

            public void setPosTime(String posTime) {
                this.posTime = posTime;
            }

            public String getMargin() {
                return margin;
            }

            public void setMargin(String margin) {
                this.margin = margin;
            }

            public String getIsWarn() {
                return isWarn;
            }

            public void setIsWarn(String isWarn) {
                this.isWarn = isWarn;
            }

            public String getWarnInfo() {
                return warnInfo;
            }

            public void setWarnInfo(String warnInfo) {
                this.warnInfo = warnInfo;
            }

            public int getLocked() {
                return locked;
            }

            public void setLocked(int locked) {
                this.locked = locked;
            }
            /**
             * isShowTips reads the boolean field, while getShowTips reads the String field.
             */
            public boolean isShowTips() {
                return isShowTips;
            }

            /**
             * setShowTips is overloaded, and the compiler picks the overload by argument type: a
             * boolean writes isShowTips, a String writes showTips.
             */
            public void setShowTips(boolean showTips) {
                isShowTips = showTips;
            }

            public String getShowTips() {
                return showTips;
            }

            /**
             * Passing null selects this String overload, since null cannot be a boolean, so
             * setShowTips(null) clears showTips and leaves isShowTips unchanged.
             */
            public void setShowTips(String showTips) {
                this.showTips = showTips;
            }


        }
    }




}
