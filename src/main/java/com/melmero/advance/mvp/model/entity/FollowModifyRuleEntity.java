/*
 * Plain bean of seven String fields with getters and setters and no validation; each field reads
 * null until its setter runs.
 */
package com.melmero.advance.mvp.model.entity;

/**
 * @view 修改跟随规则实体
 */
public class FollowModifyRuleEntity {


    /**
     * balance : 投顾策略账户余额,单位以实际传的为准。
     * currentBalance : 当前余额。
     * modifyFollowDesc : 修改跟随规则摘要说明。
     * setPositionDesc : 设置当前头寸摘要说明。
     * setStopLossDesc : 设置平仓止损摘要说明。
     */

    private String balance;
    /**
     * currentBalance sits beside balance with no link between them in this class; each is set and
     * read on its own.
     */
    private String currentBalance;
    /**
     * minFollowAmt and recmdFollowAmt are plain strings, so nothing here checks that either parses
     * as a number or that one is at least the other.
     */
    private String minFollowAmt;
    private String recmdFollowAmt;
    private String modifyFollowDesc;
    private String setPositionDesc;
    private String setStopLossDesc;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCurrentBalance() {
        return currentBalance;
    }

    public void setCurrentBalance(String currentBalance) {
        this.currentBalance = currentBalance;
    }

    public String getMinFollowAmt() {
        return minFollowAmt;
    }

    public void setMinFollowAmt(String minFollowAmt) {
        this.minFollowAmt = minFollowAmt;
    }

    public String getRecmdFollowAmt() {
        return recmdFollowAmt;
    }

    public void setRecmdFollowAmt(String recmdFollowAmt) {
        this.recmdFollowAmt = recmdFollowAmt;
    }

    public String getModifyFollowDesc() {
        return modifyFollowDesc;
    }

    public void setModifyFollowDesc(String modifyFollowDesc) {
        this.modifyFollowDesc = modifyFollowDesc;
    }

    public String getSetPositionDesc() {
        return setPositionDesc;
    }

    /**
     * The setter name doubles the prefix because the property itself is named setPositionDesc;
     * setSetStopLossDesc below follows the same pattern.
     */
    public void setSetPositionDesc(String setPositionDesc) {
        this.setPositionDesc = setPositionDesc;
    }

    public String getSetStopLossDesc() {
        return setStopLossDesc;
    }

    public void setSetStopLossDesc(String setStopLossDesc) {
        this.setStopLossDesc = setStopLossDesc;
    }
}
