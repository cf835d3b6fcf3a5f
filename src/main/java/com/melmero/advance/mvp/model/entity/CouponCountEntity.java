/*
 * Plain holder for three int coupon counts: follow, renewal and common. Each reads 0 until set,
 * and the class has no BaseEntity parent or Serializable marker.
 */
package com.melmero.advance.mvp.model.entity;

public class CouponCountEntity {

    private int followCount;

    private int renewalCount;

    private int commonCount;

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getRenewalCount() {
        return renewalCount;
    }

    public void setRenewalCount(int renewalCount) {
        this.renewalCount = renewalCount;
    }

    public int getCommonCount() {
        return commonCount;
    }

    public void setCommonCount(int commonCount) {
        this.commonCount = commonCount;
    }
}
