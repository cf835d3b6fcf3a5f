/*
 * Holds two lists of rows, one of dated asset figures and one of per-contract figures, with every
 * value kept as a String. Neither the outer class nor its nested classes implement Serializable or
 * extend BaseEntity. Lists are stored and returned by reference and are null until set.
 */
package com.melmero.advance.mvp.model.entity;

import java.util.List;

public class TraderChartStatisticsEntity {

    /**
     * No order is enforced on assets; any date order comes from whoever filled the list. Sorting
     * by date or specdate without parsing compares text.
     */
    private List<AssetsEntity> assets;
    private List<ContractEntity> contract;

    public List<AssetsEntity> getAssets() {
        return assets;
    }

    public void setAssets(List<AssetsEntity> assets) {
        this.assets = assets;
    }

    public List<ContractEntity> getContract() {
        return contract;
    }

    public void setContract(List<ContractEntity> contract) {
        this.contract = contract;
    }

    public static class AssetsEntity {

        private String date;
        private String specdate;
        /**
         * balance, equity and profitloss are independent Strings; the bean relates none of these
         * values to another.
         */
        private String balance;
        private String equity;
        private String profitloss;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getSpecdate() {
            return specdate;
        }

        public void setSpecdate(String specdate) {
            this.specdate = specdate;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getEquity() {
            return equity;
        }

        public void setEquity(String equity) {
            this.equity = equity;
        }

        public String getProfitloss() {
            return profitloss;
        }

        public void setProfitloss(String profitloss) {
            this.profitloss = profitloss;
        }
    }

    /**
     * One row per entry of the contract list. Its String field named contract is separate from the
     * outer list field of the same name.
     */
    public static class ContractEntity {

        private String contract;
        /**
         * ratio and winrate are Strings, so they must be parsed before numeric use, and parsing
         * can fail on null or non-numeric text.
         */
        private String ratio;
        private String winrate;

        public String getContract() {
            return contract;
        }

        public void setContract(String contract) {
            this.contract = contract;
        }

        public String getRatio() {
            return ratio;
        }

        public void setRatio(String ratio) {
            this.ratio = ratio;
        }

        public String getWinrate() {
            return winrate;
        }

        public void setWinrate(String winrate) {
            this.winrate = winrate;
        }
    }
}
