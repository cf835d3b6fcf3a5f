/*
 * Plain holder for seven balance figures, all kept as Strings: equity, dynamicProfit, totalInAmt,
 * totalOutAmt, usedAmt, freeMargin and currentBalance. No figure is derived from another here; for
 * example, equity is not recomputed from currentBalance and dynamicProfit.
 */
package com.melmero.advance.mvp.model.entity;

public class FollowBalanceEntity {


    private String equity;

    private String dynamicProfit;

    private String totalInAmt;

    private String totalOutAmt;

    /**
     * Values stay text, so a caller summing them parses each one first, and a null field makes
     * Double.parseDouble throw NullPointerException.
     */
    private String usedAmt;

    private String freeMargin;

    private String currentBalance;

    public String getEquity() {
        return equity;
    }

    public void setEquity(String equity) {
        this.equity = equity;
    }

    public String getDynamicProfit() {
        return dynamicProfit;
    }

    public void setDynamicProfit(String dynamicProfit) {
        this.dynamicProfit = dynamicProfit;
    }

    public String getTotalInAmt() {
        return totalInAmt;
    }

    public void setTotalInAmt(String totalInAmt) {
        this.totalInAmt = totalInAmt;
    }

    public String getTotalOutAmt() {
        return totalOutAmt;
    }

    public void setTotalOutAmt(String totalOutAmt) {
        this.totalOutAmt = totalOutAmt;
    }

    public String getUsedAmt() {
        return usedAmt;
    }

    public void setUsedAmt(String usedAmt) {
        this.usedAmt = usedAmt;
    }

    public String getFreeMargin() {
        return freeMargin;
    }

    public void setFreeMargin(String freeMargin) {
        this.freeMargin = freeMargin;
    }

    public String getCurrentBalance() {
        return currentBalance;
    }

    public void setCurrentBalance(String currentBalance) {
        this.currentBalance = currentBalance;
    }
}
