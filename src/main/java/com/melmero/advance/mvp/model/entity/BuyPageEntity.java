/*
 * Response model whose BaseEntity type argument fixes the payload as DataBean. DataBean holds many
 * String values, two ConversionBean price pairs, two ListBean lists, a list of strings and a
 * second group of per-symbol settings. Nearly every value is a String, including those that read
 * as numbers or flags, so callers parse them themselves and must cope with null or text that will
 * not parse. The nested ListBean and ConversionBean types each back two fields, so a change to
 * either affects both of its uses.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class BuyPageEntity extends BaseEntity<BuyPageEntity.DataBean> implements Serializable {


    /**
     * Plain holder with no logic. Each getter returns exactly what its setter last stored, and any
     * reference field never set stays null.
     */
    public static class DataBean implements Serializable {

        /**
         * Kept as text, so a caller that needs a number parses it. For example,
         * Integer.parseInt("10") gives 10, while a null value makes parseInt throw
         * NumberFormatException.
         */
        private String maxTradeNum;

        /**
         * tipPx, tipStopProfit and tipStopLoss are three separate strings; nothing here relates
         * them to stopList or profitList.
         */
        private String tipPx;

        private String tipStopProfit;

        private String tipStopLoss;



        /**
         * perMargin and canUsedAmount are text amounts. A caller comparing them parses both first,
         * and Double.parseDouble throws NullPointerException when either is unset.
         */
        private String perMargin;

        private String canUsedAmount;

        /**
         * Shares the ConversionBean type with profitConversion; both carry a symbol with bid and
         * ask prices held as strings.
         */
        private ConversionBean marginConversion;

        private ConversionBean profitConversion;

        private String marginRate;

        /**
         * needExchange and profitNeedEx are Strings, not booleans, so a caller checks them by
         * comparing text rather than by a Java truth test.
         */
        private String needExchange;

        private String profitNeedEx;

        /**
         * canTrade is likewise a String; its accepted values are not defined in this class.
         */
        private String canTrade;

        private String lastTradeLots;

        /**
         * stopList and profitList share the ListBean element type, and each element holds a single
         * int lval.
         */
        private List<ListBean> stopList;

        private List<ListBean> profitList;

        private List<String> quickBuy;



        /**
         * The fields from here down form a second group only in declaration order; they travel in
         * the same DataBean and are all Strings.
         */
        private String contractName;

        private String symbol;

        private String minDis;

        private String minDisPoint;

        private String minTradeSize;

        private String defaultTradeLot;

        /**
         * hqFloat, onePointFloat, onePointVal and minPoint are stored as given; none is derived
         * from another inside this class.
         */
        private String hqFloat;

        private String onePointFloat;

        private String onePointVal;

        private String minPoint;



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

        public String getMinDis() {
            return minDis;
        }

        public void setMinDis(String minDis) {
            this.minDis = minDis;
        }

        public String getMinDisPoint() {
            return minDisPoint;
        }

        public void setMinDisPoint(String minDisPoint) {
            this.minDisPoint = minDisPoint;
        }

        public String getMinTradeSize() {
            return minTradeSize;
        }

        public void setMinTradeSize(String minTradeSize) {
            this.minTradeSize = minTradeSize;
        }

        public String getDefaultTradeLot() {
            return defaultTradeLot;
        }

        public void setDefaultTradeLot(String defaultTradeLot) {
            this.defaultTradeLot = defaultTradeLot;
        }

        public String getHqFloat() {
            return hqFloat;
        }

        public void setHqFloat(String hqFloat) {
            this.hqFloat = hqFloat;
        }

        public String getOnePointFloat() {
            return onePointFloat;
        }

        public void setOnePointFloat(String onePointFloat) {
            this.onePointFloat = onePointFloat;
        }

        public String getMinPoint() {
            return minPoint;
        }

        public void setMinPoint(String minPoint) {
            this.minPoint = minPoint;
        }

        public String getOnePointVal() {
            return onePointVal;
        }

        public void setOnePointVal(String onePointVal) {
            this.onePointVal = onePointVal;
        }

        public String getMaxTradeNum() {
            return maxTradeNum;
        }

        public void setMaxTradeNum(String maxTradeNum) {
            this.maxTradeNum = maxTradeNum;
        }

        public String getTipPx() {
            return tipPx;
        }

        public void setTipPx(String tipPx) {
            this.tipPx = tipPx;
        }

        public String getTipStopProfit() {
            return tipStopProfit;
        }

        public void setTipStopProfit(String tipStopProfit) {
            this.tipStopProfit = tipStopProfit;
        }

        public String getTipStopLoss() {
            return tipStopLoss;
        }

        public void setTipStopLoss(String tipStopLoss) {
            this.tipStopLoss = tipStopLoss;
        }



        public String getPerMargin() {
            return perMargin;
        }

        public void setPerMargin(String perMargin) {
            this.perMargin = perMargin;
        }

        public String getCanUsedAmount() {
            return canUsedAmount;
        }

        public void setCanUsedAmount(String canUsedAmount) {
            this.canUsedAmount = canUsedAmount;
        }

        public ConversionBean getMarginConversion() {
            return marginConversion;
        }

        public void setMarginConversion(ConversionBean marginConversion) {
            this.marginConversion = marginConversion;
        }

        public ConversionBean getProfitConversion() {
            return profitConversion;
        }

        public void setProfitConversion(ConversionBean profitConversion) {
            this.profitConversion = profitConversion;
        }

        public String getMarginRate() {
            return marginRate;
        }

        public void setMarginRate(String marginRate) {
            this.marginRate = marginRate;
        }

        public String getNeedExchange() {
            return needExchange;
        }

        public void setNeedExchange(String needExchange) {
            this.needExchange = needExchange;
        }

        public String getProfitNeedEx() {
            return profitNeedEx;
        }

        public void setProfitNeedEx(String profitNeedEx) {
            this.profitNeedEx = profitNeedEx;
        }

        public String getCanTrade() {
            return canTrade;
        }

        public void setCanTrade(String canTrade) {
            this.canTrade = canTrade;
        }

        public String getLastTradeLots() {
            return lastTradeLots;
        }

        public void setLastTradeLots(String lastTradeLots) {
            this.lastTradeLots = lastTradeLots;
        }

        public List<ListBean> getStopList() {
            return stopList;
        }

        public void setStopList(List<ListBean> stopList) {
            this.stopList = stopList;
        }

        public List<ListBean> getProfitList() {
            return profitList;
        }

        public void setProfitList(List<ListBean> profitList) {
            this.profitList = profitList;
        }

        /**
         * Returns the stored list object itself, so edits made through the returned list change
         * this bean.
         */
        public List<String> getQuickBuy() {
            return quickBuy;
        }

        public void setQuickBuy(List<String> quickBuy) {
            this.quickBuy = quickBuy;
        }

        /**
         * Element type for both stopList and profitList. Because lval is a primitive int, an
         * element whose value was never set reads as 0 rather than null.
         */
        public static class ListBean implements Serializable {
            /**
             * lval : 0
             */

            private int lval;

            public int getLval() {
                return lval;
            }

            public void setLval(int lval) {
                this.lval = lval;
            }
        }

        /**
         * Holds a symbol with bid and ask prices, and the prices are stored as Strings. A numeric
         * use therefore parses them; for example, Double.parseDouble("1.2345") gives 1.2345.
         */
        public static class ConversionBean implements Serializable {
            /**
             * bidPrice : 0.0
             * symbol :
             * askPrice : 0.0
             */

            private String symbol;

            private String bidPrice;

            private String askPrice;

            public String getSymbol() {
                return symbol;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }

            public String getBidPrice() {
                return bidPrice;
            }

            public void setBidPrice(String bidPrice) {
                this.bidPrice = bidPrice;
            }

            public String getAskPrice() {
                return askPrice;
            }

            public void setAskPrice(String askPrice) {
                this.askPrice = askPrice;
            }
        }
    }
}
