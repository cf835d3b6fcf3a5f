/*
 * Plain holder for eight statistics kept as Strings: profitLoss, tradeNum, winrate, avgProfit,
 * avgLoss, avgPostime, withdrawal and withdrawalRate. Nothing is computed here; rates and averages
 * arrive as text and are shown or parsed by callers.
 */
package com.melmero.advance.mvp.model.entity;

public class FollowDataStatisticsEntity {


    private String profitLoss;

    private String tradeNum;

    /**
     * winrate is text, so any symbol or scale it carries is kept as received, and a caller parsing
     * it must handle that.
     */
    private String winrate;

    private String avgProfit;

    private String avgLoss;

    private String avgPostime;

    private String withdrawal;

    /**
     * withdrawal and withdrawalRate are set independently; the rate is not derived from the amount
     * here.
     */
    private String withdrawalRate;

    public String getProfitLoss() {
        return profitLoss;
    }

    public void setProfitLoss(String profitLoss) {
        this.profitLoss = profitLoss;
    }

    public String getTradeNum() {
        return tradeNum;
    }

    public void setTradeNum(String tradeNum) {
        this.tradeNum = tradeNum;
    }

    public String getWinrate() {
        return winrate;
    }

    public void setWinrate(String winrate) {
        this.winrate = winrate;
    }

    public String getAvgProfit() {
        return avgProfit;
    }

    public void setAvgProfit(String avgProfit) {
        this.avgProfit = avgProfit;
    }

    public String getAvgLoss() {
        return avgLoss;
    }

    public void setAvgLoss(String avgLoss) {
        this.avgLoss = avgLoss;
    }

    public String getAvgPostime() {
        return avgPostime;
    }

    public void setAvgPostime(String avgPostime) {
        this.avgPostime = avgPostime;
    }

    public String getWithdrawal() {
        return withdrawal;
    }

    public void setWithdrawal(String withdrawal) {
        this.withdrawal = withdrawal;
    }

    public String getWithdrawalRate() {
        return withdrawalRate;
    }

    public void setWithdrawalRate(String withdrawalRate) {
        this.withdrawalRate = withdrawalRate;
    }
}
