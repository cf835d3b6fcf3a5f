/*
 * Serializable holder for four int status values, a tip text and a jump URL. The fields are
 * written and read through setter and getter pairs, with no validation or derived state.
 */
package com.melmero.advance.mvp.model.entity;

import java.io.Serializable;

/**
 * This top-level type shares its simple name with a nested class in SimTradeActivityButtonEntity.
 * Inside that class the nested one wins, so code there must use the fully qualified name to reach
 * this one.
 */
public class RechargeButtonTipsEntity implements Serializable {

    /**
     * The four status fields are ints that default to 0. No constants or ranges are enforced, so
     * any int that is set is returned as is.
     */
    private int hasRecharge;
    private int firstRechargeActivityStatus;
    private int rechargeDiscountActivityStatus;
    private int rechargeActivityStatus;
    private String tips;
    /**
     * jumpUrl is stored as a plain String without parsing, so a malformed or null value surfaces
     * only where it is used.
     */
    private String jumpUrl;

    public int getHasRecharge() {
        return hasRecharge;
    }

    public void setHasRecharge(int hasRecharge) {
        this.hasRecharge = hasRecharge;
    }

    public int getFirstRechargeActivityStatus() {
        return firstRechargeActivityStatus;
    }

    public void setFirstRechargeActivityStatus(int firstRechargeActivityStatus) {
        this.firstRechargeActivityStatus = firstRechargeActivityStatus;
    }

    public int getRechargeDiscountActivityStatus() {
        return rechargeDiscountActivityStatus;
    }

    public void setRechargeDiscountActivityStatus(int rechargeDiscountActivityStatus) {
        this.rechargeDiscountActivityStatus = rechargeDiscountActivityStatus;
    }

    public int getRechargeActivityStatus() {
        return rechargeActivityStatus;
    }

    public void setRechargeActivityStatus(int rechargeActivityStatus) {
        this.rechargeActivityStatus = rechargeActivityStatus;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
