/*
 * Carries a user's trading statistics in a nested DataBean passed as BaseEntity's type argument:
 * profit and loss, trade count, win rate, average profit, loss and position time, and deposit and
 * withdrawal figures. All ten fields are Strings, so values stay unparsed and each is null until
 * set; callers must convert before any arithmetic.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.io.Serializable;

/**
 * 用户交易统计数据
 */
public class UserTradeDataStatisticsEntity extends BaseEntity<UserTradeDataStatisticsEntity.DataBean> implements Serializable {

    /**
     * Serializable with only String fields, so Java serialization writes every field as it stands,
     * nulls included.
     */
    public static class DataBean implements Serializable {
        private String profitloss;
        private String tradenum;
        private String winrate;
        private String aveprofit;
        private String aveloss;
        private String avepostime;
        private String deposit;
        private String withdraw;
        /**
         * withdraw and withdrawal are separate fields with separate accessors; setting one leaves
         * the other untouched, so code that fills one must not expect the other to follow.
         */
        private String withdrawal;
        /**
         * Stored as given and not computed here from withdrawal, withdraw or deposit.
         */
        private String withdrawalrate;

        public String getProfitloss() {
            return profitloss;
        }

        public void setProfitloss(String profitloss) {
            this.profitloss = profitloss;
        }

        public String getTradenum() {
            return tradenum;
        }

        public void setTradenum(String tradenum) {
            this.tradenum = tradenum;
        }

        public String getWinrate() {
            return winrate;
        }

        public void setWinrate(String winrate) {
            this.winrate = winrate;
        }

        public String getAveprofit() {
            return aveprofit;
        }

        public void setAveprofit(String aveprofit) {
            this.aveprofit = aveprofit;
        }

        public String getAveloss() {
            return aveloss;
        }

        public void setAveloss(String aveloss) {
            this.aveloss = aveloss;
        }

        public String getAvepostime() {
            return avepostime;
        }

        public void setAvepostime(String avepostime) {
            this.avepostime = avepostime;
        }

        public String getDeposit() {
            return deposit;
        }

        public void setDeposit(String deposit) {
            this.deposit = deposit;
        }

        public String getWithdraw() {
            return withdraw;
        }

        public void setWithdraw(String withdraw) {
            this.withdraw = withdraw;
        }

        public String getWithdrawal() {
            return withdrawal;
        }

        public void setWithdrawal(String withdrawal) {
            this.withdrawal = withdrawal;
        }

        public String getWithdrawalrate() {
            return withdrawalrate;
        }

        public void setWithdrawalrate(String withdrawalrate) {
            this.withdrawalrate = withdrawalrate;
        }
    }
}
