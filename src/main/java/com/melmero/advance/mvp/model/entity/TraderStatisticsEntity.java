/*
 * Carries one trader's summary statistics, such as balance, closed-trade counts, win rate,
 * drawdown, profit_seven and profit_thirty, as plain text fields with getters and setters. All
 * thirteen fields are Strings, so numeric values arrive and leave unparsed and a caller must
 * convert them before comparing or computing. Nothing is validated or defaulted: each field is
 * null until its setter runs, and no field is derived from another.
 */
package com.melmero.advance.mvp.model.entity;

public class TraderStatisticsEntity {
    private String balance;
    private String closeProfit;
    private String closeNum;
    private String profitNum;
    private String winrate;
    private String maxDrawdown;
    /**
     * profit_seven and profit_thirty use the same underscore names as the matching fields of
     * TraderInfoListEntity.TraderInfoEntity, so both classes expose getProfit_seven and
     * getProfit_thirty.
     */
    private String profit_seven;
    private String profit;
    private String avgMtlyTradeNum;
    /**
     * Held as text like the rest; a caller parsing it with something like Double.parseDouble gets
     * a NullPointerException on null and a NumberFormatException on non-numeric text.
     */
    private String longShortRatio;
    private String avgPosTime;
    private String tradeTime;
    private String profit_thirty;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCloseProfit() {
        return closeProfit;
    }

    public void setCloseProfit(String closeProfit) {
        this.closeProfit = closeProfit;
    }

    public String getCloseNum() {
        return closeNum;
    }

    public void setCloseNum(String closeNum) {
        this.closeNum = closeNum;
    }

    public String getProfitNum() {
        return profitNum;
    }

    public void setProfitNum(String profitNum) {
        this.profitNum = profitNum;
    }

    public String getWinrate() {
        return winrate;
    }

    public void setWinrate(String winrate) {
        this.winrate = winrate;
    }

    public String getMaxDrawdown() {
        return maxDrawdown;
    }

    public void setMaxDrawdown(String maxDrawdown) {
        this.maxDrawdown = maxDrawdown;
    }

    public String getProfit_seven() {
        return profit_seven;
    }

    public void setProfit_seven(String profit_seven) {
        this.profit_seven = profit_seven;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getAvgMtlyTradeNum() {
        return avgMtlyTradeNum;
    }

    public void setAvgMtlyTradeNum(String avgMtlyTradeNum) {
        this.avgMtlyTradeNum = avgMtlyTradeNum;
    }

    public String getLongShortRatio() {
        return longShortRatio;
    }

    public void setLongShortRatio(String longShortRatio) {
        this.longShortRatio = longShortRatio;
    }

    public String getAvgPosTime() {
        return avgPosTime;
    }

    public void setAvgPosTime(String avgPosTime) {
        this.avgPosTime = avgPosTime;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getProfit_thirty() {
        return profit_thirty;
    }

    public void setProfit_thirty(String profit_thirty) {
        this.profit_thirty = profit_thirty;
    }
}
