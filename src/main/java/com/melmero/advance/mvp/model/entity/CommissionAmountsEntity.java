/*
 * Commission summary model holding two commission kinds, each as a boolean presence flag paired
 * with an amount string, plus a total amount and an int status. Unlike the response models beside
 * it, it has no BaseEntity parent and no nested DataBean.
 */
package com.melmero.advance.mvp.model.entity;

import java.io.Serializable;

/**
 * 佣金金额统计
 */
public class CommissionAmountsEntity implements Serializable {

    /**
     * Flag and amount are set independently, and nothing ties existTradeCommission to whether
     * tradeCommissionAmount is null, so a caller checks both.
     */
    private boolean existTradeCommission;
    private String tradeCommissionAmount;
    private boolean existActivityCommission;
    private String activityCommissionAmount;
    /**
     * totalCommissionAmount is stored, not computed from the two amounts above, so it reflects
     * whatever value was last set.
     */
    private String totalCommissionAmount;
    /**
     * Plain int status that reads 0 until set; its codes are not defined here.
     */
    private int inviteActivityStatus;

    public boolean isExistTradeCommission() {
        return existTradeCommission;
    }

    public void setExistTradeCommission(boolean existTradeCommission) {
        this.existTradeCommission = existTradeCommission;
    }

    public String getTradeCommissionAmount() {
        return tradeCommissionAmount;
    }

    public void setTradeCommissionAmount(String tradeCommissionAmount) {
        this.tradeCommissionAmount = tradeCommissionAmount;
    }

    public boolean isExistActivityCommission() {
        return existActivityCommission;
    }

    public void setExistActivityCommission(boolean existActivityCommission) {
        this.existActivityCommission = existActivityCommission;
    }

    public String getActivityCommissionAmount() {
        return activityCommissionAmount;
    }

    public void setActivityCommissionAmount(String activityCommissionAmount) {
        this.activityCommissionAmount = activityCommissionAmount;
    }

    public String getTotalCommissionAmount() {
        return totalCommissionAmount;
    }

    public void setTotalCommissionAmount(String totalCommissionAmount) {
        this.totalCommissionAmount = totalCommissionAmount;
    }

    public int getInviteActivityStatus() {
        return inviteActivityStatus;
    }

    public void setInviteActivityStatus(int inviteActivityStatus) {
        this.inviteActivityStatus = inviteActivityStatus;
    }
}
