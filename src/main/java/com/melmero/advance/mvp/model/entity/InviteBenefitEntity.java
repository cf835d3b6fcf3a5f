/*
 * Plain holder, neither a BaseEntity nor Serializable, for an opened flag that defaults to false
 * and an unlock amount kept as a String.
 */
package com.melmero.advance.mvp.model.entity;

public class InviteBenefitEntity{

    private boolean isOpened;
    private String unLockAmount;

    public boolean isOpened() {
        return isOpened;
    }

    public void setOpened(boolean opened) {
        isOpened = opened;
    }

    public String getUnLockAmount() {
        return unLockAmount;
    }

    public void setUnLockAmount(String unLockAmount) {
        this.unLockAmount = unLockAmount;
    }
}
