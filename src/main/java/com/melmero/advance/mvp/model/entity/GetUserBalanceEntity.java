/*
 * Models an account balance response by fixing BaseEntity's type parameter to the nested DataBean.
 * DataBean carries seventeen account figures and messages as plain strings, each with a getter and
 * setter. Nothing here parses, checks or computes, so callers that need arithmetic must convert
 * the strings themselves. Any field that was never set reads as null.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.io.Serializable;

/**
 * DataBean is declared Serializable as well, because Java serialization throws
 * NotSerializableException when it reaches a non-transient field whose object does not implement
 * Serializable.
 */
public class GetUserBalanceEntity extends BaseEntity<GetUserBalanceEntity.DataBean> implements Serializable {

    /**
     * Every value is a String, including rates, amounts and the warning fields, so null, "" and
     * "0.00" stay distinct states that this class never normalises.
     */
    public static class DataBean implements Serializable{
        /**
         * update is held as raw text with no parsing, so its format is whatever the producer
         * sends.
         */
        private String update;
        private String balance;
        private String activityCommissionAmt;
        private String tradeCommissionAmt;
        private String dynamicProfit;
        private String equity;
        private String margin;
        private String freeMargin;
        private String credit;
        private String marginRate;
        /**
         * warning and warningTips are separate strings, and nothing here ties one to the other, so
         * check each for null on its own.
         */
        private String warning;
        private String warningTips;
        private String swap;
        private String deposit;
        /**
         * The field and its accessors all use the spelling withdrawl, so keep them in step if any
         * of them is renamed.
         */
        private String withdrawl;
        private String pnl;
        private String commission;

        public String getUpdate() {
            return update;
        }

        public void setUpdate(String update) {
            this.update = update;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getActivityCommissionAmt() {
            return activityCommissionAmt;
        }

        public void setActivityCommissionAmt(String activityCommissionAmt) {
            this.activityCommissionAmt = activityCommissionAmt;
        }

        public String getTradeCommissionAmt() {
            return tradeCommissionAmt;
        }

        public void setTradeCommissionAmt(String tradeCommissionAmt) {
            this.tradeCommissionAmt = tradeCommissionAmt;
        }

        public String getDynamicProfit() {
            return dynamicProfit;
        }

        public void setDynamicProfit(String dynamicProfit) {
            this.dynamicProfit = dynamicProfit;
        }

        public String getEquity() {
            return equity;
        }

        public void setEquity(String equity) {
            this.equity = equity;
        }

        public String getMargin() {
            return margin;
        }

        public void setMargin(String margin) {
            this.margin = margin;
        }

        public String getFreeMargin() {
            return freeMargin;
        }

        public void setFreeMargin(String freeMargin) {
            this.freeMargin = freeMargin;
        }

        public String getCredit() {
            return credit;
        }

        public void setCredit(String credit) {
            this.credit = credit;
        }

        public String getMarginRate() {
            return marginRate;
        }

        public void setMarginRate(String marginRate) {
            this.marginRate = marginRate;
        }

        public String getWarning() {
            return warning;
        }

        public void setWarning(String warning) {
            this.warning = warning;
        }

        public String getWarningTips() {
            return warningTips;
        }

        public void setWarningTips(String warningTips) {
            this.warningTips = warningTips;
        }

        public String getSwap() {
            return swap;
        }

        public void setSwap(String swap) {
            this.swap = swap;
        }

        public String getDeposit() {
            return deposit;
        }

        public void setDeposit(String deposit) {
            this.deposit = deposit;
        }

        public String getWithdrawl() {
            return withdrawl;
        }

        public void setWithdrawl(String withdrawl) {
            this.withdrawl = withdrawl;
        }

        public String getPnl() {
            return pnl;
        }

        public void setPnl(String pnl) {
            this.pnl = pnl;
        }

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }
    }
}
