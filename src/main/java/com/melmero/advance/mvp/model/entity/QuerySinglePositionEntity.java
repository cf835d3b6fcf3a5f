/*
 * Single-position response whose DataBean holds eight string fields, each with a getter and
 * setter, and no logic of its own.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.io.Serializable;

public class QuerySinglePositionEntity extends BaseEntity<QuerySinglePositionEntity.DataBean> implements Serializable {

    public static class DataBean implements Serializable {
        private String posId;
        private String contractName;
        private String symbol;
        /**
         * bsTypeStr is its own field here and has no code link to bsType in the paged position
         * entity.
         */
        private String bsTypeStr;
        private String margin;
        private String marketPrice;
        private String profit;
        /**
         * profitRatio is a string like profit, and this class does not compute it from profit or
         * margin.
         */
        private String profitRatio;

        public String getPosId() {
            return posId;
        }

        public void setPosId(String posId) {
            this.posId = posId;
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

        public String getBsTypeStr() {
            return bsTypeStr;
        }

        public void setBsTypeStr(String bsTypeStr) {
            this.bsTypeStr = bsTypeStr;
        }

        public String getMargin() {
            return margin;
        }

        public void setMargin(String margin) {
            this.margin = margin;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(String marketPrice) {
            this.marketPrice = marketPrice;
        }

        public String getProfit() {
            return profit;
        }

        public void setProfit(String profit) {
            this.profit = profit;
        }

        public String getProfitRatio() {
            return profitRatio;
        }

        public void setProfitRatio(String profitRatio) {
            this.profitRatio = profitRatio;
        }
    }
}
