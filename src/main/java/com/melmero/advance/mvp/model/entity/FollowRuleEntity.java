/*
 * Plain bean of eight String fields with getters and setters and no logic; every field reads null
 * until its setter runs, and no value is parsed or checked.
 */
package com.melmero.advance.mvp.model.entity;

/**
 * @view 页面实体
 */
public class FollowRuleEntity {


    /**
     * price : 当前策略的商品价格数值
     * separateProfit : 分润比例数值
     * balance : 跟随资金
     * minFollowAmt : 最小开仓金额
     * recmdFollowAmt : 推荐跟随金额
     * setFollowDesc : 设置跟随资金摘要说明。
     * setPositionDesc : 设置当前头寸摘要说明。
     * setStopLossDesc : 设置平仓止损摘要说明。
     */

    private String price;
    /**
     * separateProfit is text like the rest, so any ratio arithmetic needs parsing by the caller,
     * which must also handle null.
     */
    private String separateProfit;
    private String balance;
    /**
     * minFollowAmt and recmdFollowAmt repeat field names from FollowModifyRuleEntity, but the two
     * classes share no type, so a change to one is not reflected in the other.
     */
    private String minFollowAmt;
    private String recmdFollowAmt;
    private String setFollowDesc;
    private String setPositionDesc;
    private String setStopLossDesc;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSeparateProfit() {
        return separateProfit;
    }

    public void setSeparateProfit(String separateProfit) {
        this.separateProfit = separateProfit;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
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

    public String getSetFollowDesc() {
        return setFollowDesc;
    }

    /**
     * The accessor names carry a doubled prefix because the property itself is named
     * setFollowDesc.
     */
    public void setSetFollowDesc(String setFollowDesc) {
        this.setFollowDesc = setFollowDesc;
    }

    public String getSetPositionDesc() {
        return setPositionDesc;
    }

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
